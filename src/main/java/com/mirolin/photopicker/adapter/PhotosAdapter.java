/*
 * Shows photos as a grid of thumbnails with no selection marker. Each tap on a cell is sent, with
 * its position, to an optional OnItemClickListener. The adapter reads from the list it was given,
 * so the owner changes that list and calls notifyDataSetChanged to refresh.
 */
package com.mirolin.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirolin.photopicker.LibConfig;
import com.mirolin.photopicker.R;
import com.mirolin.photopicker.model.PhotoItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<PhotoItem> photos;
    private OnItemClickListener itemClickListener;

    public PhotosAdapter(Context context, List<PhotoItem> photos) {
        this.context = context;
        this.photos = photos;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_single_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        // Binding sets both the image and the click handler, since a recycled holder may have
        // shown another position.
        holder.setPhoto(photos.get(position));
        // The listener is read when the tap happens, so with none set the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells.
        return photos == null ? 0 : photos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumb;

        /**
         * Loads the file asynchronously behind a placeholder; resizing both sides to thumbW crops
         * it to a square, for example 150 by 150 for a thumbW of 150.
         */
        public void setPhoto(PhotoItem photo) {
            File imageFile = new File(photo.path);
            Picasso.with(context)
                    .load(imageFile)
                    .placeholder(R.drawable.ic_place_holder)
                    .resize(LibConfig.getInstance().thumbW, LibConfig.getInstance().thumbW)
                    .centerCrop()
                    .into(imgThumb);
        }

        /**
         * The image view is found once here and reused on every bind.
         */
        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.imgThumb = itemView.findViewById(R.id.imgvThumbnail);
        }
    }
}
