/*
 * Builds a four-column grid of the frames FrameLoader reads from the assets and passes a tapped
 * cell's frame to the hosting activity. The list is read each time the view is created. The click
 * listener captures that same list, so a tapped position indexes exactly what the adapter shows.
 */
package com.mileno.photoeditor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mileno.photoeditor.R;
import com.mileno.photoeditor.adapters.ListFrameAdapter;
import com.mileno.photoeditor.assets.FrameLoader;
import com.mileno.photoeditor.models.FrameEntity;

import java.util.List;

/**
 * Grid of all asset frames; a tap hands the frame to the host activity, which must implement
 * OnFrameSelectedListener.
 */
public class ListFrameFrament extends Fragment {
    private static final int COLUMNS = 4;

    public interface OnFrameSelectedListener {
        void onFrameSelected(FrameEntity frame);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.fragment_list_frame, container, false);
        final List<FrameEntity> frames = new FrameLoader(getContext()).readFramesFromAsset();
        ListFrameAdapter adapter = new ListFrameAdapter(getContext(), frames);
        // The host is cast only when a cell is tapped, so a host that does not implement
        // OnFrameSelectedListener fails then with a ClassCastException, not when the fragment is
        // attached.
        adapter.setOnItemClickListener((view, position) ->
                ((OnFrameSelectedListener) getActivity()).onFrameSelected(frames.get(position)));
        grid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        grid.setAdapter(adapter);
        return grid;
    }
}
