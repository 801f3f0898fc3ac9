/*
 * Robolectric tests for FrameMakerLayout inside a 400x400 RelativeLayout. Each test sets a frame
 * bitmap and checks that the layout takes the frame's shape within the parent. The first test also
 * checks that the photo, frame and collage item sit as children 0, 1 and 2, and that the exported
 * bitmap has the frame's size. The other tests cover a frame set before the first layout and a
 * photo decoded from a file path. lay() forces a layout pass so sizes can be read at once, and
 * waitFor polls the looper for work that finishes later.
 */
package com.mirolin.collage.widgets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FrameMakerLayoutTest {
    /**
     * Gives each test its own directory for the PNG that the path test writes.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * setup() drives the activity through create, start and resume, so it can host views straight
     * away.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RelativeLayout parent = new RelativeLayout(activity);

    /**
     * Measures with EXACTLY 400 on both axes, then places the view at 0,0 to 400,400. It must run
     * after each setFrame, or getWidth/getHeight still hold the old fit.
     */
    private void lay() {
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        parent.measure(spec, spec);
        parent.layout(0, 0, 400, 400);
    }

    private static Bitmap bitmap(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void fitsEachFrameToTheParentAndExportsPhotoFrameAndItems() {
        FrameMakerLayout frame = new FrameMakerLayout(activity);
        // -1 is MATCH_PARENT for both width and height, so the frame may use the whole 400x400
        // parent.
        parent.addView(frame, -1, -1);
        activity.setContentView(parent);
        lay();

        // A portrait 300x400 frame in a square 400 parent: the height limits it, so it is laid out
        // at 300x400.
        frame.setFrame(bitmap(300, 400));
        lay();
        assertEquals(300, frame.getWidth());
        assertEquals(400, frame.getHeight());

        frame.setFrame(bitmap(400, 300));
        Bitmap photo = bitmap(40, 30);
        frame.setImageBitmap(photo);
        // addCollage returns the view it added, which the test expects as the third child, after
        // the photo and the frame.
        ICollageView item = frame.addCollage(new CollageImageView(activity));
        lay();
        assertEquals(400, frame.getWidth());
        assertEquals(300, frame.getHeight());
        ImageView photoView = (ImageView) frame.getChildAt(0);
        assertSame(photo, ((BitmapDrawable) photoView.getDrawable()).getBitmap());
        assertEquals(400, photoView.getWidth());
        // Child 1 is the frame view; it matches the frame layout's new 300 height.
        assertEquals(300, frame.getChildAt(1).getHeight());
        assertSame(item, frame.getChildAt(2));

        // The export takes the frame's laid-out 400x300 size, not the 40x30 photo's size.
        Bitmap result = frame.getResultBitmap();
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
    }

    @Test
    public void frameSetBeforeTheFirstLayoutIsFittedOnceLaidOut() {
        FrameMakerLayout frame = new FrameMakerLayout(activity);
        parent.addView(frame, -1, -1);
        frame.setFrame(bitmap(300, 400));
        activity.setContentView(parent);
        // There is no lay() call here: advancing the main looper by 100 ms lets the attached views
        // get a size, so the frame set earlier can be fitted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(frame.getWidth() > 0);
        // 300/400 = 0.75, within 0.01 of the rounding that a parent-sized fit can cause.
        assertEquals(0.75f, (float) frame.getWidth() / frame.getHeight(), 0.01f);
    }

    @Test
    public void photoLoadedByPathIsNotRecycledByTheNextPhoto() throws Exception {
        File file = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(20, 20).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FrameMakerLayout frame = new FrameMakerLayout(activity);
        frame.setMaxDecodedPhotoSize(100);
        frame.setImageBitmap(file.getPath());
        ImageView photoView = (ImageView) frame.getChildAt(0);
        // Loading by path finishes later, so poll until the photo view shows a drawable.
        waitFor(() -> photoView.getDrawable() != null);
        Bitmap next = bitmap(10, 10);
        // An in-memory bitmap replaces the file photo, and then the file is loaded again, so the
        // decoded bitmap is the one that might be recycled.
        frame.setImageBitmap(next);
        frame.setImageBitmap(file.getPath());
        waitFor(() -> ((BitmapDrawable) photoView.getDrawable()).getBitmap() != next);
        assertFalse(((BitmapDrawable) photoView.getDrawable()).getBitmap().isRecycled());
    }

    /**
     * Polls up to 300 times, sleeping 10 ms and idling the looper 50 ms each time. The final
     * assert fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
