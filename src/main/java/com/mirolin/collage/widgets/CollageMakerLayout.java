/*
 * A free-form collage editor: a RelativeLayout with a background image over which image and text
 * items are stacked, each centred on arrival and given a MultiTouchListener bound to this layout.
 * A touch on the layout itself hides every item's tools, and the same hiding runs before the view
 * is rendered to a bitmap, so borders and buttons never reach the result. The background is either
 * a plain colour or an image loaded through Picasso with caching turned off.
 */
package com.mirolin.collage.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendalio.typography.TypographyItem;
import com.mirolin.collage.R;
import com.mirolin.collage.touch.MultiTouchListener;
import com.mirolin.collage.utils.ViewUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class CollageMakerLayout extends RelativeLayout implements View.OnTouchListener, ICollageEditor {

    private ImageView backgroundView;

    public CollageMakerLayout(Context context) {
        super(context);
        initViews();
    }

    public CollageMakerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CollageMakerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // inflate attaches the layout to this view and returns it, so the touch listener is set on
        // this layout itself.
        View root = inflate(getContext(), R.layout.layout_collage_maker, this);
        root.setOnTouchListener(this);

        backgroundView = (ImageView) root.findViewById(R.id.collageBackground);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the layout keeps receiving the rest of the
        // gesture.
        cleanTools();
        return true;
    }

    @Override
    public ICollageView addCollage(ICollageView collageView) {
        if (collageView == null) {
            return null;
        }

        // Each item starts wrapped to its content and centred; a null item gives null, and an
        // ICollageView that is not a View is returned without being added.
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
    public void changeColorBackground(int colorBackground) {
        // The image is cleared first, otherwise a previously loaded background picture would cover
        // the colour.
        backgroundView.setImageBitmap(null);
        backgroundView.setBackgroundColor(colorBackground);
    }

    @Override
    public void changeCollageBackground(String pathCollageBackground) {
        // Asset URIs go to Picasso as strings; any other value is read as a file path and cropped
        // to fill the layout's measured size, which is only known once the layout has been
        // measured.
        if (pathCollageBackground.startsWith("file:///android_asset/")) {
            Picasso.with(getContext())
                    .load(pathCollageBackground)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(backgroundView);
        } else {
            File file = new File(pathCollageBackground);
            Picasso.with(getContext())
                    .load(file)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .resize(getMeasuredWidth(), getMeasuredHeight())
                    .centerCrop()
                    .into(backgroundView);

        }
    }

    @Override
    public void cleanTools() {
        cleanToolsRecursive(this);
    }

    private void cleanToolsRecursive(View view) {
        // Recursion stops at the first ICollageView found, so views nested inside an item are not
        // visited.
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

    @Override
    public Bitmap getResultBitmap() {
        // Tools are hidden first so the stroke and buttons are not drawn into the bitmap.
        cleanTools();
        return ViewUtils.createBitmapFromView(this);
    }

    @Override
    public void destroy() {
        // Walked from the last child down, so an item removing itself does not shift the children
        // still to visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof ICollageView) {
                ((ICollageView) child).destroy();
            }
        }
    }

}
