/*
 * Lets the user browse albums and pick several photos up to the configured limit, showing the
 * picks in a horizontal strip with a running count. The activity owns pickedPhotos and passes it
 * to the strip's adapter and to each album's photo fragment. Selection events come back through
 * onPhotoSelected, which enforces the limit and refreshes the strip, the grid and the count;
 * onDone turns the list into paths and finishes with them as the result.
 */
package com.mirolin.photopicker.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirolin.photopicker.LibConfig;
import com.mirolin.photopicker.PhotoPicker;
import com.mirolin.photopicker.R;
import com.mirolin.photopicker.adapter.PickedPhotoAdapter;
import com.mirolin.photopicker.fragment.MultiPhotoFragment;
import com.mirolin.photopicker.fragment.OnAlbumSelectedListener;
import com.mirolin.photopicker.fragment.OnPhotoSelectedListener;
import com.mirolin.photopicker.model.BucketItem;
import com.mirolin.photopicker.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultiPickerActivity extends PickerBaseActivity implements OnAlbumSelectedListener, OnPhotoSelectedListener {
    private RecyclerView pickedList;
    private List<PhotoItem> pickedPhotos;
    private PickedPhotoAdapter pickedAdapter;
    private TextView countText;
    private ImageView okButton;
    private MultiPhotoFragment photoFragment;


    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_multi_photo_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because the base onCreate calls setupViews, which hands
        // this list to the adapter and reads its size for the count text.
        pickedPhotos = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDone() {
        if (pickedPhotos.size() == 0) {
            Toast.makeText(this, "Please pick at least one photo", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<String> photos = new ArrayList<>();
            for (PhotoItem item : pickedPhotos) {
                photos.add(item.path);
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(PhotoPicker.PICKED_PHOTO_MULTIPLE, photos);
            intent.putExtras(bundle);

            // When the activity is embedded in a parent activity, the result is set on the parent
            // instead.
            if (getParent() == null) {
                setResult(RESULT_OK, intent);
            } else {
                getParent().setResult(RESULT_OK, intent);
            }


            finish();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        okButton = (ImageView) findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.txtCount);
        pickedList = (RecyclerView) findViewById(R.id.rcvPickedList);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pickedList.setLayoutManager(layoutManager);
        pickedAdapter = new PickedPhotoAdapter(this, pickedPhotos);
        pickedList.setAdapter(pickedAdapter);


        pickedAdapter.setOnPhotoSelectedListener(this);
        updateCountText();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            onDone();
        }

        // The base handler still runs, so the back and done buttons keep working.
        super.onClick(v);
    }

    @Override
    public void onAlbumSelected(BucketItem item) {
        long bucketId = item.bucket_id;
        Bundle bundle = new Bundle();
        bundle.putLong(MultiPhotoFragment.BUCKET_ID, bucketId);

        photoFragment = new MultiPhotoFragment();
        // Hands the fragment the current selection list before the fragment is shown.
        photoFragment.setPickedPhotos(pickedPhotos);
        photoFragment.setArguments(bundle);

        // Added to the back stack, so back returns from the photo grid to the album list.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, photoFragment, "PHOTO_FRAGMENT_TAG")
                .addToBackStack("PHOTO_FRAGMENT_TAG")
                .commit();
    }

    /**
     * Example: with a limit of 10 and 10 picks the text reads "Reach the limit 10/10 photos" in
     * red; with 3 picks it reads "Selected 3/10 photos" in white.
     */
    private void updateCountText() {
        if (pickedPhotos.size()>= LibConfig.getInstance().maxPhotos){
            String text = String.format(Locale.US,"Reach the limit %d/%d photos",
                    pickedPhotos.size(), LibConfig.getInstance().maxPhotos);
            countText.setText(text);
            countText.setTextColor(Color.RED);
        }else {
            String text = String.format(Locale.US,"Selected %d/%d photos",
                    pickedPhotos.size(), LibConfig.getInstance().maxPhotos);
            countText.setText(text);
            countText.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onPhotoSelected(PhotoItem item) {
        // A true isPicked means the item should be added. If the list is already at the limit, the
        // flag is flipped back and the grid redrawn, so the photo is not added. Example: with a
        // limit of 1 and one pick, a second photo has its flag undone and the count stays 1/1.
        if (item.isPicked){
            if (pickedPhotos.size()>= LibConfig.getInstance().maxPhotos){
                item.isPicked = !item.isPicked;
                photoFragment.notifyDataSetChanged();
                updateCountText();
                return;
            }

            pickedPhotos.add(item);
        }else {
            // On removal the grid is redrawn as well as the strip, so both drop the photo's mark.
            pickedPhotos.remove(item);
            photoFragment.notifyDataSetChanged();
        }

        pickedAdapter.notifyDataSetChanged();
        updateCountText();
    }
}
