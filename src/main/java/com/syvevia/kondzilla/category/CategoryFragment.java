/*
 * Shows the kits of one category, chosen by the CATEGORY_ID argument, in a grid under the
 * category's title. A kit click or download request is turned into an EventBus event for other
 * screens to handle, and a KitsChangedEvent redraws the grid. The view bindings and the EventBus
 * registration made in onCreateView are released in onDestroyView.
 */
package com.syvevia.kondzilla.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.core.CategoryRepository;
import com.syvevia.kondzilla.events.KitsChangedEvent;
import com.syvevia.kondzilla.kit.KitAdapter;
import com.syvevia.kondzilla.kit.KitDownloadEvent;
import com.syvevia.kondzilla.kit.KitSelectedEvent;
import com.syvevia.kondzilla.model.Category;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.KitOrigin;
import com.syvevia.kondzilla.util.ResourceLookup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryFragment extends Fragment {

    @BindView(R.id.rv_kits)
    RecyclerView kitsRecyclerView;
    @BindView(R.id.tv_title)
    TextView mTitle;

    private Unbinder unbinder;
    /**
     * The adapter is given this list as is; onMessageEvent only asks it to redraw and fetches
     * nothing new.
     */
    private List<Kit> kits;
    private String categoryTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category, container, false);

        //bind butter knife
        unbinder = ButterKnife.bind(this, view);

        // With no arguments the title and grid stay unset, but the registration below still runs.
        if (getArguments() != null) {

            String categoryId = getArguments().getString("CATEGORY_ID");
            Category category = CategoryRepository.getInstance().getCategoryById(categoryId);

            // getCategoryById's result is used unchecked, so an unknown CATEGORY_ID fails here.
            categoryTitle = category.getName();

            // The stored name is also a lookup key: when ResourceLookup returns an id other than
            // -1, that string resource replaces the title, and otherwise the raw name is shown.
            int resourceId = ResourceLookup.getResourceId(categoryTitle);

            if (resourceId != -1) {
                categoryTitle = getString(resourceId);
            }

            // get kits for category
            kits = CategoryRepository.getInstance().getKits(category);

            mTitle.setText(categoryTitle);

            // show kits in a two-column grid
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
            kitsRecyclerView.setLayoutManager(layoutManager);
            KitAdapter kitAdapter = new KitAdapter(kits,KitAdapter.KitLayout.layout2,
                    new KitAdapter.KitClickListener() {

                        @Override
                        public void onKitSelected(Kit kit) {
                            // The event carries category.getName(), the raw name, not the possibly
                            // translated title shown on screen.
                            EventBus.getDefault().post(new KitSelectedEvent(kit, KitOrigin.CATEGORY_SCREEN, category.getName()));

                        }

                        @Override
                        public void onKitDownload(Kit kit) {
                            EventBus.getDefault().post(new KitDownloadEvent(kit));
                        }
                    });
            kitsRecyclerView.setAdapter(kitAdapter);
        }

        // Registration is undone in onDestroyView(); calling this twice for one instance would make EventBus
        // throw.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitsChangedEvent event) {
        // Redraws every item from the kits list the adapter already holds.
        kitsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The annotation names no id; the binding class attaches this method to the R.id.ib_back view.
     */
    @OnClick
    void back(){
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
