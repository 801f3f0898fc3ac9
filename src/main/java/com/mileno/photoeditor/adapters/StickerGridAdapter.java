/*
 * Shows StickerItem images in a RecyclerView, one item_sticker cell per entry. Picasso loads each
 * item's image path into the cell, fit and centred inside. Taps report the cell's position to a
 * listener set through setItemClickListener, which is spelled differently from the other adapters'
 * setOnItemClickListener. With no listener, taps are ignored.
 */
package com.mileno.photoeditor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mileno.photoeditor.R;
import com.mileno.photoeditor.models.StickerItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.StickerViewHolder> {

    private OnItemClickListener itemClickListener;
    private LayoutInflater inflater;
    private List<StickerItem> stickers;
    private Context context;

    public StickerGridAdapter(Context context, List<StickerItem> data) {
        this.context = context;
        // Taking the inflater from the LAYOUT_INFLATER_SERVICE system service gives the same
        // result as LayoutInflater.from(context).
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        stickers = data;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {
        StickerItem item = stickers.get(position);
        Picasso.with(context)
                .load(item.image)
                .fit()
                .centerInside()
                .into(holder.image);
        // Setting a new click listener on each bind keeps the captured position in step with the
        // item now shown by a recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position indexes the stickers list passed to the constructor.
                    itemClickListener.onItemClicked(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return stickers == null ? 0 : stickers.size();
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        StickerViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.stickerimg);
        }
    }
}
