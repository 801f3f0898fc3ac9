/*
 * Feeds a RecyclerView with one cell per font, drawn in that font. Each cell shows the sample
 * text, or the font's name when no sample is set. A typeface is created from assets only when its
 * cell is first bound, and is then stored on the ItemFont, so the caller's list shares it. Taps
 * are passed to the registered listener with the position the cell was bound at.
 */
package com.fendalio.typography;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FontPreviewAdapter extends RecyclerView.Adapter<FontPreviewAdapter.FontPreviewViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<ItemFont> fonts;
    private OnFontItemClickListener itemClickListener;
    private String sampleText;

    public FontPreviewAdapter(Context context, List<ItemFont> fonts) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fonts = fonts;
    }

    public void setOnItemClickListener(OnFontItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSampleText(String text) {
        // Only cells bound after this call use the new text, because no refresh is requested here.
        sampleText = text;
    }

    @Override
    public FontPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_font_layout, parent, false);
        return new FontPreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontPreviewViewHolder holder, final int position) {
        holder.setFont(fonts.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // position is the value from this bind. The listener is read at click time, so
                    // one registered later still receives the tap.
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return fonts == null ? 0 : fonts.size();
    }

    public class FontPreviewViewHolder extends RecyclerView.ViewHolder {

        private TextView previewText;

        public FontPreviewViewHolder(View itemView) {
            super(itemView);
            // If the layout has no such view, setFont leaves the cell untouched.
            previewText = (TextView) itemView.findViewById(R.id.itemFontPreview);
        }

        public void setFont(ItemFont itemFont) {
            if (previewText != null) {
                // Load the typeface lazily and cache it on the item
                if (itemFont.typeface == null) {
                    itemFont.typeface = Typeface.createFromAsset(context.getAssets(), itemFont.path);
                }
                previewText.setTypeface(itemFont.typeface);
                previewText.setText(TextUtils.isEmpty(sampleText) ? itemFont.name : sampleText);
            }
        }

    }
}
