/*
 * Offers one skin, named by the "skinIdentifier" argument, for unlocking by watching a rewarded
 * video, with buttons to leave or to open VipActivity. After the view exists, onActivityCreated
 * looks the skin up in SkinManager, plays its animation in a loop and dims the rewarded card while
 * no video is loaded. A listener placed on the shared AdManager brightens the card once a video
 * loads and, when a video closes with the reward earned, selects the skin and announces it on
 * EventBus.
 */
package com.syvevia.kondzilla.skins;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.SuperApplication;
import com.syvevia.kondzilla.events.SkinSelectedEvent;
import com.syvevia.kondzilla.managers.SkinManager;
import com.syvevia.kondzilla.managers.ads.AdManager;
import com.syvevia.kondzilla.managers.ads.RewardedAdListener;
import com.syvevia.kondzilla.model.Skin;
import com.syvevia.kondzilla.ui.dialogs.SimpleDialogFragment;
import com.syvevia.kondzilla.vip.VipActivity;

import org.greenrobot.eventbus.EventBus;

public class UnlockSkinFragment extends Fragment {
    @BindView(R.id.animation_preview) LottieAnimationView animationPreviewView;
    @BindView(R.id.tv_title) TextView titleTextView;
    @BindView(R.id.card_rewarded) CardView rewardedCard;

    private Unbinder unbinder;

    private Skin skin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_unlock_skin, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the arguments bundle set before the fragment is attached; the first skin whose
        // identifier equals this string wins.
        String skinIdentifier = getArguments().getString("skinIdentifier");

        for (Skin skin : SkinManager.getInstance().skins) {
            if (skin.identifier.equals(skinIdentifier)) {
                // The loop variable shadows the field, so this. is needed to store the match.
                this.skin = skin;

                break;
            }
        }

        titleTextView.setText(skin.name);
        animationPreviewView.setAnimation(skin.getAnimation());
        animationPreviewView.loop(true);
        animationPreviewView.playAnimation();

        // Half alpha marks the card as not yet usable; the card stays clickable, and
        // watchRewardedPressed handles the not-loaded case.
        if (AdManager.getInstance().isRewardedVideoLoaded()) {
            rewardedCard.setAlpha(1);
        } else {
            rewardedCard.setAlpha(0.5f);
        }

        // The listener sits on the shared AdManager and is cleared in onDestroyView(), so its callbacks stop
        // reaching this fragment's views after unbind.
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
                // Closing the video without earning the reward leaves the skin locked.
                if (AdManager.getInstance().isRewardEarned()) {
                    publishUnlockedSkin();
                }
            }
        });
    }

    @OnClick(R.id.cl_container) public void containerPressed() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.ib_quit) public void quitPressed() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.cl_be_vip) public void beVipPressed() {
        Intent i = new Intent(getActivity(), VipActivity.class);
        startActivity(i);
    }

    private void publishUnlockedSkin() {
        // The manager is updated before the event is posted, so subscribers that read selectedSkin
        // find the new skin.
        SkinManager.getInstance().selectedSkin = skin;
        EventBus.getDefault().post(new SkinSelectedEvent(skin));
    }

    @OnClick(R.id.cl_rewarded) public void watchRewardedPressed() {
        if (AdManager.getInstance().isRewardedVideoLoaded()) {
            AdManager.getInstance().showRewardedVideo();
        } else {
            // Tells the user no video has loaded yet and to try later; nothing else happens.
            SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(
                    "OPS !",
                    "Nenhum video ainda foi carregado, tente mais tarde.",
                    "OK", null, true, false);
            dialog.show(getActivity().getFragmentManager(), "dialog_simple");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        AdManager.getInstance().clearRewardedListener();

        // Hands the fragment to the application's RefWatcher so it can be reported if it is not
        // garbage collected.
        SuperApplication.getRefWatcher(getActivity()).watch(this);
    }
}
