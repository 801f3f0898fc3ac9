/*
 * Tests CollageMakerLayout and FrameMakerLayout with their photo and text items in Robolectric. It
 * covers backgrounds loaded through Picasso, adding items, dragging and pinch-scaling with built
 * MotionEvents, the item tool buttons, and rendering the result bitmap. Each test hosts the editor
 * at 300x400 inside a 400x400 root in a plain Activity. touch builds multi-pointer events in an
 * item's own coordinates, and awaitBitmap alternates looper idling with real sleeps because
 * Picasso decodes on its own threads. After each test the Picasso singleton is set to null by
 * reflection, so the next test builds a new one.
 */
package com.mirolin.collage.widgets;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendalio.typography.TypographyItem;
import com.mirolin.collage.R;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CollageMakerLayoutTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity and
     * root.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);

    @After
    public void resetPicasso() throws Exception {
        Field f = Picasso.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Puts the editor at 300x400 in the activity's content view and lays it out. */
    private <T extends View> T host(T editor) {
        // The layout params fix the editor at 300 wide and 400 high.
        root.addView(editor, 300, 400);
        activity.setContentView(root);
        lay();
        return editor;
    }

    private void lay() {
        // The root is measured at exactly 400x400, which holds the 300x400 editor.
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        root.measure(spec, spec);
        root.layout(0, 0, 400, 400);
    }

    private CollageImageView photo() {
        CollageImageView v = new CollageImageView(activity);
        // A blank 100x80 bitmap is enough for layout, touch and recycling checks.
        v.setImageBitmap(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
        return v;
    }

    private TypographyItem text() {
        TypographyItem t = new TypographyItem();
        t.text = "Hi";
        t.size = 20;
        return t;
    }

    /** Sends a touch to v; xy holds one x,y pair per pointer, in v's own coordinates. */
    private static void touch(View v, int action, float... xy) {
        // One pointer per x,y pair; an odd value left over at the end is ignored.
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            // Pointer ids equal their index, so pointer 0 stays the same finger across events.
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Both times are 0, with no meta or button state, precision 1 and no device, edge flags,
        // source or flags. The event goes straight to v and does not pass through its parent.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Drags v from its centre, which no tool button covers. */
    private static void drag(View v, float dx, float dy) {
        // The centre is in v's own coordinates, which is what touch expects.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        touch(v, ACTION_DOWN, x, y);
        touch(v, ACTION_MOVE, x + dx, y + dy);
        touch(v, ACTION_UP, x + dx, y + dy);
    }

    private static boolean toolsShown(View item) {
        return item.findViewById(R.id.btnRemove).getVisibility() == View.VISIBLE;
    }

    /** Waits (6 s at most) for Picasso, on its own threads, to show a bitmap in v. */
    private static Bitmap awaitBitmap(ImageView v) throws InterruptedException {
        // 300 rounds of a 20 ms real sleep give about 6 seconds, while the looper also advances 50
        // ms per round.
        for (int i = 0; i < 300; i++) {
            if (v.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) v.getDrawable()).getBitmap() != null) {
                return ((BitmapDrawable) v.getDrawable()).getBitmap();
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        throw new AssertionError("no background loaded");
    }

    @Test
    public void makesCollage() throws Exception {
        CollageMakerLayout collage = host(new CollageMakerLayout(activity));
        ImageView background = collage.findViewById(R.id.collageBackground);
        collage.changeCollageBackground("file:///android_asset/frames/frame_portrait_1.png");
        awaitBitmap(background);
        collage.changeColorBackground(Color.RED);
        // A colour background replaces the image: the ColorDrawable takes the colour and the
        // loaded bitmap is cleared.
        assertEquals(Color.RED, ((ColorDrawable) background.getBackground()).getColor());
        assertNull(((BitmapDrawable) background.getDrawable()).getBitmap());

        File file = new File(activity.getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A plain file path also loads. The 50x50 image comes back 300x400, the editor's size.
        collage.changeCollageBackground(file.getPath());
        Bitmap cropped = awaitBitmap(background);
        assertEquals(300, cropped.getWidth());
        assertEquals(400, cropped.getHeight());

        CollageImageView photo = (CollageImageView) collage.addCollage(photo());
        ICollageView text = collage.addTextCollage(text());
        assertSame(collage, photo.getParent());
        assertSame(collage, ((View) text).getParent());
        // Laying out again gives the new items their sizes before they are touched.
        lay();

        drag(photo, 20, 15);
        // The drag moves the item by exactly the pointer delta, 20 and 15.
        assertEquals(20, photo.getTranslationX(), 0.01);
        assertEquals(15, photo.getTranslationY(), 0.01);
        assertTrue(toolsShown(photo));
        // Touching shows tools on the touched item only.
        assertFalse(toolsShown((View) text));

        // Pinch: the second pointer goes down 20 px from the first (50 and 70), then both move to
        // 40 and 80, 40 px apart. 40 / 20 = 2 is the item's scale, and the buttons scale by the
        // inverse 0.5 so they keep their size on screen.
        touch(photo, ACTION_DOWN, 50, 56);
        // The pointer index of the new finger, 1, is packed into the action bits.
        touch(photo, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 50, 56, 70, 56);
        touch(photo, ACTION_MOVE, 40, 56, 80, 56);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(0.5f, photo.findViewById(R.id.btnLock).getScaleX(), 0.01);
        assertEquals(0.5f, photo.findViewById(R.id.btnRemove).getScaleY(), 0.01);

        ICollageView[] edited = new ICollageView[1];
        photo.setOnEditClickedListener(v -> edited[0] = v);
        photo.findViewById(R.id.btnEdit).performClick();
        assertSame(photo, edited[0]);

        // The result has the editor's 300x400 size, and rendering hides the tools.
        Bitmap result = collage.getResultBitmap();
        assertEquals(300, result.getWidth());
        assertEquals(400, result.getHeight());
        assertFalse(toolsShown(photo));
    }

    @Test
    public void itemButtonsDoneLockAndRemove() {
        CollageMakerLayout collage = host(new CollageMakerLayout(activity));
        CollageImageView photo = (CollageImageView) collage.addCollage(photo());
        View text = (View) collage.addTextCollage(text());
        lay();
        // The bitmap is kept so the test can check afterwards that removing the photo recycled it.
        Bitmap bitmap = ((BitmapDrawable) photo.getTarget().getDrawable()).getBitmap();
        for (View item : new View[]{photo, text}) {
            // For both a photo and a text item: done hides the tools; a locked item ignores a drag
            // but keeps its tools; unlocking makes the same drag move it 20 px; remove detaches it
            // from the editor.
            item.findViewById(R.id.btnDone).performClick();
            assertFalse(toolsShown(item));

            item.findViewById(R.id.btnLock).performClick();
            drag(item, 20, 15);
            assertEquals(0, item.getTranslationX(), 0.01);
            assertTrue(toolsShown(item));
            item.findViewById(R.id.btnLock).performClick();
            drag(item, 20, 15);
            assertEquals(20, item.getTranslationX(), 0.01);

            item.findViewById(R.id.btnRemove).performClick();
            assertNull(item.getParent());
        }
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void editorsHideToolsOnEmptyTouchAndDestroyEveryItem() {
        // Both editor types must behave alike through ICollageEditor.
        for (ICollageEditor editor : new ICollageEditor[]{
                new CollageMakerLayout(activity), new FrameMakerLayout(activity)}) {
            ViewGroup layout = (ViewGroup) editor;
            // The editor's own children, counted before any item is added, are what must remain
            // after destroy.
            int own = layout.getChildCount();
            View[] items = {(View) editor.addCollage(photo()), (View) editor.addTextCollage(text()),
                    (View) editor.addCollage(photo())};
            // Hosting comes after adding, so the items get laid out with the editor.
            host(layout);
            for (View item : items) {
                ((ICollageView) item).setToolsVisible(true);
            }
            // A tap at (2, 2) near the editor's corner must hide the tools on every item.
            touch(layout, ACTION_DOWN, 2, 2);
            touch(layout, ACTION_UP, 2, 2);
            for (View item : items) {
                assertFalse(toolsShown(item));
            }
            // Destroy removes every added item and leaves the editor's own children.
            editor.destroy();
            assertEquals(own, layout.getChildCount());
        }
    }
}
