/*
 * Shows a list of ResolveInfo entries as rows of icon plus label, each inflated from
 * share_app_item. Both the icon and the label are loaded through the PackageManager passed to the
 * constructor. Each holder's label gets the app-wide typeface from AppConfigs when it is created.
 * A tap reports the row's position to an optional OnItemClickListener, and that position indexes
 * the same list given to the constructor.
 */
package com.mileno.photoeditor.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.photoeditor.AppConfigs;
import com.mileno.photoeditor.R;

import java.util.List;

public class ShareAppsAdapter extends RecyclerView.Adapter<ShareAppsAdapter.AppViewHolder> {

    private List<ResolveInfo> apps;
    private LayoutInflater inflater;
    private PackageManager packageManager;
    private OnItemClickListener itemClickListener;

    public ShareAppsAdapter(Context context, PackageManager packageManager, List<ResolveInfo> apps) {
        inflater = LayoutInflater.from(context);
        this.apps = apps;
        this.packageManager = packageManager;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.share_app_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        ResolveInfo info = apps.get(position);
        // loadIcon and loadLabel run on every bind and nothing is cached here, so a row that
        // scrolls back into view loads both again.
        Drawable drawable = info.loadIcon(packageManager);
        holder.icon.setImageDrawable(drawable);
        holder.label.setText(info.loadLabel(packageManager));
        // The listener is replaced on each bind, so a recycled holder always reports its current
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // With no listener set, the tap does nothing.
                    itemClickListener.onItemClicked(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return apps == null ? 0 : apps.size();
    }


    class AppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView label;

        AppViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.share_intent_item_icon);
            this.label = (TextView) view.findViewById(R.id.share_intent_item_text);
            // The typeface is applied once per holder rather than on each bind, since the holder
            // keeps the same TextView for its whole life.
            this.label.setTypeface(AppConfigs.getInstance().APP_TYPE_FACE);
        }
    }
}
