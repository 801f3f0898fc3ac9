/*
 * Binds a list of FrameEntity objects to RecyclerView rows inflated from item_frame. Picasso loads
 * each entity's path into the row's thumbnail, scaled to fit and centred inside. A tap on a row is
 * passed with its position to an OnItemClickListener that can be set after construction; with none
 * set, taps are ignored.
 */
package com.mileno.photoeditor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mileno.photoeditor.R;
import com.mileno.photoeditor.models.FrameEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListFrameAdapter extends RecyclerView.Adapter<ListFrameAdapter.FrameViewHolder> {
    private List<FrameEntity> entities;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private Context context;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public ListFrameAdapter(Context context, List<FrameEntity> entities) {
        this.context = context;
        // The inflater is built once from the given context and reused for every row created.
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_frame, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, final int position) {
        FrameEntity entity = entities.get(position);
        Picasso.with(context)
                .load(entity.path)
                .fit()
                .centerInside()
                .into(holder.thumbnail);
        // A new click listener is attached on every bind, replacing the one left from the holder's
        // previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position reported is the one captured when this holder was last bound,
                    // and it indexes the entities list given to the constructor.
                    itemClickListener.onItemClicked(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return entities == null ? 0 : entities.size();
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        FrameViewHolder(View view) {
            super(view);
            // The thumbnail view is looked up once per holder, so rebinding a recycled row skips
            // the search.
            thumbnail = (ImageView) view.findViewById(R.id.imgvFrameThumb);
        }
    }
}
