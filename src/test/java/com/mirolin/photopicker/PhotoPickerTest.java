/*
 * Robolectric tests of the photo picker screens, run against TestMediaProvider with five images in
 * two buckets. start() launches the picker from a caller and builds the activity it chose from the
 * same intent. loaded() waits for a list to fill, cell() lays a list out to get a row's view, and
 * click() taps it. The tests cover single pick, multi pick with a limit, and the ad banner.
 * tearDown clears the static singletons and the ad fill switch by reflection, so each test starts
 * from fresh state.
 */
package com.mirolin.photopicker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mirolin.photopicker.activities.MultiPickerActivity;
import com.mirolin.photopicker.activities.PhotoPickerActivity;
import com.mirolin.photopicker.model.BucketItem;
import com.mirolin.universal.ads.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * File paths returned by addImage, compared against the paths the picker reports.
     */
    String a1, a2, a3, b1, b2;

    @Before
    public void setUp() throws Exception {
        TestMediaProvider media = TestMediaProvider.install();
        // The last argument is both the added and the taken date. This makes a2 (300) the newest
        // in Camera and b1 (200) the newest in Screens, with b2 (150) next.
        a1 = media.addImage(tmp.getRoot(), 1, "Camera", "a1.png", 100);
        a2 = media.addImage(tmp.getRoot(), 1, "Camera", "a2.png", 300);
        a3 = media.addImage(tmp.getRoot(), 1, "Camera", "a3.png", 50);
        b1 = media.addImage(tmp.getRoot(), 2, "Screens", "b1.png", 200);
        b2 = media.addImage(tmp.getRoot(), 2, "Screens", "b2.png", 150);
    }

    @After
    public void tearDown() throws Exception {
        // Nulling the static fields makes the next getInstance() build a new picker.
        // AdRequest.fill is static too and would otherwise carry over into later tests.
        for (String f : new String[]{"instance", "adConfig"}) set(PhotoPicker.class, f, null);
        set(LibConfig.class, "instance", null);
        AdRequest.fill = false;
    }

    /**
     * Sets a static field, which is why the target object passed to set is null.
     */
    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Request code 7 is arbitrary. The assert checks that the picker chose the activity class
     * expected for its mode, and the activity is then built from that same intent so its extras
     * arrive.
     */
    static <T extends Activity> T start(PhotoPicker picker, Class<T> cls) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        picker.startPhotoPicker(caller, 7);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles the main looper until the loader has filled the list (at most ~5 s). */
    static RecyclerView loaded(Activity a, int id) throws InterruptedException {
        // Loading may finish off the main thread, so each round idles the looper and then sleeps
        // 10 ms before checking again.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            RecyclerView rv = a.findViewById(id);
            if (rv != null && rv.getAdapter().getItemCount() > 0) return rv;
            Thread.sleep(10);
        }
        throw new AssertionError("nothing loaded");
    }

    /** Lays the list out and returns the cell at position. */
    static View cell(RecyclerView rv, int position) {
        // A RecyclerView creates view holders only once laid out. Without this,
        // findViewHolderForAdapterPosition returns null and itemView throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(View v) {
        // performClick returns true only when a click listener is set, so a row with no handler
        // fails here. Idling runs anything the click posted.
        assertTrue(v.performClick());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void singlePickShowsAlbumsAndReturnsTappedPhoto() throws Exception {
        Activity a = start(PhotoPicker.getInstance().setMode(PickMode.SINGLE_MODE), PhotoPickerActivity.class);
        RecyclerView albums = loaded(a, R.id.rcvAlbums);
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) cell(albums, 0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("Screens", ((TextView) cell(albums, 1).findViewById(R.id.txtName)).getText().toString());
        // The album list is read by reflection from the fragment's private field. Each cover is
        // its bucket's newest image: a2 for Camera and b1 for Screens.
        Object fragment = a.getFragmentManager().findFragmentByTag("ALBUM_FRAGMENT_TAG");
        Field f = fragment.getClass().getDeclaredField("albums");
        f.setAccessible(true);
        List<BucketItem> covers = (List<BucketItem>) f.get(fragment);
        assertEquals(a2, covers.get(0).path);
        assertEquals(b1, covers.get(1).path);

        // Opens Screens, whose photos come newest first: b1 (200) at 0 and b2 (150) at 1, so
        // tapping position 1 returns b2.
        click(cell(albums, 1));
        RecyclerView photos = loaded(a, R.id.rcvPhotos);
        assertEquals(2, photos.getAdapter().getItemCount());
        click(cell(photos, 1));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(b2, shadowOf(a).getResultIntent().getStringExtra(PhotoPicker.PICKED_PHOTO_SINGLE));

        // No setMode here: the same singleton is still in single mode until tearDown. Back
        // finishes the screen with RESULT_CANCELED.
        Activity back = start(PhotoPicker.getInstance(), PhotoPickerActivity.class);
        loaded(back, R.id.rcvAlbums);
        click(back.findViewById(R.id.btnBack));
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void multiPickKeepsToTheLimitAndRemovesFromStrip() throws Exception {
        Activity a = start(PhotoPicker.getInstance().setMode(PickMode.MULTI_MODE).setMaxPhotos(2),
                MultiPickerActivity.class);
        TextView count = a.findViewById(R.id.txtCount);
        assertEquals("Selected 0/2 photos", count.getText().toString());
        // With nothing picked, OK shows a toast and leaves the screen open.
        click(a.findViewById(R.id.btnOK));
        assertEquals("Please pick at least one photo", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        click(cell(loaded(a, R.id.rcvAlbums), 0));
        RecyclerView photos = loaded(a, R.id.rcvPhotos); // a2, a1, a3: newest taken first
        RecyclerView strip = a.findViewById(R.id.rcvPickedList);
        click(cell(photos, 0));
        assertEquals("Selected 1/2 photos", count.getText().toString());
        // After a2 and a1, the limit of 2 is reached, so the tap on a3 in the next line is refused
        // and the count switches to the limit text.
        click(cell(photos, 1));
        click(cell(photos, 2));
        assertEquals("Reach the limit 2/2 photos", count.getText().toString());
        assertEquals(2, strip.getAdapter().getItemCount());

        // The strip keeps pick order, so its first cell is a2.
        click(cell(strip, 0).findViewById(R.id.btnRemove)); // unpicks a2
        assertEquals("Selected 1/2 photos", count.getText().toString());
        click(cell(photos, 2)); // the refused a3 is unpicked, so this picks it
        click(cell(photos, 1)); // a second tap unpicks a1
        assertEquals("Selected 1/2 photos", count.getText().toString());
        click(a.findViewById(R.id.btnOK));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Only a3 remains, because a1 was unpicked by its second tap.
        assertEquals(Arrays.asList(a3),
                shadowOf(a).getResultIntent().getStringArrayListExtra(PhotoPicker.PICKED_PHOTO_MULTIPLE));
    }

    @Test
    public void bannerShownUntilAdsRemoved() {
        AdConfig config = new AdConfig();
        config.showAdmobFirst = true;
        // With AdMob first and its fill switch on, the banner loads an AdMob view.
        AdRequest.fill = true;
        Activity a = start(PhotoPicker.getInstance().setAdConfig(config), PhotoPickerActivity.class);
        shadowOf(getMainLooper()).idle();
        ViewGroup banner = a.findViewById(R.id.banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());

        PhotoPicker.getInstance().removeAds();
        // After removeAds, a new launch leaves the banner container empty.
        ViewGroup none = start(PhotoPicker.getInstance(), PhotoPickerActivity.class).findViewById(R.id.banner);
        assertEquals(0, none.getChildCount());
    }
}
