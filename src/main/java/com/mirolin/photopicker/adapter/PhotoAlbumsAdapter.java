/*
 * Shows one grid cell per album (BucketItem), with its name and a thumbnail loaded from the item's
 * path. A tap on a cell is sent, with its position, to an optional OnItemClickListener. The list
 * is kept by reference, so its owner refills it and then calls notifyDataSetChanged.
 */
package com.mirolin.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolin.photopicker.LibConfig;
import com.mirolin.photopicker.R;
import com.mirolin.photopicker.model.BucketItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class PhotoAlbumsAdapter extends RecyclerView.Adapter<PhotoAlbumsAdapter.PhotoAlbumHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<BucketItem> albums;
    private OnItemClickListener itemClickListener;

    public PhotoAlbumsAdapter(Context context, List<BucketItem> albums) {
        this.context = context;
        this.albums = albums;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PhotoAlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_albums, parent, false);
        return new PhotoAlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoAlbumHolder holder, final int position) {
        // Both the data and the click handler are set again on every bind, because a recycled
        // holder may have shown another position.
        holder.setBucketData(albums.get(position));
        // The listener is read when the tap happens; with none set, the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null album list counts as empty and gives zero cells.
        return albums == null ? 0 : albums.size();
    }

    public class PhotoAlbumHolder extends RecyclerView.ViewHolder {

        public ImageView imgThumb;
        public TextView txtName;
        public TextView txtPhotoCount;

        /**
         * The holder is an inner class so that it can reach the adapter's context for Picasso.
         */
        public void setBucketData(BucketItem data) {
            txtName.setText(data.bucket_display_name);
            File imageFile = new File(data.path);
            // Both target sides use thumbW, so the thumbnail is cropped to a square whatever
            // thumbH is, for example 200 by 200 when thumbW is 200.
            Picasso.with(context)
                    .load(imageFile).placeholder(R.drawable.ic_place_holder)
                    .centerCrop()
                    .resize(LibConfig.getInstance().thumbW, LibConfig.getInstance().thumbW)
                    .into(imgThumb);
        }

        /**
         * Views are found once per holder here, so binding does not repeat findViewById.
         */
        public PhotoAlbumHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgvThumbnail);
            txtName = itemView.findViewById(R.id.txtName);
            txtPhotoCount = itemView.findViewById(R.id.txtPhotoCount);
        }
    }
}
