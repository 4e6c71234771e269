/*
 * Shows the kit feed in a vertical RecyclerView backed by FeedAdapter and refreshes it when a
 * KitsChangedEvent arrives on the default EventBus. Each onCreateView asks KitRepository to load
 * kits, binds views through KitFeedFragment_ViewBinding and subscribes to the bus, and
 * onDestroyView undoes the binding and the subscription.
 */
package com.syvevia.kondzilla.ui.tabfragments;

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
import com.syvevia.kondzilla.adapter.feedadapter.FeedAdapter;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.events.KitsChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KitFeedFragment extends Fragment {


    @BindView(R.id.rv_kitfeed)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    private FeedAdapter feedAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_kits, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Loading starts before the adapter exists; this fragment reacts to loaded data only
        // through the KitsChangedEvent handler below.
        KitRepository.getInstance().loadKits();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        feedAdapter = new FeedAdapter( getContext());

        recyclerView.setAdapter(feedAdapter);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Registration happens in onCreateView and unregistration in onDestroyView(), so events only reach the
        // fragment while its view exists.
        EventBus.getDefault().register(this);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // feedAdapter is still set after unbind, so an event delivered before this unregister can
        // still reach it safely.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SuperApplication.getRefWatcher(getActivity()).watch(this);
    }

    @OnClick
    void back(){
        getActivity().onBackPressed();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitsChangedEvent event) {
        // feedAdapter is assigned before register in onCreateView, so it is set whenever this
        // runs, and ThreadMode.MAIN keeps the adapter work on the main thread.
        feedAdapter.reload();
    }
}
