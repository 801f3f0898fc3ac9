/*
 * Runs the editor screen. The frame and sticker pagers pass tapped assets to the FrameMakerLayout,
 * the photo picker returns the base photo through onActivityResult, and the Typography dialog adds
 * new text items or rewrites the one being edited. Sticker categories are stored in AppConfigs
 * before the sticker pager gets its adapter, because StickerTabFragment reads them from there.
 * Saving renders the layout into a PNG under the app's files folder and then shows a list of apps
 * to share it with. Back presses go to the text dialog first.
 */
package com.mileno.photoeditor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.fendalio.typography.Typography;
import com.mileno.photoeditor.adapters.FramePagerAdapter;
import com.mileno.photoeditor.adapters.ShareAppsAdapter;
import com.mileno.photoeditor.adapters.StickerTabFragmentAdapter;
import com.mileno.photoeditor.assets.StickerRepository;
import com.mileno.photoeditor.asynctasks.SaveBitmapAsyncTask;
import com.mileno.photoeditor.fragments.ListFrameFrament;
import com.mileno.photoeditor.fragments.StickerTabFragment;
import com.mileno.photoeditor.models.FrameEntity;
import com.mileno.photoeditor.models.StickerItem;
import com.mileno.photoeditor.widgets.LoadingController;
import com.mirolin.collage.utils.AssetUtils;
import com.mirolin.collage.widgets.CollageImageView;
import com.mirolin.collage.widgets.CollageTextView;
import com.mirolin.collage.widgets.FrameMakerLayout;
import com.mirolin.photopicker.PhotoPicker;
import com.mirolin.photopicker.PickMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor: a photo under a frame, with stickers and text on top; saves the result into
 * app-private storage and offers to share it.
 */
public class MainActivity extends AppCompatActivity
        implements ListFrameFrament.OnFrameSelectedListener, StickerTabFragment.OnStickerSelectedListener {
    /**
     * Sent with the picker request and checked in onActivityResult, so results of other requests
     * are ignored.
     */
    private static final int REQUEST_PHOTO = 1;

    private FrameMakerLayout frameMakerLayout;
    private Typography typography;
    /**
     * Kept here because SaveBitmapAsyncTask only holds it weakly.
     */
    private LoadingController loadingController;
    /**
     * The text item whose edit button was tapped last, replaced when the edit is done.
     */
    private CollageTextView editingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        frameMakerLayout = (FrameMakerLayout) findViewById(R.id.frameMaker);
        // The longer screen side in pixels is passed as the photo size limit, for example 1920 on
        // a 1080 x 1920 screen.
        frameMakerLayout.setMaxDecodedPhotoSize(Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels));
        loadingController = new LoadingController(findViewById(R.id.loadingView));

        ((ViewPager) findViewById(R.id.framePager)).setAdapter(new FramePagerAdapter(
                getSupportFragmentManager(), getResources().getStringArray(R.array.app_frame_pager_titles)));
        try {
            // This runs before the sticker pager's adapter is set, so the tab fragments find the
            // categories already loaded.
            AppConfigs.getInstance().stickers = StickerRepository.getStickers(this);
        } catch (IOException e) {
            e.printStackTrace();
            // When the assets cannot be read, an empty list is stored, so the sticker tabs loop
            // over no categories instead of a null field.
            AppConfigs.getInstance().stickers = new ArrayList<>();
        }
        ((ViewPager) findViewById(R.id.stickerPager)).setAdapter(
                new StickerTabFragmentAdapter(getSupportFragmentManager()));

        // Each added text becomes a collage item. Its edit button remembers that view and opens
        // the dialog filled from the view's text, and the edited result is written back into the
        // remembered view.
        typography = Typography.getInstance(this)
                .setup((RelativeLayout) findViewById(R.id.mainRoot))
                .setOnTypographyAddedListener(item -> frameMakerLayout.addTextCollage(item)
                        .setOnEditClickedListener(view -> {
                            // This is set before the dialog opens, because the edited listener
                            // writes to whichever view is stored here when Done is tapped.
                            editingText = (CollageTextView) view;
                            typography.edit(editingText.getText()).show();
                        }))
                .setOnTypographyEdittedListener(item -> editingText.setText(item));

        // Asks for a single photo. Its path comes back as a string extra in onActivityResult.
        findViewById(R.id.btnPhoto).setOnClickListener(v -> PhotoPicker.getInstance()
                .setMode(PickMode.SINGLE_MODE).startPhotoPicker(this, REQUEST_PHOTO));
        findViewById(R.id.btnText).setOnClickListener(v -> typography.show());
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent leaves the current photo
        // unchanged.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            frameMakerLayout.setImageBitmap(data.getStringExtra(PhotoPicker.PICKED_PHOTO_SINGLE));
        }
    }

    @Override
    public void onFrameSelected(FrameEntity frame) {
        // frame.path holds a full asset URI, which readAssetBitmap cuts down to an asset path.
        frameMakerLayout.setFrame(readAssetBitmap(frame.path));
    }

    @Override
    public void onStickerSelected(StickerItem sticker) {
        CollageImageView view = new CollageImageView(this);
        view.setImageBitmap(readAssetBitmap(sticker.image));
        // A sticker has nothing to edit.
        view.setEditButtonVisible(false);
        frameMakerLayout.addCollage(view);
    }

    /**
     * Reads an image given by its file:///android_asset/ URI.
     */
    private Bitmap readAssetBitmap(String assetUri) {
        return AssetUtils.getBitmapFromAsset(this,
                assetUri.substring(AppConfigs.getInstance().ASSET_FILE_PREFIX.length()));
    }

    private void save() {
        // The current time in milliseconds names the file, for example images/1700000000000.png in
        // the app's private files folder.
        File file = new File(getFilesDir(), "images/" + System.currentTimeMillis() + ".png");
        // getResultBitmap runs here, on the calling thread, when the builder is filled. The share
        // dialog opens only from the completion listener, after the file has been written.
        new SaveBitmapAsyncTask.Builder()
                .setBitmap(frameMakerLayout.getResultBitmap())
                .setSaveLocation(file)
                .setProgress(loadingController)
                .setOnExecuteCompleteListener(data -> showShareDialog(file))
                .build()
                .execute();
    }

    /**
     * Lists the apps that take an image and sends the saved file to the one tapped.
     */
    private void showShareDialog(File file) {
        // Finds the activities that accept ACTION_SEND with an image type. The same type is used
        // on the intent that is finally sent.
        Intent query = new Intent(Intent.ACTION_SEND).setType("image/*");
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(query, 0);
        ShareAppsAdapter adapter = new ShareAppsAdapter(this, getPackageManager(), apps);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_share_title)
                .setView(list)
                .show();
        // The click listener is set after show() returns, because it needs the dialog in order to
        // dismiss it.
        adapter.setOnItemClickListener((view, position) -> {
            ActivityInfo app = apps.get(position).activityInfo;
            // The authority must match a FileProvider declared in the manifest, with paths that
            // cover images/ under the files folder, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this, "com.mileno.photoeditor.fileprovider", file);
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("image/*")
                    .setClassName(app.packageName, app.name)
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(send);
            dialog.dismiss();
        });
    }

    @Override
    public void onBackPressed() {
        // Typography returns true when it has closed a showing text dialog. In that case the press
        // is consumed and the activity stays open.
        if (!typography.onBackpressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears Typography's references to this activity and its listeners before the activity
        // goes away.
        typography.onDestroy();
        super.onDestroy();
    }
}
