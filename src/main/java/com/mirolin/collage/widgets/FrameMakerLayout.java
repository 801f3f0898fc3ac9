/*
 * A photo-in-frame editor: a white RelativeLayout holding a photo view under a frame overlay, both
 * sized to the frame's aspect ratio fitted into the parent's space, plus any image or text items
 * added on top. setFrame rebuilds the children in the order photo then frame, and fitFrameToScreen
 * computes the shared size that reLayoutViews applies to photo, frame and this layout alike. The
 * photo comes either as a Bitmap or from a file loaded by Picasso into photoTarget, and it can be
 * moved with a MultiTouchListener. photoBitmap and frameBitmap belong to this layout: each
 * replacement recycles the previous one.
 */
package com.mirolin.collage.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendalio.typography.TypographyItem;
import com.mirolin.collage.touch.MultiTouchListener;
import com.mirolin.collage.utils.ViewUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public class FrameMakerLayout extends RelativeLayout implements View.OnTouchListener, ICollageEditor {

    /**
     * Context from the constructor, used to create the child views and read the orientation.
     */
    private Context context;
    /**
     * Only the instance-state save and restore read or write this matrix.
     */
    private Matrix matrix = new Matrix();
    private Bitmap photoBitmap;
    private Bitmap frameBitmap;

    /**
     * Read at init and again in each setFrame; only portrait and landscape produce a fitted size.
     */
    private int orientation;
    private int maxWidth, maxHeight;
    /**
     * Fitted frame size in pixels, written by fitFrameToScreen and applied by reLayoutViews; both
     * start at 0.
     */
    int scaledWidth, scaledHeight;
    /**
     * Side of the square the Picasso load is decoded into; it starts at 0, so set it before
     * calling setImageBitmap(String).
     */
    private int maxDecodedPhotoSize;

    private ImageView photoView;
    private ImageView frameView;

    public FrameMakerLayout(Context context) {
        super(context);
        init(context);
    }

    public FrameMakerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrameMakerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("NewApi")
    public FrameMakerLayout(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Maximum photo size which we decode image for showing
     *
     * @param maxSize maximum size
     */
    public void setMaxDecodedPhotoSize(int maxSize) {
        maxDecodedPhotoSize = maxSize;
    }

    public void setFrame(Bitmap frameBitmap) {
        if (frameView != null) {
            // The frame view lets go of the old bitmap before it is recycled below, so it is never
            // asked to draw a recycled one.
            frameView.setImageBitmap(null);
        }

        // This also removes any items added with addCollage; only the photo and frame views are
        // put back.
        removeAllViews();
        Bitmap oldFrame = this.frameBitmap;
        setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The photo view is added before the frame view so the frame is drawn over it.
        if (photoView == null) {
            photoView = new ImageView(context);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(photoView);
        } else {
            addView(photoView); // View earlier remove by removeAllViews() and we need to add again
        }

        this.orientation = context.getResources().getConfiguration().orientation;
        this.frameBitmap = frameBitmap;

        if (frameView == null) {
            frameView = new ImageView(context);
        }
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frameView.setImageBitmap(this.frameBitmap);
        // The old frame is recycled only after the view shows the new one, so a caller must not
        // keep using a bitmap it passed to an earlier setFrame.
        if (oldFrame != null && !oldFrame.isRecycled()) {
            oldFrame.recycle();
        }

        addView(frameView);
        // Uses the parent's current measured size; before the first layout that size is 0, so the
        // fit waits until the layout has run.
        if (ViewCompat.isLaidOut(this)) {
            fitFrameToScreen();
        } else {
            post(this::fitFrameToScreen);
        }
        requestLayout();
    }

    private void fitFrameToScreen() {
        // The room is what the parent gives, not this layout's size, which is the last frame's.
        View room = getParent() instanceof View ? (View) getParent() : this;
        // Example: a portrait parent measuring 1080 by 1700 with 50 px padding top and bottom
        // gives a room of 1080 by 1600.
        maxWidth = room.getMeasuredWidth() - room.getPaddingLeft() - room.getPaddingRight();
        maxHeight = room.getMeasuredHeight() - room.getPaddingTop() - room.getPaddingBottom();

        Log.v("LUPX", "fitFrameScreen max (W,H) = (" + maxWidth + "," + maxHeight + ")");

        if (frameBitmap != null) {
            // Portrait fits the width first. A 500 by 1000 frame in a 1080 by 1600 room: ratio
            // 2.16 gives height 2160, too tall, so height becomes 1600, ratio 1.6 and width 800.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                scaledWidth = maxWidth;
                float ratio = (float) scaledWidth / frameBitmap.getWidth();
                scaledHeight = (int) (frameBitmap.getHeight() * ratio);

                if (scaledHeight > maxHeight) {
                    scaledHeight = maxHeight;
                    ratio = (float) scaledHeight / frameBitmap.getHeight();
                    scaledWidth = (int) (frameBitmap.getWidth() * ratio);
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape fits the height first. An 800 by 600 frame in a 1920 by 1000 room:
                // ratio about 1.667 gives width 1333, which fits, so the size is 1333 by 1000.
                scaledHeight = maxHeight;
                float ratio = (float) scaledHeight / frameBitmap.getHeight();
                scaledWidth = (int) (frameBitmap.getWidth() * ratio);

                if (scaledWidth > maxWidth) {
                    scaledWidth = maxWidth;
                    ratio = (float) scaledWidth / frameBitmap.getWidth();
                    scaledHeight = (int) (frameBitmap.getHeight() * ratio);
                }
            }

            // For any other orientation neither branch runs and the previous scaled sizes are
            // applied again.
            reLayoutViews();
        }
    }

    private void reLayoutViews() {
        RelativeLayout.LayoutParams params;

        // Photo and frame get separate but equal params, so both cover exactly the same centred
        // rectangle.
        params = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (photoView != null) {
            photoView.setLayoutParams(params);
        }

        params = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (frameView != null) {
            frameView.setLayoutParams(params);
        }

        // The layout shrinks to the frame size too (the next fit measures the parent, so it is not
        // held to this size); the photo's parent must be a RelativeLayout for the centre rule to
        // apply.
        params = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(params);

        Log.v("LUPX", "reLayoutViews scaled (W,H) = (" + scaledWidth + "," + scaledHeight + ")");
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the current photo stays.
        if (bitmap != null) {
            if (photoView != null) {
                photoView.setImageBitmap(null);
            }

            Bitmap oldPhoto = photoBitmap;
            photoBitmap = bitmap;

            if (photoView == null) {
                photoView = new ImageView(context);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(photoView);
            }

            photoView.setImageBitmap(photoBitmap);
            // The previous photo is recycled after the swap; getPhoto hands out copies, so callers
            // never hold the recycled object through it.
            if (oldPhoto != null && !oldPhoto.isRecycled()) {
                oldPhoto.recycle();
            }

            // Each call installs a new listener bound to this layout, making the photo draggable.
            photoView.setOnTouchListener(new MultiTouchListener(this));
            // Without a frame there is no size to fit to, so the photo keeps whatever layout
            // params it has.
            if (frameBitmap != null) {
                fitFrameToScreen();
            }
        }
    }

    /**
     * Get a copy of inside photo
     *
     * @return A mutable copy of photo or null if photo not exist
     */
    public Bitmap getPhoto() {
        // A mutable ARGB_8888 copy, so the caller's bitmap survives when this layout later
        // recycles its own.
        return photoBitmap == null ? null : photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Set photo by Picasso
     *
     * @param path photo path
     */
    public void setImageBitmap(String path) {
        if (photoView == null) {
            photoView = new ImageView(context);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(photoView);
        }

        photoView.setOnTouchListener(new MultiTouchListener(this));

        // The file is decoded asynchronously into at most maxDecodedPhotoSize on each side,
        // keeping its aspect ratio, and is neither read from nor stored in the memory cache; the
        // method returns before the image arrives.
        Picasso.with(context)
                .load(new File(path))
                .resize(maxDecodedPhotoSize, maxDecodedPhotoSize)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .centerInside()
                .into(photoTarget);

        // The fit depends only on the frame, so it can run before the photo has loaded.
        if (frameBitmap != null) {
            fitFrameToScreen();
        }
    }

    /**
     * Kept in a field because Picasso holds targets only weakly; a target created inline could be
     * collected before the load finishes.
     */
    private Target photoTarget = new Target() {
        @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (photoView != null) {
                photoView.setImageBitmap(bitmap);
            }
            // The loaded bitmap is kept out of Picasso's memory cache, so it is this layout's own
            // and setImageBitmap(Bitmap) may recycle it like any other photo.
            photoBitmap = bitmap;
        }

        // On failure nothing changes: the previous photo and photoBitmap stay.
        @Override public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };


    private void init(Context context) {
        this.context = context;
        this.orientation = context.getResources().getConfiguration().orientation;
        // Touching the layout outside the items reaches onTouch, which hides all tools.
        setBackgroundColor(Color.WHITE);
        setOnTouchListener(this);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The matrix's nine values travel in a Bundle next to the superclass state under fixed
        // keys, which the restore reads back.
        if (matrix != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("INSTANCE_STATE", super.onSaveInstanceState());
            float[] values = new float[9];
            matrix.getValues(values);
            bundle.putFloatArray("MATRIX", values);
            return bundle;
        } else {
            return super.onSaveInstanceState();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked as the saved form above; any other state goes straight to the
        // superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            float[] values = bundle.getFloatArray("MATRIX");
            matrix.setValues(values);
            Parcelable parcelable = bundle.getParcelable("INSTANCE_STATE");
            super.onRestoreInstanceState(parcelable);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        cleanTools();
        return true;
    }

    @Override
    public ICollageView addCollage(ICollageView collageView) {
        if (collageView == null) {
            return null;
        }

        // Items start wrap-content and centred; a null item returns null, and a non-View
        // ICollageView is returned without being added.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);

        if (collageView instanceof View) {
            View collageSourceView = (View) collageView;
            collageSourceView.setOnTouchListener(new MultiTouchListener(this));
            collageSourceView.setLayoutParams(lp);
            addView(collageSourceView);
        }
        return collageView;
    }

    @Override
    public ICollageView addTextCollage(TypographyItem typoItem) {
        CollageTextView collageTextView = new CollageTextView(getContext());
        collageTextView.setText(typoItem);
        addCollage(collageTextView);
        return collageTextView;
    }

    @Override
    public void changeCollageBackground(String pathCollageBackground) {
        // This editor has no background view, so both background changes throw; callers must check
        // the editor type first.
        throw new UnsupportedOperationException("This method not support in "
                + getClass().getSimpleName());
    }

    @Override
    public void changeColorBackground(int colorBackground) {
        throw new UnsupportedOperationException("This method not support in "
                + getClass().getSimpleName());
    }

    @Override
    public void destroy() {
        // Walked from the last child down, so removing an item does not shift the ones still to
        // visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // The photo and frame views are not ICollageView, so they stay attached and their
            // bitmaps are not recycled here.
            if (child instanceof ICollageView) {
                ((ICollageView) child).destroy();
            }
        }
    }

    @Override
    public Bitmap getResultBitmap() {
        // Tools are hidden before rendering so strokes and buttons are left out of the bitmap.
        cleanTools();
        return ViewUtils.createBitmapFromView(this);
    }

    @Override
    public void cleanTools() {
        cleanToolsRecursive(this);
    }

    private void cleanToolsRecursive(View view) {
        // Descends through child groups but stops at each ICollageView without looking inside it.
        if (view instanceof ICollageView) {
            ((ICollageView) view).setToolsVisible(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                cleanToolsRecursive(childView);
            }
        }
    }
}
