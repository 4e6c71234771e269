/*
 * Shows the profile kit list from KitRepository in a vertical RecyclerView and keeps it current
 * through EventBus. The view is bound and the fragment registered for events in onCreateView, and
 * both are undone in onDestroyView, so the event handlers run only while the bound views and
 * adapter exist. A ModelUpdatedEvent refetches the list, while a KitsChangedEvent only redraws the
 * items already held.
 */
package com.syvevia.kondzilla.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.SuperApplication;
import com.syvevia.kondzilla.events.KitsChangedEvent;
import com.syvevia.kondzilla.events.ModelUpdatedEvent;
import com.syvevia.kondzilla.managers.KitRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends Fragment {
    @BindView(R.id.list) RecyclerView recyclerView;

    private Unbinder unbinder;

    private ProfileAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Set the adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        adapter = new ProfileAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setItems(KitRepository.getInstance().getProfileKits());

        // Paired with the unregister in onDestroyView; EventBus rejects a second register of the
        // same subscriber, so each created view needs its matching teardown.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SuperApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ib_back__profile) public void back() {
        getActivity().onBackPressed();
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so the adapter may be touched even when the
     * event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModelUpdatedEvent event) {
        adapter.setItems(KitRepository.getInstance().getProfileKits());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitsChangedEvent event) {
        adapter.notifyDataSetChanged();
    }
}
