/*
 * Shows a locked kit's music name, author and image, looked up in the repository by the id in the
 * fragment arguments. It offers two ways to unlock the kit: opening the VIP screen or watching a
 * rewarded video. While the view exists, a listener registered with the shared ad manager
 * brightens the rewarded card once a video loads. When a video closes with the reward earned, the
 * same listener marks the kit unlocked and posts a launch event on the default event bus. The
 * listener is registered in onCreateView and cleared in onDestroyView, and the two calls must stay
 * paired.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.SuperApplication;
import com.syvevia.kondzilla.managers.ads.AdManager;
import com.syvevia.kondzilla.managers.ads.RewardedAdListener;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.core.ImageLoader;
import com.syvevia.kondzilla.kit.KitLaunchEvent;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.KitOrigin;
import com.syvevia.kondzilla.ui.dialogs.SimpleDialogFragment;
import com.syvevia.kondzilla.vip.VipActivity;

public class UnlockKitFragment extends Fragment {


    @BindView(R.id.tv_music_name)
    TextView musicTextView;
    @BindView(R.id.tv_author)
    TextView authorTextView;
    @BindView(R.id.iv_kit)
    ImageView kitImageView;
    @BindView(R.id.card_rewarded)
    CardView rewardedCard;


    /**
     * Read from the arguments and passed on unchanged in the launch event; they are null when the
     * arguments lack them.
     */
    String category;
    KitOrigin origin;

    private Kit kit;
    private Unbinder unbinder;

    public UnlockKitFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("UnlockKitFragment", "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        View v = inflater.inflate(R.layout.fragment_unlock_kit, container, false);
        unbinder = ButterKnife.bind(this, v);

        if (getArguments() != null) {
            // A missing KIT_ID falls back to the default kit id, while origin and category simply
            // stay null if their keys are absent.
            String kitId = getArguments().getString("KIT_ID", Kit.getDefaultKitId());
            origin = (KitOrigin) getArguments().getSerializable("origin");
            category = getArguments().getString("category");

            kit = KitRepository.getInstance().findById(kitId);
            musicTextView.setText(kit.getMusicName());
            authorTextView.setText(kit.getAuthor());

            // The image loader runs only for a non-empty URL; otherwise the layout's own image
            // stays in place.
            if (kit.getImageUrl() != null && !kit.getImageUrl().isEmpty())
                ImageLoader.load(getContext(), kitImageView, kit.getImageUrl(), R.drawable.img_placeholder_kit, null);
        }

        // Half opacity signals that no rewarded video is ready, but the card stays clickable, and
        // watchRewardedPressed shows a dialog in that case.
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
                // the kit is only unlocked when the reward was earned
                if (AdManager.getInstance().isRewardEarned()) {
                    // The repository records the unlock before the launch event is posted.
                    KitRepository.getInstance().setUnlocked(kit, true);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new KitLaunchEvent(kit, origin, category, false));
                }
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        Log.d("UnlockKitFragment", "onDestroyView() called");
        super.onDestroyView();
        // Unbinding nulls the bound views, so the ad listener is cleared right after; otherwise a
        // later load callback would set alpha on a null card.
        unbinder.unbind();
        AdManager.getInstance().clearRewardedListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher so that a retained
        // instance can be reported.
        SuperApplication.getRefWatcher(getActivity()).watch(this);
    }

    @OnClick
    public void quitPressed() {
        getActivity().onBackPressed();
    }

    @OnClick
    public void containerPressed() {
        getActivity().onBackPressed();
    }

    @OnClick
    public void beVipPressed() {
        startActivity(new Intent(getActivity(), VipActivity.class));
    }

    @OnClick
    public void watchRewardedPressed() {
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
}
