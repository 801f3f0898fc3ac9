/*
 * RecyclerView adapter that lists apps from a list of string maps, reading "nombre", "img_url" and
 * "bundle_id" from each. addItems replaces the list and refreshes it, and onCreateViewHolder
 * inflates a row. onBindViewHolder fills in the name and image and attaches a click handler that
 * opens the app's store listing, falling back to the web page.
 */
package com.lanvitec.intercross;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.AppsViewHolder> {
    Context context;
    /**
     * Adapter-owned list that the holder's click handler also reads, since AppsViewHolder is an
     * inner class.
     */
    ArrayList<HashMap<String, String>> items;

    public OtherAppsAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public AppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_otherapp, parent, false);
        return new AppsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppsViewHolder holder, int position) {
        HashMap<String, String> app = this.items.get(position);
        holder.setName(app.get("nombre"));
        holder.setImage(app.get("img_url"));
        holder.setOnClickListener();
    }

    /**
     * Replaces all rows: entries are copied into the adapter's list (the maps themselves stay
     * shared), then every row rebinds. A null argument throws NullPointerException at once.
     */
    public void addItems(ArrayList<HashMap<String, String>> items) {
        if (items == null) {
            throw new NullPointerException("The items cannot be null");
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AppsViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;
        View rootView;

        public AppsViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.name);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.rootView = itemView;
        }

        public void setName(String name) {
            this.nameView.setText(name);
        }

        public void setImage(String img_url) {
            Picasso.with(context).load(img_url).into(imageView);
        }

        public void setOnClickListener() {
            // Captured at bind time; the handler looks up the item at this index when the row is
            // clicked.
            final int position = getAdapterPosition();
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String bundle_id = items.get(position).get("bundle_id");

                    try {
                        // Tries the market scheme first and falls back to the web URL if no app
                        // handles it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bundle_id)));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + bundle_id)));
                    }

                }
            });
        }
    }

}
