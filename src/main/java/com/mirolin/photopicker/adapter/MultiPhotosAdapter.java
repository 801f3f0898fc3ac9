/*
 * Binds a list of PhotoItem entries to grid cells that each show a thumbnail and a picked or
 * unpicked marker. The adapter keeps the caller's list by reference and never changes item state
 * itself, so the owner changes the list and calls notifyDataSetChanged to refresh. A tap on a cell
 * is sent, with its position, to the listener given to setOnItemClickListener.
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
import com.mirolin.photopicker.widget.SquareImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class MultiPhotosAdapter extends RecyclerView.Adapter<MultiPhotosAdapter.ImageViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<PhotoItem> photos;
    private OnItemClickListener itemClickListener;

    public MultiPhotosAdapter(Context context, List<PhotoItem> listImage) {
        this.context = context;
        this.photos = listImage;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_multi_photo, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still gets taps; with none set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(v, position);
            }
        });
        String path = photos.get(position).path;
        // The marker follows isPicked at bind time, so a toggled item shows its new state only
        // after the adapter is notified and rebinds that cell.
        holder.btnUnpick.setImageResource(photos.get(position).isPicked ? R.drawable.ic_photo_picked : R.drawable.ic_photo_none_pick);
        File imageFile = new File(path);
        // Picasso loads the file asynchronously, shows the placeholder meanwhile, and scales and
        // crops the image to the configured thumbnail width and height.
        Picasso.with(context)
                .load(imageFile)
                .placeholder(R.drawable.ic_place_holder)
                .resize(LibConfig.getInstance().thumbW, LibConfig.getInstance().thumbH)
                .centerCrop()
                .into(holder.imgThumb);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero cells.
        return photos == null ? 0 : photos.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public SquareImageView imgThumb;
        public ImageView btnUnpick;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.btnUnpick = itemView.findViewById(R.id.btnUnPick);
            this.imgThumb = itemView.findViewById(R.id.item_folder_image_iv);
        }
    }
}
