/*
 * Lists the skins held by SkinManager in a RecyclerView, and closes itself through the activity's
 * back handling when the footer or the surrounding container is tapped. Views are bound and the
 * EventBus subscription is made in onCreateView, and both are undone in onDestroyView. While
 * subscribed, a PadsCreatedEvent refreshes the list once purchase setup is done. After destruction
 * the instance is handed to LeakCanary's RefWatcher.
 */
package com.syvevia.kondzilla.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.syvevia.kondzilla.adapter.SkinRecyclerViewAdaper;
import com.syvevia.kondzilla.events.PadsCreatedEvent;
import com.syvevia.kondzilla.managers.PurchaseManager;
import com.syvevia.kondzilla.managers.SkinManager;
import com.syvevia.kondzilla.model.Skin;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkinListFragment extends Fragment {

    /**
     * Replaced in onCreateView by the list SkinManager holds, so the adapter is given that list
     * rather than this empty one.
     */
    List<Skin> skins = new ArrayList<>();
    public SkinRecyclerViewAdaper adapter;

    private Unbinder unbinder;

    /**
     * Filled from recyclerview_skins by SkinListFragment_ViewBinding when bind runs.
     */
    @BindView
    RecyclerView recyclerViewSkins;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skin_list, container, false);
        // Binding must come before recyclerViewSkins is used below, because the field is null
        // until then.
        unbinder = ButterKnife.bind(this, view);

        skins = SkinManager.getInstance().skins;
        adapter = new SkinRecyclerViewAdaper(skins);
        recyclerViewSkins.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Registration happens in onCreateView and is undone in onDestroyView together with unbind; the two
        // must stay paired, or a second registration of this subscriber is rejected by EventBus.
        EventBus.getDefault().register(this);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // watch makes LeakCanary report this fragment if it is still reachable after destruction,
        // for example through a listener that was not removed.
        RefWatcher refWatcher = SuperApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Delivered on the main thread, as adapter updates require; the subscription exists only
     * between onCreateView and onDestroyView, so adapter is set whenever this runs. The refresh is
     * skipped unless PurchaseManager reports setup done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PadsCreatedEvent event){
        if(PurchaseManager.getInstance().setupDone)
            adapter.notifyDataSetChanged();
    }

    /**
     * Both click handlers close this fragment the same way, by passing a back press to the
     * activity; the binding class wires them to the footer and the container.
     */
    @OnClick
    public void removeSkinFragment(){
        getActivity().onBackPressed();
    }

    @OnClick
    public void containerPressed(){
        getActivity().onBackPressed();
    }
}
