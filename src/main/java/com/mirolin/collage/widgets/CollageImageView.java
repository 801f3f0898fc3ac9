/*
 * An image item for the collage: an inflated layout holding the picture plus remove, done, edit
 * and lock buttons, which show together as a tool set around the item while it is being edited.
 * Clicks on the four buttons come back to onClick, which removes the item, hides the tools, swaps
 * the touch listener between a locked and a movable one, or forwards to the edit listener.
 * reLayout keeps the buttons at a constant on-screen size when the whole item is scaled, and
 * destroy detaches the item from its parent and recycles the shown bitmap.
 */
package com.mirolin.collage.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirolin.collage.R;
import com.mirolin.collage.touch.CollageLockedTouchListener;
import com.mirolin.collage.touch.MultiTouchListener;

public class CollageImageView extends RelativeLayout implements View.OnClickListener, ICollageView {

    /**
     * Starts false; the lock button flips it, and its value decides which touch listener the next
     * click installs.
     */
    private boolean locked;
    private String photoPath;
    /**
     * Remembered so that setToolsVisible(true) does not bring back an edit button that was hidden
     * with setEditButtonVisible(false).
     */
    private boolean editButtonVisible;

    private ImageView collageImage;
    private ImageView removeButton;
    private ImageView doneButton;
    private ImageView editButton;
    private ImageView lockButton;
    private OnEditClickedListener editClickedListener;

    public CollageImageView(Context context) {
        super(context);
        initViews(context);
    }

    public CollageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CollageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout to it, so the returned root is this
        // view; turning clipping off lets buttons placed partly outside the picture still draw.
        RelativeLayout root = (RelativeLayout) inflate(context, R.layout.layout_image_collage_view, this);
        root.setClipChildren(false);

        collageImage = (ImageView) root.findViewById(R.id.imgvCollage);
        removeButton = (ImageView) root.findViewById(R.id.btnRemove);
        doneButton = (ImageView) root.findViewById(R.id.btnDone);
        editButton = (ImageView) root.findViewById(R.id.btnEdit);
        lockButton = (ImageView) root.findViewById(R.id.btnLock);

        removeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);

        locked = false;
        editButtonVisible = true;
    }

    @Override
    public void setOnEditClickedListener(OnEditClickedListener clickedListener) {
        editClickedListener = clickedListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnRemove) {
            destroy();

        } else if (id == R.id.btnDone) {
            setToolsVisible(false);

        } else if (id == R.id.btnLock) {
            // Locking replaces the item's touch listener with CollageLockedTouchListener;
            // unlocking builds a fresh MultiTouchListener on the current parent, which therefore
            // must be a ViewGroup at that moment.
            if (!locked) {
                setOnTouchListener(new CollageLockedTouchListener());
                lockButton.setImageResource(R.drawable.ic_locked_collage_view);
            } else {
                setOnTouchListener(new MultiTouchListener((ViewGroup) getParent()));
                lockButton.setImageResource(R.drawable.ic_unlocked_collage_view);
            }
            locked = !locked;

        } else if (id == R.id.btnEdit) {
            if (editClickedListener != null) {
                editClickedListener.onEditClicked(this);
            }
        }
    }

    /**
     * The button scales are refreshed after every new bitmap, using the item's current scale.
     */
    public void setImageBitmap(Bitmap bitmap) {
        collageImage.setImageBitmap(bitmap);
        reLayout();
    }

    @Override
    public void setEditButtonVisible(boolean isVisible) {
        editButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        editButtonVisible = isVisible;
    }

    /**
     * @return ImageView that inside component (for get ImageBitmap)
     */
    public ImageView getTarget() {
        return collageImage;
    }

    @Override
    public void reLayout() {
        // Inverse of the item's own scale: with the item scaled to 2 the buttons get 0.5, so on
        // screen they stay the size they were laid out at. Call it again after each scale change,
        // since nothing here watches the scale.
        float scaleX = 1.0f / getScaleX();
        float scaleY = 1.0f / getScaleY();

        removeButton.setScaleX(scaleX);
        removeButton.setScaleY(scaleY);
        doneButton.setScaleY(scaleY);
        doneButton.setScaleX(scaleX);
        editButton.setScaleX(scaleX);
        editButton.setScaleY(scaleY);
        lockButton.setScaleX(scaleX);
        lockButton.setScaleY(scaleY);
    }


    @Override
    public void setPhotoPath(String pathPhoto) {
        this.photoPath = pathPhoto;
    }

    @Override
    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    public void setToolsVisible(boolean isVisible) {
        if (isVisible) {
            collageImage.setBackgroundResource(R.drawable.drawable_collage_view_stroke);
            removeButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            // The edit button is shown only when setEditButtonVisible last allowed it.
            if (editButtonVisible) {
                editButton.setVisibility(View.VISIBLE);
            }
            lockButton.setVisibility(View.VISIBLE);
        } else {
            // The stroke background is cleared, and the buttons become INVISIBLE rather than GONE,
            // so they keep their place and showing them again does not shift the picture.
            collageImage.setBackgroundColor(Color.TRANSPARENT);
            removeButton.setVisibility(View.INVISIBLE);
            doneButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            lockButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void destroy() {
        // Remove this view from whole collage
        ViewParent parent = getParent();
        // The cast requires the parent to be a RelativeLayout, as both editors in this package
        // are.
        if (parent != null) {
            ((RelativeLayout) getParent()).removeView(this);
        }

        // Release bitmap from memory !!!
        Drawable drawable = collageImage.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Recycling frees the pixels at once; after this the same Bitmap can no longer be
            // drawn by anything else holding it, so callers must not pass in a bitmap they still
            // use elsewhere.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

    }
}
