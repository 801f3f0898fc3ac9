/*
 * A text item for the collage, built like the image item: the text sits in an inflated layout with
 * remove, done, edit and lock buttons that show as a tool set while editing. setText copies a
 * TypographyItem's text, colour, typeface and pixel size onto the TextView and adds a fixed
 * shadow, keeping the item so getText can return it. Button clicks are handled in onClick,
 * reLayout counter-scales the buttons against the item's scale, and destroy only detaches the
 * view, since there is no bitmap to release. The photo path accessors always throw.
 */
package com.mirolin.collage.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendalio.typography.TypographyItem;
import com.mirolin.collage.R;
import com.mirolin.collage.touch.CollageLockedTouchListener;
import com.mirolin.collage.touch.MultiTouchListener;

public class CollageTextView extends RelativeLayout implements View.OnClickListener, ICollageView {

    /**
     * Lock state, false until the lock button is first clicked; each click flips it after swapping
     * the touch listener.
     */
    private boolean locked;
    private TypographyItem textItem;
    /**
     * Kept so setToolsVisible(true) leaves the edit button hidden when setEditButtonVisible(false)
     * was called.
     */
    private boolean editButtonVisible;

    private TextView textView;
    private ImageView removeButton;
    private ImageView doneButton;
    private ImageView editButton;
    private ImageView lockButton;
    private OnEditClickedListener editClickedListener;

    public CollageTextView(Context context) {
        super(context);
        initViews(context);
    }

    public CollageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CollageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The returned root is this view, because inflate attaches to it; with clipping off the
        // buttons can draw past the text's bounds.
        RelativeLayout root = (RelativeLayout) inflate(context, R.layout.layout_text_collage_view, this);
        root.setClipChildren(false);

        textView = (TextView) root.findViewById(R.id.txtCollage);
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
            // Locking installs CollageLockedTouchListener; unlocking builds a new
            // MultiTouchListener on the current parent, so the item must still be inside a
            // ViewGroup when the lock button is clicked.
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

    @Override
    public void setEditButtonVisible(boolean isVisible) {
        editButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        editButtonVisible = isVisible;
    }

    @Override
    public void reLayout() {
        // The buttons get the inverse of the item's scale, for example 0.5 when the item is at 2,
        // keeping their on-screen size; nothing calls this automatically, so it must follow every
        // scale change.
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

    public void setText(TypographyItem textItem) {
        this.textItem = textItem;
        // textItem must not be null here, since its fields are read directly.
        textView.setText(textItem.text);
        textView.setTextColor(textItem.color);
        textView.setTypeface(textItem.typeface);
        int color = ContextCompat.getColor(getContext(), R.color.lib_text_shadow_color);
        // Shadow of radius 1.5, offset 1.7 px right and down, in a colour from the resources; it
        // is the same for every text whatever the item holds.
        textView.setShadowLayer(1.5f, 1.7f, 1.7f, color);
        // The size is taken as pixels, not scaled points, so it is not adjusted for the user's
        // font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textItem.size);
    }

    public TypographyItem getText() {
        return textItem;
    }

    @Deprecated
    @Override
    public void setPhotoPath(String photoPath) {
        // An editor that reads photo paths from every ICollageView has to skip text items, since
        // both accessors throw.
        throw new UnsupportedOperationException("This method not support in "
                + getClass().getSimpleName());
    }

    @Deprecated
    @Override
    public String getPhotoPath() {
        throw new UnsupportedOperationException("This method not support in "
                + getClass().getSimpleName());
    }

    @Override
    public void setToolsVisible(boolean isVisible) {
        if (isVisible) {
            // The edit button comes back only if setEditButtonVisible allowed it; on hide every
            // button is made INVISIBLE, keeping its space.
            textView.setBackgroundResource(R.drawable.drawable_collage_view_stroke);
            removeButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            if (editButtonVisible) {
                editButton.setVisibility(View.VISIBLE);
            }
            lockButton.setVisibility(View.VISIBLE);
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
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
        // The cast requires the parent to be a RelativeLayout, as both editors are.
        if (parent != null) {
            ((RelativeLayout) getParent()).removeView(this);
        }
    }
}
