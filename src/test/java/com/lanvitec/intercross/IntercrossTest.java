/*
 * Tests the cross-promotion list dialog and the three interstitial classes in Robolectric against
 * an HttpServer on the loopback address, which answers each path from the served map. setUp clears
 * the static state these classes share, starts the server on a free port and builds a host
 * activity. Each test registers response bodies, builds a component pointed at a server URL, waits
 * through await until the response lands in the static fields, then calls the show methods and
 * checks the shown fragment or the started intents. The "/slow" path holds its answer until the
 * release latch opens, so tests can count the repeated show calls made while waiting.
 */
package com.lanvitec.intercross;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Cross promotion against a loopback ad server; paths not served answer 500. */
@RunWith(RobolectricTestRunner.class)
public class IntercrossTest {
    /**
     * Single quotes become double quotes to form valid JSON. Only the first app has nombre_es, so
     * under a Spanish locale the first row shows "Uno" and the second falls back to nombre, "Two".
     * The IMG marker is swapped by the handler for this server's /img URL.
     */
    private static final String LIST = ("{'ads_active':'true','data':["
            + "{'id':'1','nombre':'One','nombre_es':'Uno','bundle_id':'a.one','img_url':'IMG'},"
            + "{'id':'2','nombre':'Two','bundle_id':'a.two','img_url':'IMG'}]}").replace('\'', '"');
    /**
     * Each colour here is checked as an opaque int in intersticialShowsServerContentAndLinks; for
     * example, fuenteColorTitulo "#FF0000" becomes title text colour 0xFFFF0000.
     */
    private static final String AD = ("{'ads_active':'true','data':{'fuenteColorTitulo':'#FF0000',"
            + "'fuenteColorBody':'#00FF00','fondoColor':'#0000FF','botonColor':'#FFFF00',"
            + "'letrasBotonColor':'#00FFFF','titulo':'T','body':'B','botonText':'Go','bundle_id':'a.b',"
            + "'policy_url':'https://p.example/policy','img_url':'IMG'}}").replace('\'', '"');

    /**
     * Maps a request path to its body. It is a concurrent map because the handler reads it on pool
     * threads while the test thread writes it. A path with no entry gets a 500 with no body.
     */
    private final Map<String, String> served = new ConcurrentHashMap<>();
    /**
     * Holds "/slow" answers; it is opened once by a test or by tearDown, and after that every
     * /slow request answers at once.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * A cached pool lets a handler blocked on /slow sit on its own thread without stalling other
     * requests.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * Captured before any test changes it, so tearDown can undo the Spanish locale set by the list
     * test.
     */
    private final Locale locale = Locale.getDefault();
    private HttpServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Resetting first also clears static values left by tests that ran earlier in the same
        // JVM.
        reset();
        // Port 0 lets the system pick a free port, which url() then reads back. Backlog 0 asks for
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            try {
                // Waits at most 10 seconds. On timeout the handler goes on and serves whatever
                // body is mapped.
                if (path.equals("/slow")) release.await(10, SECONDS);
            } catch (InterruptedException e) {
                // tearDown interrupts handler threads through shutdownNow; an interrupted handler
                // ends without sending a response.
                return;
            }
            String body = served.get(path);
            // "/img" is never put in served, so image requests made from the bodies always get a
            // 500 with no bytes.
            byte[] b = body == null ? new byte[0] : body.replace("IMG", url("/img")).getBytes("UTF-8");
            // For HttpServer a length of -1 means no body and 0 means chunked, so an empty body
            // has to be sent as -1.
            ex.sendResponseHeaders(body == null ? 500 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Opening the latch first lets any handler still waiting on /slow finish before the server
        // and pool are shut down.
        release.countDown();
        server.stop(0);
        pool.shutdownNow();
        reset();
        Locale.setDefault(locale);
    }

    /**
     * These static fields carry state from one instance to the next. Putting back an enabled,
     * empty list and enabled, unloaded interstitials keeps tests independent.
     */
    private static void reset() {
        CrossDialog.listEnable = true;
        CrossDialog.listApps = new ArrayList<>();
        CrossIntersticial.app = CrossIntersticialFallo.app = CrossIntersticialInterior.app = null;
        CrossIntersticial.appEnable = CrossIntersticialFallo.appEnable = CrossIntersticialInterior.appEnable = true;
    }

    private String url(String path) {
        // Uses the IPv4 literal, which matches the loopback address the server is bound to when
        // that address is IPv4.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Idles the main looper until done holds: the response callbacks come through it. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 20 ms real sleep, about 10 seconds. The sleep gives the HTTP
        // client thread time to post its result, and idle then runs that result on the main
        // looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test when the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    private DialogFragment shownList() {
        // Idling first commits pending fragment transactions. The result is null when the dialog
        // was never shown or has been dismissed.
        shadowOf(getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OtherAppsFragment");
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The activity the interstitial started for a result, built from its intent. */
    private <T extends Activity> T open(Class<T> cls) {
        // Checks which activity class the interstitial chose, then builds that activity from the
        // same intent so its extras reach it.
        Intent in = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(cls, in).setup().get();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void listDialogShowsLocalizedNamesAndOpensStore() throws Exception {
        // A Spanish default locale makes the list use nombre_es where an app has one.
        Locale.setDefault(new Locale("es"));
        served.put("/list", LIST);
        CrossDialog dialog = new CrossDialog(activity, url("/list"));
        // The constructor starts the request, and listApps fills once the response is handled on
        // the main looper.
        await(() -> !CrossDialog.listApps.isEmpty());
        dialog.showDialog();
        DialogFragment f = shownList();
        RecyclerView rv = f.getDialog().findViewById(R.id.recyclerView);
        // Measuring and laying out the RecyclerView makes it create and bind its two rows, so
        // getChildAt can reach them.
        rv.measure(480, 800);
        rv.layout(0, 0, 480, 800);
        assertEquals(2, rv.getChildCount());
        assertEquals("Uno", text(rv.getChildAt(0).findViewById(R.id.name)));
        assertEquals("Two", text(rv.getChildAt(1).findViewById(R.id.name)));
        // Clicking the second row should open the store page for its bundle_id, "a.two".
        rv.getChildAt(1).performClick();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=a.two", store.getDataString());
        f.getDialog().findViewById(R.id.cerrar).performClick();
        // The close button dismisses the fragment, so it is no longer found by its tag.
        assertNull(shownList());
    }

    @Test
    public void waitingKeepsOneTickPendingThenShowsOnce() throws Exception {
        // The list is served on /slow, so it stays empty until release opens.
        served.put("/slow", LIST);
        int[] ticks = {0};
        CrossDialog dialog = new CrossDialog(activity, url("/slow")) {
            @Override
            public void showDialog() {
                ticks[0]++;
                super.showDialog();
            }
        };
        // While the list is empty, each call reposts itself one second later, keeping exactly one
        // tick pending. After s seconds the count is 1 + s; at s = 2 that is the first call plus
        // two reposts, which is 3.
        dialog.showDialog();
        for (int s = 1; s <= 4; s++) {
            shadowOf(getMainLooper()).idleFor(1, SECONDS);
            assertEquals(1 + s, ticks[0]);
        }
        // No dialog is shown while the list is still empty.
        assertNull(shownList());
        release.countDown();
        await(() -> !CrossDialog.listApps.isEmpty());
        // The next tick finds the list filled and shows the dialog.
        shadowOf(getMainLooper()).idleFor(1, SECONDS);
        assertNotNull(shownList());
        shadowOf(getMainLooper()).idleFor(5, SECONDS);
        // 6 is the first call, four waiting ticks and the one tick that showed the list. No ticks
        // follow in the last 5 seconds, so showing stops the reposting.
        assertEquals(6, ticks[0]);
    }

    @Test
    public void waitingIntersticialsKeepOneTickPendingEach() {
        int[] ticks = {0};
        // None of the three ever gets a response here, because release stays closed for the whole
        // test.
        new CrossIntersticial(activity, url("/slow")) {
            @Override
            public void showIntersticial() {
                ticks[0]++;
                super.showIntersticial();
            }
        }.showIntersticial();
        new CrossIntersticialFallo(activity, url("/slow")) {
            @Override
            public void showIntersticial() {
                ticks[0]++;
                super.showIntersticial();
            }
        }.showIntersticial();
        new CrossIntersticialInterior(activity, url("/slow")) {
            @Override
            public void showIntersticial() {
                ticks[0]++;
                super.showIntersticial();
            }
        }.showIntersticial();
        shadowOf(getMainLooper()).idleFor(3, SECONDS);
        // Each of the three makes its first call plus one repost per second; over 3 seconds that
        // is 4 calls each, 12 in all.
        assertEquals(3 * 4, ticks[0]);
    }

    @Test
    public void adsInactiveShowNothing() throws Exception {
        // "true" appears in each body only as ads_active, so this replace turns that flag off and
        // leaves the data unchanged.
        served.put("/list", LIST.replace("true", "false"));
        served.put("/ad", AD.replace("true", "false"));
        CrossDialog dialog = new CrossDialog(activity, url("/list"));
        CrossIntersticial ad = new CrossIntersticial(activity, url("/ad"));
        // An inactive response clears the static enable flags, which is what this wait detects.
        await(() -> !CrossDialog.listEnable && !CrossIntersticial.appEnable);
        dialog.showDialog();
        ad.showIntersticial();
        shadowOf(getMainLooper()).idleFor(3, SECONDS);
        assertNull(shownList());
        // No activity was started, so no store page and no interstitial opened.
        assertNull(started());
    }

    @Test
    public void failedRequestStopsPollingAndShowsNothing() throws Exception {
        int[] ticks = {0};
        // "/missing" is not in served, so the request fails with a 500.
        CrossDialog dialog = new CrossDialog(activity, url("/missing")) {
            @Override
            public void showDialog() {
                ticks[0]++;
                super.showDialog();
            }
        };
        dialog.showDialog();
        boolean polling = true;
        // Each round sleeps 50 ms of real time for the request to fail, then advances the clock
        // one second. The loop stops at the first round that adds no tick, or after 200 rounds.
        for (int i = 0; i < 200 && polling; i++) {
            int before = ticks[0];
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(1, SECONDS);
            polling = ticks[0] > before;
        }
        // polling is false only if a whole second passed with no new call, meaning the failure
        // ended the reposting.
        assertFalse(polling);
        assertNull(shownList());
        assertTrue(CrossDialog.listApps.isEmpty());
    }

    @Test
    public void intersticialShowsServerContentAndLinks() throws Exception {
        served.put("/ad", AD);
        CrossIntersticial ad = new CrossIntersticial(activity, url("/ad"));
        // The parsed ad lands in the static app field once the response is handled.
        await(() -> CrossIntersticial.app != null);
        ad.showIntersticial();
        IntersticialActivity a = open(IntersticialActivity.class);
        TextView title = a.findViewById(R.id.titulo);
        TextView body = a.findViewById(R.id.body);
        TextView button = a.findViewById(R.id.boton);
        assertEquals("T", text(title));
        assertEquals("B", text(body));
        assertEquals("Go", text(button));
        assertEquals(0xFFFF0000, title.getCurrentTextColor());
        assertEquals(0xFF00FF00, body.getCurrentTextColor());
        assertEquals(0xFF00FFFF, button.getCurrentTextColor());
        // botonColor becomes the button's ColorDrawable background, #FFFF00 read back as
        // 0xFFFFFF00.
        assertEquals(0xFFFFFF00, ((ColorDrawable) button.getBackground()).getColor());
        // fondoColor "#0000FF" colours the fondo view's background.
        assertEquals(0xFF0000FF, ((ColorDrawable) a.findViewById(R.id.fondo).getBackground()).getColor());
        button.performClick();
        // The action button opens the store page for the ad's bundle_id, "a.b".
        assertEquals("market://details?id=a.b", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.adsLink).performClick();
        // The ads link opens policy_url as a plain VIEW intent.
        Intent policy = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://p.example/policy", policy.getDataString());
        a.findViewById(R.id.cerrar).performClick();
        // The close button finishes the interstitial activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherIntersticialsOpenTheirOwnActivity() throws Exception {
        served.put("/ad", AD);
        // Both use the same ad body; what sets them apart is which activity each starts.
        CrossIntersticialFallo fallo = new CrossIntersticialFallo(activity, url("/ad"));
        CrossIntersticialInterior interior = new CrossIntersticialInterior(activity, url("/ad"));
        // Each class keeps its own static app, so both must be filled before showing.
        await(() -> CrossIntersticialFallo.app != null && CrossIntersticialInterior.app != null);
        fallo.showIntersticial();
        // The Fallo interstitial starts IntersticialActivityCuartared and shows the served title.
        assertEquals("T", text(open(IntersticialActivityCuartared.class).findViewById(R.id.titulo)));
        interior.showIntersticial();
        assertEquals("T", text(open(IntersticialActivityInterior.class).findViewById(R.id.titulo)));
    }
}
