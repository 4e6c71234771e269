/*
 * Lists the files in the shared recordings directory and lets the user share or delete one from a
 * popup menu. onCreateView binds the views, fills records from the directory and hands that list
 * to a RecordListAdapter, which reports taps back through onRecordClick. The tapped file is kept
 * in selectedFile, and the share or delete menu action then works on it. Delete asks for storage
 * write permission through Dexter; once the permission is granted, it reloads the directory and
 * pushes the new list to the adapter. onStop stops playback, and onDestroyView releases both the
 * bindings and the adapter.
 */
package com.syvevia.kondzilla.ui.recordui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.SuperApplication;
import com.syvevia.kondzilla.adapter.RecordListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ListRecordFragment extends Fragment implements RecordListAdapter.RecordClickListener {

    @BindView
    public RecyclerView rv_record;

    @BindView
    LinearLayout noRecordMessage;

    /**
     * Set on each tap in onRecordClick and read later by shareRecord and deleteRecord, so it names
     * the file whose menu was opened last.
     */
    public File selectedFile;
    private RecordListAdapter adapter;
    private Unbinder unbinder;
    /**
     * Rebuilt as a new list by each loadRecords call. The adapter only sees the new list after
     * setRecordings is called.
     */
    private ArrayList<File> records;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass method is called by the name onCreate.
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_list_record, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Must run after binding, because loadRecords sets noRecordMessage's visibility. It must
        // also run before the adapter is created, because it creates the records list the adapter
        // receives.
        loadRecords();

        adapter = new RecordListAdapter(getActivity(), records, false);

        rv_record.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_record.setAdapter(adapter);
        adapter.setOnRecordClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView, and the adapter's player.
        unbinder.unbind();
        adapter.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registers this fragment with the application's reference watcher once the fragment is
        // destroyed.
        SuperApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onStop() {
        // Playback is stopped before the superclass stop, so audio does not keep playing after the
        // fragment stops.
        adapter.stopPlayback();
        super.onStop();
    }

    @Override
    public void onRecordClick(File file, View v) {
        selectedFile = file;
        final PopupMenu popupMenu = new PopupMenu(getActivity(), v, Gravity.LEFT);
        popupMenu.getMenuInflater().inflate(R.menu.record_options, popupMenu.getMenu());
        popupMenu.show();
        // Returning true marks a share or delete click as handled. Other ids return false and are
        // left to the menu.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.share:
                        shareRecord();
                        return true;
                    case R.id.delete:
                        deleteRecord();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * A missing or empty directory makes listFiles return null or an empty array, and both cases
     * show the no-records message. In the null case, Arrays.asList throws inside the try, the
     * exception is printed and records stays empty.
     */
    public void loadRecords() {
        File file = new File(SaveRecordActivity.recordingsDirectory);
        records = new ArrayList<>();
        if (file.listFiles() == null || file.listFiles().length == 0) {
            noRecordMessage.setVisibility(View.VISIBLE);
        } else {
            noRecordMessage.setVisibility(View.GONE);
        }
        try {
            records.addAll(Arrays.asList(file.listFiles()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick
    public void back() {
        // Pops the activity's back stack, returning to what was shown before this fragment.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    void shareRecord() {
        // A content URI from the app's FileProvider, which the chosen app is allowed to read.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", selectedFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share Record File"));
    }

    void deleteRecord() {
        PermissionListener dialogPermissionListener = SnackbarOnDeniedPermissionListener.Builder
                .with(getActivity().findViewById(android.R.id.content),
                        R.string.app_permission_storage)
                .withOpenSettingsButton(R.string.app_permission_settings)
                .build();
        PermissionListener permission = new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // The list is reloaded from disk after the delete, so it shows what the directory
                // actually holds.
                selectedFile.delete();
                loadRecords();
                adapter.setRecordings(records);
            }
            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {}
            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
            }
        };

        // The composite calls both listeners: the first deletes the file when permission is
        // granted, and the second shows a snackbar with a settings button when it is denied.
        PermissionListener compositePermissionListener = new CompositePermissionListener(permission, dialogPermissionListener);

        // check() returns at once. The deletion happens later in onPermissionGranted, either after
        // the user grants the permission or immediately if it is already held.
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(compositePermissionListener)
                .check();

    }
}
