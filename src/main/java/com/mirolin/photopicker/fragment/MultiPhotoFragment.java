/*
 * Shows the photos of one album in a grid where each tap toggles a photo's picked state. onCreate
 * reads the album's bucket id from the BUCKET_ID argument, and a PhotoLoader filtered by that id
 * and sorted newest first supplies the rows for the shared photos list. When a row's path matches
 * an entry in pickedPhotos, that same PhotoItem object is reused, so its isPicked flag is shared
 * between the picked list and this grid. setPickedPhotos must be called before a load finishes for
 * that reuse to happen. Each toggle is reported to the host activity if the activity implements
 * OnPhotoSelectedListener.
 */
package com.mirolin.photopicker.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirolin.photopicker.LibConfig;
import com.mirolin.photopicker.R;
import com.mirolin.photopicker.adapter.MultiPhotosAdapter;
import com.mirolin.photopicker.adapter.OnItemClickListener;
import com.mirolin.photopicker.loader.PhotoLoader;
import com.mirolin.photopicker.model.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiPhotoFragment extends Fragment {
    /**
     * Id under which the photo loader is registered with this fragment's LoaderManager.
     */
    private static int loaderId = 2;
    /**
     * Argument key whose value must be a long, since onCreate reads it with getLong.
     */
    public static final String BUCKET_ID = "BUCKET_ID";

    private RecyclerView recyclerView;
    private List<PhotoItem> photos;
    private List<PhotoItem> pickedPhotos;
    private MultiPhotosAdapter adapter;
    private long bucketId;

    /**
     * Column indexes are looked up by name on each load, so the order here does not matter.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    /**
     * Lets the owner refresh the grid after picked states change elsewhere; before onCreateView
     * has run there is no adapter, and the call is ignored.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stored by reference and read only during a load, so a call made after a load has finished
     * does not relink items already built.
     */
    public void setPickedPhotos(List<PhotoItem> pickedPhotos) {
        this.pickedPhotos = pickedPhotos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be non-null; a missing BUCKET_ID key makes getLong return 0.
        bucketId = getArguments().getLong(BUCKET_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photos, container, false);
        recyclerView = rootView.findViewById(R.id.rcvPhotos);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), LibConfig.getInstance().PHOTO_COLUMNS);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter shares this list object, so loads must fill it in place rather than replace
        // it.
        photos = new ArrayList<>();
        adapter = new MultiPhotosAdapter(getActivity(), photos);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    private OnItemClickListener itemClickListener = (view, position) -> {
        PhotoItem photo = photos.get(position);
        // Changing the shared PhotoItem changes it everywhere it is referenced, including in
        // pickedPhotos when the item was reused from there.
        photo.isPicked = !photo.isPicked;
        // A full refresh, so the marker on the tapped cell is rebound.
        adapter.notifyDataSetChanged();
        Activity activity = getActivity();
        if (activity instanceof OnPhotoSelectedListener) {
            OnPhotoSelectedListener photoSelectedListener = (OnPhotoSelectedListener) activity;
            photoSelectedListener.onPhotoSelected(photo);
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initLoader reconnects to an existing loader with this id instead of starting a new
        // query.
        getLoaderManager().initLoader(loaderId, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                PhotoLoader photoLoader = new PhotoLoader(getActivity(), projection);
                photoLoader.setBucketId(bucketId);
                photoLoader.setSortOrder(MediaStore.Images.Media.DATE_TAKEN + " DESC");
                return photoLoader;
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                Cursor cursor = (Cursor) data;
                // The list is refilled in place, since the adapter holds this same list object.
                if (photos == null) {
                    photos = new ArrayList<>();
                } else {
                    photos.clear();
                }
                if (adapter == null) {
                    adapter = new MultiPhotosAdapter(getActivity(), photos);
                    adapter.setOnItemClickListener(itemClickListener);
                    recyclerView.setAdapter(adapter);
                }

                // Rows are gathered in a separate list and added in one call, so the shared list
                // changes only once per load.
                List<PhotoItem> photoItems = new ArrayList<>();
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    // Column indexes are resolved once per load, not once per row.
                    Map<String, Integer> columnIndexes = new HashMap<>();
                    for (String fieldName : projection) {
                        columnIndexes.put(fieldName, cursor.getColumnIndex(fieldName));
                    }
                    while (!cursor.isAfterLast()) {
                        String pathString = cursor.getString(columnIndexes.get(MediaStore.Images.Media.DATA));
                        // reuse an already picked item so its picked state is kept
                        PhotoItem photo = findPickedPhoto(pathString);
                        if (photo == null) {
                            photo = new PhotoItem();
                            photo.path = pathString;
                            // A new item gets only a path and a bucket id; the other projected
                            // columns are not copied.
                            photo.bucket_id = cursor.getLong(columnIndexes.get(MediaStore.Images.Media.BUCKET_ID));
                        }
                        photoItems.add(photo);
                        cursor.moveToNext();
                    }
                }

                photos.addAll(photoItems);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoaderReset(Loader loader) {

            }
        });
    }

    /**
     * Linear search by exact path that returns the first match or null; with n rows and k picked
     * photos a load makes up to n times k comparisons, for example 5000 for 500 rows and 10 picks.
     */
    private PhotoItem findPickedPhoto(String pathString) {
        if (pickedPhotos != null) {
            for (int i = 0; i < pickedPhotos.size(); i++) {
                PhotoItem photo = pickedPhotos.get(i);
                if (photo.path.equals(pathString)) {
                    return photo;
                }
            }
        }
        return null;
    }

}
