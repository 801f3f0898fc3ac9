/*
 * Drives MainActivity of the photo editor end to end in Robolectric: picking a photo through the
 * PhotoPicker activity, choosing frames, adding stickers and text, and saving and sharing the
 * result. setUp builds the activity and finds its FrameMakerLayout editor. The helpers step the
 * main looper 50 ms at a time, poll a condition with waitFor, tap RecyclerView rows and collect
 * the editor's direct children by type. tearDown destroys the activity and uses reflection to null
 * the private static "instance" fields of PhotoPicker, LibConfig and AppConfigs, so each test
 * starts with new singletons.
 */
package com.mileno.photoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.photoeditor.assets.AssetsTest;
import com.mirolin.collage.widgets.CollageImageView;
import com.mirolin.collage.widgets.CollageTextView;
import com.mirolin.collage.widgets.FrameMakerLayout;
import com.mirolin.photopicker.LibConfig;
import com.mirolin.photopicker.PhotoPicker;
import com.mirolin.photopicker.TestMediaProvider;
import com.mirolin.photopicker.activities.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The AssetDirs shadow makes asset folders list by subfolder name, as on a device, for the frames
 * and stickers the activity shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AssetsTest.AssetDirs.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private FrameMakerLayout editor;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Lets work posted during startup run before the editor is looked up.
        idle();
        editor = main.findViewById(R.id.frameMaker);
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        for (Class<?> c : new Class<?>[]{PhotoPicker.class, LibConfig.class, AppConfigs.class}) {
            // getDeclaredField throws if a class has no field by this name, which fails tearDown.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static void idle() {
        // Advances the looper clock by 50 ms and runs every task that falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 50 ms looper time plus a 10 ms real sleep. The sleep lets background
        // threads such as image loaders make progress between rounds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and that
        // surfaces here as a NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Only direct children of the editor are checked, so views nested inside items are not
     * counted.
     */
    private <T extends View> List<T> items(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < editor.getChildCount(); i++) {
            if (type.isInstance(editor.getChildAt(i))) {
                found.add(type.cast(editor.getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void photoPickedInPickerShowsInEditor() throws Exception {
        // Installs a media provider holding one image, a.png in the album "Camera", and keeps its
        // path for comparison with the picker's result.
        TestMediaProvider media = TestMediaProvider.install();
        String path = media.addImage(main.getCacheDir(), 5, "Camera", "a.png", 1000);
        main.findViewById(R.id.btnPhoto).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), request.intent.getComponent().getClassName());

        // Built from the request intent so the picker gets the extras MainActivity set.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent)
                .setup().get();
        RecyclerView albums = picker.findViewById(com.mirolin.photopicker.R.id.rcvAlbums);
        // The single image gives exactly one album row.
        waitFor(() -> albums.getChildCount() == 1);
        tap(albums, 0);
        // The photo list may not be in the view tree yet; the instanceof check also rejects null
        // until it appears.
        waitFor(() -> picker.findViewById(com.mirolin.photopicker.R.id.rcvPhotos) instanceof RecyclerView
                && ((RecyclerView) picker.findViewById(com.mirolin.photopicker.R.id.rcvPhotos)).getChildCount() == 1);
        tap(picker.findViewById(com.mirolin.photopicker.R.id.rcvPhotos), 0);
        // In single-pick mode, tapping a photo finishes the picker with the photo's path in its
        // result.
        assertTrue(picker.isFinishing());
        Intent data = shadowOf(picker).getResultIntent();
        assertEquals(path, data.getStringExtra(PhotoPicker.PICKED_PHOTO_SINGLE));

        // Receiving with the request's own intent lets Robolectric match the result to the request
        // code MainActivity used.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), data);
        // The picked photo reaches the editor asynchronously, so the test polls for it.
        waitFor(() -> editor.getPhoto() != null);
    }

    @Test
    public void tappedFrameIsSetAndFittedForEitherShape() {
        RecyclerView frames = main.findViewById(R.id.framePager).findViewById(R.id.frameGrid);
        View room = (View) editor.getParent();
        // Listed by name: landscape_1, landscape_2, portrait_1, portrait_2.
        int[][] cases = {{2, 300, 400}, {0, 400, 300}};
        // Frames are listed by name, so position 2 is portrait_1 at 300x400 and position 0 is
        // landscape_1 at 400x300. The editor's second child holds the frame bitmap. Its layout
        // params must fit inside the parent and keep the frame's aspect ratio within 0.05; for the
        // landscape case that is 400/300, about 1.33.
        for (int[] c : cases) {
            tap(frames, c[0]);
            Bitmap frame = ((BitmapDrawable) ((ImageView) editor.getChildAt(1)).getDrawable()).getBitmap();
            assertEquals(c[1], frame.getWidth());
            assertEquals(c[2], frame.getHeight());
            ViewGroup.LayoutParams lp = editor.getLayoutParams();
            assertTrue(lp.width > 0 && lp.width <= room.getMeasuredWidth());
            assertTrue(lp.height > 0 && lp.height <= room.getMeasuredHeight());
            assertEquals((float) c[1] / c[2], (float) lp.width / lp.height, 0.05);
        }
    }

    @Test
    public void tappedStickerOfSecondCategoryIsAddedToEditor() {
        ViewPager pager = main.findViewById(R.id.stickerPager);
        // Switches to the second sticker category at once, without animation.
        pager.setCurrentItem(1, false);
        idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", and each
        // page fragment's root view is the sticker grid.
        RecyclerView grid = (RecyclerView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.stickerPager + ":1").getView();
        tap(grid, 0);
        List<CollageImageView> stickers = items(CollageImageView.class);
        // Exactly one sticker item was added for one tap.
        assertEquals(1, stickers.size());
        Bitmap shown = ((BitmapDrawable) stickers.get(0).getTarget().getDrawable()).getBitmap();
        // orange_square.png, the first of 02.blocks, is orange (blue for 01.shapes)
        assertEquals(0xFFFB8C00, shown.getPixel(32, 32));
    }

    /** Types into the showing typography dialog and taps Done; returns the text it showed. */
    private String typeAndDone(String text) {
        idle();
        // The typography dialog uses the platform FragmentManager, not the support one.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("TypographyDialog");
        EditText input = dialog.getDialog().findViewById(com.fendalio.typography.R.id.edtInputText);
        // Read before setText, so the caller learns what text the dialog opened with.
        String shown = input.getText().toString();
        input.setText(text);
        dialog.getDialog().findViewById(com.fendalio.typography.R.id.btnDone).performClick();
        idle();
        return shown;
    }

    @Test
    public void textIsAddedThenEditedInPlace() {
        main.findViewById(R.id.btnText).performClick();
        // A new text opens the dialog empty.
        assertEquals("", typeAndDone("Hello"));
        List<CollageTextView> texts = items(CollageTextView.class);
        assertEquals(1, texts.size());
        CollageTextView item = texts.get(0);
        // The stored text is compared trimmed.
        assertEquals("Hello", item.getText().text.trim());

        // The item's edit button reopens the dialog filled with its current text.
        item.findViewById(com.mirolin.collage.R.id.btnEdit).performClick();
        assertEquals("Hello", typeAndDone("World"));
        // The same single view is still there, so editing changed the item in place instead of
        // adding one.
        assertEquals(texts, items(CollageTextView.class));
        assertEquals("World", item.getText().text.trim());
        // Both the stored text and the shown TextView carry the new value.
        assertEquals("World", ((TextView) item.findViewById(com.mirolin.collage.R.id.txtCollage)).getText().toString().trim());
    }

    private File save() throws InterruptedException {
        View loading = main.findViewById(R.id.loadingView);
        main.findViewById(R.id.btnSave).performClick();
        // The loading view is shown at once, in the click itself.
        assertEquals(View.VISIBLE, loading.getVisibility());
        File dir = new File(main.getFilesDir(), "images");
        // Saving is done once loading is hidden again and exactly one file exists in
        // filesDir/images.
        waitFor(() -> loading.getVisibility() == View.GONE && dir.list() != null && dir.list().length == 1);
        return dir.listFiles()[0];
    }

    @Test
    public void saveWritesEditorImageWhileLoadingShows() throws Exception {
        File file = save();
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(file.getPath());
        // The saved image has the editor's own size.
        assertEquals(editor.getWidth(), saved.getWidth());
        assertEquals(editor.getHeight(), saved.getHeight());
    }

    @Test
    public void shareListShowsSendAppsAndSendsImageToTappedOne() throws Exception {
        for (String name : new String[]{"Mail", "Chat"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "app." + name;
            info.activityInfo.name = "app." + name + ".Send";
            info.nonLocalizedLabel = name;
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("image/*"), info);
        }
        File file = save();
        // The share dialog appears after the save completes.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The list is the first child of the AlertDialog's custom panel.
        RecyclerView list = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "Mail" : "Chat",
                    ((TextView) list.getChildAt(i).findViewById(R.id.share_intent_item_text)).getText());
        }
        // Tapping the second row sends the image to "Chat".
        tap(list, 1);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent names the tapped app's activity explicitly.
        assertEquals("app.Chat.Send", send.getComponent().getClassName());
        assertEquals("app.Chat", send.getComponent().getPackageName());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a FileProvider content URI under the app's authority, with a path
        // ending in the saved file's name.
        assertEquals("com.mileno.photoeditor.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(file.getName()));
    }
}
