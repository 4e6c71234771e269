/*
 * Shows one kit's music name, author and image, looked up in KitRepository from the KIT_ID
 * argument. Tapping the background or the quit button goes back; tapping play posts a PlayKitEvent
 * for that kit, with true as its second argument, and then goes back.
 */
package com.syvevia.kondzilla.kit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.syvevia.kondzilla.core.ImageLoader;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.events.PlayKitEvent;
import com.syvevia.kondzilla.model.Kit;

import org.greenrobot.eventbus.EventBus;

public class PreviewKitFragment extends Fragment {

    @BindView(R.id.tv_music_name)
    TextView musicTextView;
    @BindView(R.id.tv_author)
    TextView authorTextView;
    @BindView(R.id.iv_kit)
    ImageView kitImageView;

    private Unbinder unbinder;
    /**
     * Stays null when the fragment has no arguments, and playPressed then posts its event with a
     * null kit.
     */
    private Kit kit;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_kit, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null) {

            // A missing KIT_ID falls back to the default kit; a null result from findById would fail
            // on the next line.
            String kitId = args.getString("KIT_ID", Kit.getDefaultKitId());

            kit = KitRepository.getInstance().findById(kitId);

            musicTextView.setText(kit.getMusicName());
            authorTextView.setText(kit.getAuthor());

            // The image is loaded only for a non-null, non-empty URL, with img_placeholder_kit as
            // the placeholder; otherwise the ImageView keeps whatever the layout gave it.
            if (kit.getImageUrl() != null && !kit.getImageUrl().isEmpty()) {
                ImageLoader.load(getContext(), kitImageView, kit.getImageUrl(), R.drawable.img_placeholder_kit, null);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.cl_container)
    public void containerPressed() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.ib_quit)
    public void quitPressed() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.cl_play)
    public void playPressed() {
        // The event is posted before the back press, and carries the kit loaded in onCreateView.
        EventBus.getDefault().post(new PlayKitEvent(kit, true));
        getActivity().onBackPressed();
    }
}
