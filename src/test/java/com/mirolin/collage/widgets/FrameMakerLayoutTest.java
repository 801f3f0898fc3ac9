package com.mirolin.collage.widgets;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameMakerLayoutTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RelativeLayout parent = new RelativeLayout(activity);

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
        parent.addView(frame, -1, -1);
        activity.setContentView(parent);
        lay();

        frame.setFrame(bitmap(300, 400));
        lay();
        assertEquals(300, frame.getWidth());
        assertEquals(400, frame.getHeight());

        frame.setFrame(bitmap(400, 300));
        Bitmap photo = bitmap(40, 30);
        frame.setImageBitmap(photo);
        ICollageView item = frame.addCollage(new CollageImageView(activity));
        lay();
        assertEquals(400, frame.getWidth());
        assertEquals(300, frame.getHeight());
        ImageView photoView = (ImageView) frame.getChildAt(0);
        assertSame(photo, ((BitmapDrawable) photoView.getDrawable()).getBitmap());
        assertEquals(400, photoView.getWidth());
        assertEquals(300, frame.getChildAt(1).getHeight());
        assertSame(item, frame.getChildAt(2));

        Bitmap result = frame.getResultBitmap();
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
    }
}
