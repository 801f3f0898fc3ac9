package com.mileno.photoeditor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mileno.photoeditor.AppConfigs;
import com.mileno.photoeditor.R;
import com.mileno.photoeditor.adapters.StickerGridAdapter;
import com.mileno.photoeditor.models.StickerCategory;
import com.mileno.photoeditor.models.StickerItem;

import java.util.List;

/**
 * Grid of the stickers of the category whose id is in the STICKER_CATEGORY_ID argument; a tap
 * hands the sticker to the host activity, which must implement OnStickerSelectedListener.
 */
public class StickerTabFragment extends Fragment {
    private static final int COLUMNS = 5;

    public interface OnStickerSelectedListener {
        void onStickerSelected(StickerItem sticker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.fragment_sticker_tab, container, false);
        // The fragment must have arguments; a missing key reads as 0.
        int categoryId = getArguments().getInt("STICKER_CATEGORY_ID");
        // Stays null when no category has the id; with duplicate ids the last match is used.
        // AppConfigs stickers must be set before this view is made.
        List<StickerItem> stickers = null;
        // Looked up by id, since ids can skip numbers and so differ from list positions.
        for (StickerCategory category : AppConfigs.getInstance().stickers) {
            if (category.id == categoryId) {
                stickers = category.getStickers();
            }
        }
        // An effectively final copy for the click handler.
        final List<StickerItem> shown = stickers;
        StickerGridAdapter adapter = new StickerGridAdapter(getContext(), shown);
        adapter.setItemClickListener((view, position) ->
                ((OnStickerSelectedListener) getActivity()).onStickerSelected(shown.get(position)));
        grid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        grid.setAdapter(adapter);
        return grid;
    }
}
