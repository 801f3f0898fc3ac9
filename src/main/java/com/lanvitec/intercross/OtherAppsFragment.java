/*
 * Dialog fragment that shows the app list from CrossDialog.listApps. onCreateDialog builds an
 * AlertDialog around a custom view that holds a RecyclerView and a close button, which dismisses
 * the dialog.
 */
package com.lanvitec.intercross;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitec.intercross.decoration.ItemDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment showing a dialog with other apps
 */
public class OtherAppsFragment extends DialogFragment {
    private RecyclerView recyclerView;
    private OtherAppsAdapter adapter;
    ArrayList<HashMap<String, String>> apps;
    private View dialogView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createOtherAppsDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public AlertDialog createOtherAppsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Null root: the inflated view is handed to the builder rather than attached to a parent
        // here.
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_otherapps, null);
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
        adapter = new OtherAppsAdapter(getActivity());
        dialogView.findViewById(R.id.cerrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // setupList attaches the adapter before addItems fills it; addItems then triggers the
        // rebind.
        setupList();
        // A null list makes addItems throw NullPointerException while the dialog is being created.
        apps = CrossDialog.listApps;
        adapter.addItems(apps);
        builder.setView(dialogView);
        return builder.create();
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Dividers are added only on API 21 (Lollipop) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.addItemDecoration(new ItemDividerDecoration(getActivity()));
        }
    }


}
