/*
 * Lists photo albums in a two-column grid and tells the host activity which album was tapped. A
 * BucketLoader supplies a cursor, and each of its rows becomes one BucketItem holding the bucket
 * id, names and an image path. These items fill the same list the adapter was built with. A tap is
 * looked up by its position in that list and passed on only when the activity implements
 * OnAlbumSelectedListener.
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

import com.mirolin.photopicker.R;
import com.mirolin.photopicker.adapter.OnItemClickListener;
import com.mirolin.photopicker.adapter.PhotoAlbumsAdapter;
import com.mirolin.photopicker.loader.BucketLoader;
import com.mirolin.photopicker.model.BucketItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAlbumFragment extends Fragment {

    private PhotoAlbumsAdapter adapter;
    private RecyclerView recyclerView;
    private List<BucketItem> albums;
    /**
     * A name-to-index map built from the first non-empty cursor and reused on later loads; this
     * works because every load uses the same projection.
     */
    private Map<String, Integer> columnIndexes;
    /**
     * Each column is read by name through columnIndexes, so the order here does not matter.
     */
    private static final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_albums, container, false);

        recyclerView = rootView.findViewById(R.id.rcvAlbums);
        // Fixed at two columns, unlike the photo grid, which takes its column count from
        // LibConfig.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);

        albums = new ArrayList<>();
        // The adapter uses the application context for inflating its cells and loading images.
        adapter = new PhotoAlbumsAdapter(getActivity().getApplicationContext(), albums);
        adapter.setOnItemClickListener(itemClickListener);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    /**
     * The position indexes the albums list, which must still match what the adapter shows; a tap
     * is ignored when the activity does not implement the callback.
     */
    private OnItemClickListener itemClickListener = (v, position) -> {
        Activity activity = getActivity();
        if (activity instanceof OnAlbumSelectedListener) {
            OnAlbumSelectedListener albumSelectedListener = (OnAlbumSelectedListener) activity;
            BucketItem album = albums.get(position);
            albumSelectedListener.onAlbumSelected(album);
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int albumsLoaderId = 1;
        // initLoader reconnects to an existing loader with this id rather than querying again.
        getLoaderManager().initLoader(albumsLoaderId, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                return new BucketLoader(getActivity(), projection);
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                Cursor cursor = (Cursor) data;

                // clear data if load finished
                if (albums == null) {
                    albums = new ArrayList<>();
                } else {
                    // The list is cleared in place because the adapter holds this exact list
                    // object.
                    albums.clear();
                }
                if (adapter == null) {
                    adapter = new PhotoAlbumsAdapter(getActivity(), albums);
                    adapter.setOnItemClickListener(itemClickListener);
                    recyclerView.setAdapter(adapter);
                }

                // Rows are gathered separately and appended at once, so the shown list changes in
                // one step.
                List<BucketItem> bucketItems = new ArrayList<>();

                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    if (columnIndexes == null) {
                        columnIndexes = new HashMap<>();
                        for (String fieldName : projection) {
                            columnIndexes.put(fieldName, cursor.getColumnIndex(fieldName));
                        }
                    }

                    while (!cursor.isAfterLast()) {
                        // One BucketItem per cursor row, with each field copied by column name.
                        BucketItem item = new BucketItem();
                        item.bucket_id = cursor.getInt(columnIndexes.get(MediaStore.Images.Media.BUCKET_ID));
                        item.bucket_display_name = cursor.getString(columnIndexes.get(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        item.display_name = cursor.getString(columnIndexes.get(MediaStore.Images.Media.DISPLAY_NAME));
                        // This DATA path later feeds the album thumbnail load in
                        // PhotoAlbumsAdapter.
                        item.path = cursor.getString(columnIndexes.get(MediaStore.Images.Media.DATA));
                        bucketItems.add(item);

                        cursor.moveToNext();
                    }
                }
                albums.addAll(bucketItems);
                // A single full refresh after all rows are appended; a null or empty cursor leaves
                // the grid empty.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoaderReset(Loader loader) {

            }
        });
    }
}
