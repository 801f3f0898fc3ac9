/*
 * Shows the currently picked photos as thumbnails, each with a remove button. Pressing the button
 * flips that item's isPicked flag in place and reports the item to an OnPhotoSelectedListener. The
 * adapter does not take the item out of its list itself, so the owner must update the list and
 * notify the adapter.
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
import com.mirolin.photopicker.fragment.OnPhotoSelectedListener;
import com.mirolin.photopicker.model.PhotoItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class PickedPhotoAdapter extends RecyclerView.Adapter<PickedPhotoAdapter.PickedPhotoViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<PhotoItem> items;
    /**
     * Optional; if it is unset, pressing remove still flips isPicked but nobody is told.
     */
    private OnPhotoSelectedListener photoSelectedListener;

    public PickedPhotoAdapter(Context context, List<PhotoItem> photos) {
        this.context = context;
        this.items = photos;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnPhotoSelectedListener(OnPhotoSelectedListener listener) {
        photoSelectedListener = listener;
    }

    @Override
    public PickedPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_picked_photo, parent, false);
        return new PickedPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PickedPhotoViewHolder holder, final int position) {
        // The lambda below captures this item object, so the button acts on the item bound here
        // even if the list changes before the next bind.
        PhotoItem item = items.get(position);
        holder.btnRemove.setOnClickListener(view -> {
            // The flag is toggled rather than set to false, so a second press before the owner
            // refreshes marks the item as picked again.
            item.isPicked = !item.isPicked;
            if (photoSelectedListener != null) {
                photoSelectedListener.onPhotoSelected(item);
            }
        });
        File imageFile = new File(item.path);
        // No placeholder is set here; the image is cropped to thumbW by thumbH.
        Picasso.with(context)
                .load(imageFile)
                .centerCrop()
                .resize(LibConfig.getInstance().thumbW, LibConfig.getInstance().thumbH)
                .into(holder.imvPhoto);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells.
        return items == null ? 0 : items.size();
    }

    public class PickedPhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView imvPhoto;
        public ImageView btnRemove;

        public PickedPhotoViewHolder(View itemView) {
            super(itemView);
            imvPhoto = itemView.findViewById(R.id.imvPhoto);
            btnRemove = itemView.findViewById(R.id.btnRemove);
        }
    }
}
