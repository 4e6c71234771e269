/*
 * Shows an unlock screen without kit details, holding a VIP entry and a rewarded-video card. In
 * onCreateView it registers a listener with the shared ad manager that raises the card to full
 * opacity once a video loads. When a video closes with the reward earned, the listener posts a
 * KitUnlockedEvent on the default event bus. onDestroyView unbinds the views and then clears that
 * listener. Both the quit handler and the container handler lead back through the activity's back
 * press.
 */
package com.syvevia.kondzilla.kit.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.SuperApplication;
import com.syvevia.kondzilla.managers.ads.AdManager;
import com.syvevia.kondzilla.managers.ads.RewardedAdListener;
import com.syvevia.kondzilla.ui.dialogs.SimpleDialogFragment;
import com.syvevia.kondzilla.vip.VipActivity;

public class UnlockTutorialFragment extends Fragment {

    private Unbinder unbinder;

    @BindView(R.id.card_rewarded)
    CardView rewardedCard;

    public UnlockTutorialFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("UnlockTutorialFragment", "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        View v = inflater.inflate(R.layout.fragment_unlock_tutorial, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Half opacity signals that no rewarded video is ready yet; the card still reacts to
        // clicks.
        if (AdManager.getInstance().isRewardedVideoLoaded()) {
            rewardedCard.setAlpha(1);
        } else {
            rewardedCard.setAlpha(.5f);
        }

        AdManager.getInstance().setRewardedListener(new RewardedAdListener() {
            @Override
            public void onRewardedVideoLoaded() {
                rewardedCard.setAlpha(1);
            }

            @Override
            public void onRewardedVideoOpened() {
            }

            @Override
            public void onRewardedVideoFailed() {
            }

            @Override
            public void onRewardedVideoClosed() {
                // Closing the video without earning the reward posts nothing, so the screen stays
                // as it was.
                if (AdManager.getInstance().isRewardEarned()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new KitUnlockedEvent());
                }
            }
        });

        return v;
    }

    @OnClick
    public void beVipPressed() {
        startActivity(new Intent(getActivity(), VipActivity.class));
    }

    @OnClick
    public void watchRewardedPressed() {
        // A tap made while no video is loaded opens a simple dialog instead of the ad.
        if (AdManager.getInstance().isRewardedVideoLoaded()) {
            AdManager.getInstance().showRewardedVideo();
        } else {
            SimpleDialogFragment.newInstance("OPS !",
                    "Nenhum video ainda foi carregado, tente mais tarde.",
                    "OK",
                    null,
                    true, false).show(getActivity().getFragmentManager(), "dialog_simple");
        }
    }

    @OnClick
    public void containerPressed() {
        getActivity().onBackPressed();
    }

    @OnClick
    public void quitPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        Log.d("UnlockTutorialFragment", "onDestroyView() called");
        super.onDestroyView();
        // Clearing the listener after unbinding keeps a late load callback from touching the card,
        // which is now null.
        unbinder.unbind();
        AdManager.getInstance().clearRewardedListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the destroyed fragment to the application's reference watcher so that, if it
        // stays reachable, the leak can be reported.
        SuperApplication.getRefWatcher(getActivity()).watch(this);
    }
}
