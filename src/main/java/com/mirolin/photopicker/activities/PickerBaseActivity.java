/*
 * Supplies the screen that both pickers share. It hides the action bar, optionally goes full
 * screen, inflates the subclass's layout, wires the title, back and done buttons, measures the
 * thumbnail size, loads a banner ad when one is configured, and shows the album list fragment.
 * Subclasses provide the layout id and the done action and may extend setupViews. A banner, if one
 * was created, is paused, resumed and destroyed along with the activity.
 */
package com.mirolin.photopicker.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirolin.photopicker.LibConfig;
import com.mirolin.photopicker.PhotoPicker;
import com.mirolin.photopicker.R;
import com.mirolin.photopicker.fragment.PhotoAlbumFragment;
import com.mirolin.universal.ads.AdConfig;
import com.mirolin.universal.ads.UniversalBanner;

public abstract class PickerBaseActivity extends Activity implements View.OnClickListener {

    protected static final String ALBUM_FRAGMENT_TAG = "ALBUM_FRAGMENT_TAG";

    protected ImageView btnDone;
    protected TextView txtTitle;
    protected ImageView btnBack;
    protected RelativeLayout adContainer;
    protected UniversalBanner banner;

    @Override
    protected void onPause() {
        if(banner != null){
            banner.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(banner != null){
            banner.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if(banner != null){
            banner.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Back and done clicks map to onBackPressed and to the subclass's onDone; any other id is
        // ignored here.
        if (id == R.id.btnBack) {
            onBackPressed();
        } else if (id == R.id.btnDone) {
            onDone();
        }
    }

    /**
     * A cancelled result is set on every back press, including presses where the base call only
     * pops the photo grid back to the album list; a later setResult replaces it.
     */
    @Override
    public void onBackPressed() {
        if (getParent() == null) {
            setResult(RESULT_CANCELED);
        } else {
            getParent().setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    protected abstract int getContentViewLayoutId();

    protected abstract void onDone();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        if (LibConfig.getInstance().isFullScreenMode) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The order matters: setupViews needs the inflated layout, and a subclass's setupViews may
        // read state it prepared before calling super.onCreate.
        setContentView(getContentViewLayoutId());

        setupViews();

        initConfig();

        setupAds();

        PhotoAlbumFragment photoAlbumFragment = new PhotoAlbumFragment();
        // Not added to the back stack, so it stays as the bottom screen that album photo grids are
        // pushed over.
        getFragmentManager().beginTransaction().replace(R.id.container, photoAlbumFragment, ALBUM_FRAGMENT_TAG).commit();
    }

    protected void setupViews() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(LibConfig.getInstance().title);

        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        btnDone = (ImageView) findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
    }

    protected void setupAds(){
        AdConfig adConfig = PhotoPicker.getInstance().getAdConfig();
        if(adConfig != null){
            adContainer = (RelativeLayout) findViewById(R.id.banner);
            banner = new UniversalBanner(this,adConfig,adContainer);
            banner.loadAd();
        }
    }

    protected void initConfig(){
        // Thumbnails are square: the height copies the width taken from the grid item dimension.
        LibConfig.getInstance().thumbW = getResources().getDimensionPixelSize(R.dimen.image_grid_item_width);
        LibConfig.getInstance().thumbH = LibConfig.getInstance().thumbW ;
    }
}
