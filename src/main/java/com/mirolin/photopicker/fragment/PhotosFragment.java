/*
 * Shows the images of one media bucket in a grid and hands a tapped image to the hosting activity.
 * onCreate reads the bucket id from the arguments, and onCreateView builds the RecyclerView around
 * an empty list that the adapter shares. onActivityCreated then starts a PhotoLoader, and its
 * finished cursor refills that same list, most recently taken first. A tap goes through
 * itemClickListener, which looks up the item in photos by adapter position and passes it on only
 * if the activity implements OnPhotoSelectedListener.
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
import com.mirolin.photopicker.adapter.OnItemClickListener;
import com.mirolin.photopicker.adapter.PhotosAdapter;
import com.mirolin.photopicker.loader.PhotoLoader;
import com.mirolin.photopicker.model.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotosFragment extends Fragment {

    /**
     * Fixed loader id, so LoaderManager reuses an existing loader with this id when the fragment
     * is recreated instead of building a new one.
     */
    private static int loaderId=2;
    /**
     * Columns requested from the media provider; onLoadFinished looks each one up by name, so
     * their order here does not matter there.
     */
    private final String[] projection={
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    /**
     * Argument key for the bucket id; the caller must store a long under it, and a missing key
     * reads as 0.
     */
    public static final String BUCKET_ID="BUCKET_ID";
    /**
     * Indexing photos by adapter position works because the adapter holds this same list instance,
     * which is cleared and refilled in place rather than replaced.
     */
    private OnItemClickListener itemClickListener=(view, position) -> {
        PhotoItem photoItem=this.photos.get(position);
        Activity activity=getActivity();
        if(activity instanceof OnPhotoSelectedListener) {
            ((OnPhotoSelectedListener) activity).onPhotoSelected(photoItem);
        }
    };
    private long bucketId;
    private List<PhotoItem> photos;
    private RecyclerView recyclerView;
    private PhotosAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, since they are dereferenced
        // directly.
        Bundle bundle=getArguments();
        bucketId=bundle.getLong(BUCKET_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view to the container
        // itself.
        View root= inflater.inflate(R.layout.fragment_photos,container,false);
        recyclerView=(RecyclerView)root.findViewById(R.id.rcvPhotos);

        //初始化 gridLayoutManager
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity().getApplicationContext(),
                LibConfig.getInstance().PHOTO_COLUMNS);

        //设置recyclerView的格式
        recyclerView.setLayoutManager(gridLayoutManager);

        //初始化照片
        photos=new ArrayList<>();

        //适配器
        adapter=new PhotosAdapter(getActivity(),photos);
        // Taps are routed through the shared listener field, so both places that build the adapter
        // report selections the same way.
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateLoader runs only when no loader with this id exists yet; otherwise the existing
        // loader's last result is delivered again to these callbacks.
        getLoaderManager().initLoader(loaderId, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                PhotoLoader photoLoader=new PhotoLoader(getActivity(),projection);
                // Restricts the query to the bucket read in onCreate.
                photoLoader.setBucketId(bucketId);
                // Newest photos first by capture time.
                photoLoader.setSortOrder(MediaStore.Images.Media.DATE_TAKEN+" DESC");
                return photoLoader;
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                Cursor cursor=(Cursor)data;
                // The list is cleared rather than replaced, so the adapter keeps pointing at the
                // list it displays.
                if(photos==null) {
                    photos=new ArrayList<>();
                }else{
                    photos.clear();
                }
                if(adapter==null) {
                    adapter=new PhotosAdapter(getActivity(),photos);
                    adapter.setOnItemClickListener(itemClickListener);
                    recyclerView.setAdapter(adapter);
                }
                // Rows are collected first and added in one step, so a null or empty cursor leaves
                // the grid empty after the refresh.
                List<PhotoItem> photoItems=new ArrayList<>();
                if(cursor!=null&&cursor.getCount()!=0) {
                    cursor.moveToFirst();
                    // Column indexes are resolved once per cursor instead of once per row.
                    Map<String, Integer> columns = new HashMap<>();
                    for(String column:projection){
                        columns.put(column,cursor.getColumnIndex(column));
                    }
                    while (!cursor.isAfterLast()) {
                        PhotoItem photoItem=new PhotoItem();
                        // Only the bucket id and the file path are filled; the other PhotoItem
                        // fields keep their defaults.
                        photoItem.bucket_id=cursor.getLong(columns.get(MediaStore.Images.Media.BUCKET_ID));
                        photoItem.path=cursor.getString(columns.get(MediaStore.Images.Media.DATA));
                        photoItems.add(photoItem);
                        cursor.moveToNext();
                    }
                }
                photos.addAll(photoItems);
                // Full refresh, since the whole list was rebuilt.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoaderReset(Loader loader) {

            }
        });
    }
}
