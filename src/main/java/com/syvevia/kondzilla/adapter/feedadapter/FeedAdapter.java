/*
 * Drives the feed's vertical list, where each top-level Category from CategoryRepository becomes
 * one row whose layout is chosen by the category's numeric type. getItemViewType and
 * onBindViewHolder both read that type, and onCreateViewHolder maps it to one of three holder
 * classes. Each holder's bind looks its category up again through the adapter's shared items list
 * and builds its own nested adapter from the repository's sub-categories or kits. Clicks are not
 * handled here; they are posted on the default EventBus as FeedItemClickEvent, KitSelectedEvent or
 * KitDownloadEvent. The category list is read only at construction and in reload.
 */
package com.syvevia.kondzilla.adapter.feedadapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.core.CategoryRepository;
import com.syvevia.kondzilla.events.feed.FeedItemClickEvent;
import com.syvevia.kondzilla.kit.KitAdapter;
import com.syvevia.kondzilla.kit.KitDownloadEvent;
import com.syvevia.kondzilla.kit.KitSelectedEvent;
import com.syvevia.kondzilla.model.Category;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.KitOrigin;
import com.syvevia.kondzilla.util.ResourceLookup;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Shared with the inner holders through FeedAdapter.this.items, and replaced as a whole by
     * reload rather than changed in place.
     */
    private List<Category> items;

    public FeedAdapter(Context context) {
        this.context = context;
        this.items = CategoryRepository.getInstance().getCategories();
    }

    /**
     * Re-reads the category list and redraws every row. Rows are not diffed, so every visible
     * holder rebinds and builds a new nested adapter.
     */
    public void reload() {
        items = CategoryRepository.getInstance().getCategories();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Types 100 to 103 all share the carousel layout and holder class. Type 1 and any unknown
        // type only log and return null.
        switch (viewType) {
            case 1:
                Log.e("FeedAdapter", "" + viewHolder + " - " + viewType);
                break;
            case 2:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedtype_2, parent, false);
                viewHolder = new ViewHolderType2(v1);
                break;
            case 3:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedtype_3, parent, false);
                viewHolder = new ViewHolderType3(v2);
                break;
            case 100:
                View v4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedtype_100, parent, false);
                viewHolder = new ViewHolderType100(v4);
                break;
            case 101:
                View v5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedtype_100, parent, false);
                viewHolder = new ViewHolderType100(v5);
                break;
            case 102:
                View v6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedtype_100, parent, false);
                viewHolder = new ViewHolderType100(v6);
                break;
            case 103:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedtype_100, parent, false);
                viewHolder = new ViewHolderType100(v);
                break;
            default:
                Log.e("FeedAdapter", "" + viewHolder + " - " + viewType);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is cast to int the same way as in getItemViewType, so the holder passed in is
        // the one onCreateViewHolder built for that type.
        int type = (int) items.get(position).getType();
        final Category category = items.get(position);
        String title = category.getName();
        // A name that matches a string resource is shown translated. -1 means there is no match,
        // and the stored name is shown as is.
        int categoryName = ResourceLookup.getResourceId(title);
        if (categoryName != -1) {
            title = context.getString(categoryName);
        }

        // Only types 100, 2 and 3 are bound here; any other type leaves the holder as it was
        // created. The carousel row shows no title.
        switch (type) {
            case 100:
                ViewHolderType100 viewHolderType100 = (ViewHolderType100) holder;
                viewHolderType100.bind(position);
                break;
            case 2:
                ViewHolderType2 viewHolderType2 = (ViewHolderType2) holder;
                viewHolderType2.title.setText(title);
                viewHolderType2.bind(position);
                // A new listener is set on each bind and replaces the one from the holder's
                // previous position, so the event carries this row's category.
                viewHolderType2.btnSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new FeedItemClickEvent(category));
                    }
                });
                break;
            case 3:
                ViewHolderType3 viewHolderType3 = (ViewHolderType3) holder;
                viewHolderType3.title.setText(title);
                viewHolderType3.bind(position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must return the same value onBindViewHolder switches on, because the casts there depend
        // on the holder class chosen from it.
        return (int) items.get(position).getType();
    }

    /**
     * A horizontal carousel of sub-category cards with a strip of indicator segments beneath it,
     * one segment per card. The segment for the centered card gets the on background.
     */
    public class ViewHolderType100 extends RecyclerView.ViewHolder {

        /**
         * The sub-categories of the bound category, reassigned on every bind.
         */
        List<Category> items;
        Type100Adapter adapter;

        @BindView(R.id.discrete_scrollview)
        DiscreteScrollView discreteScrollView;

        @BindView(R.id.root_type100)
        LinearLayout rootView;

        @BindView(R.id.ll_scrollindicator)
        LinearLayout scrollViewIndicator;

        /**
         * Runs parallel to the children of scrollViewIndicator: index i is the segment for
         * carousel position i.
         */
        List<RelativeLayout> indicators;


        public ViewHolderType100(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // The centered card is scaled up to 1.05 and the side cards down to 0.9, both pivoting
            // around their centers.
            discreteScrollView.setItemTransformer(new ScaleTransformer.Builder().setMaxScale(1.05f).setMinScale(.9f)
                    .setPivotX(Pivot.X.CENTER).setPivotY(Pivot.Y.CENTER).build());
            discreteScrollView.setSlideOnFling(false);
            // Whenever the centered card changes, the matching segment is highlighted. The
            // listener reads indicators, which bind replaces on each rebind.
            discreteScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                    highlightIndicator(adapterPosition);
                }
            });
            discreteScrollView.setHasFixedSize(true);
            discreteScrollView.setDrawingCacheEnabled(true);
            discreteScrollView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        }

        /**
         * Builds a fresh Type100Adapter on each bind, then clears and recreates the indicators.
         * The removeAllViews call is needed because a recycled holder still holds the previous
         * row's segments; for example, rebinding from 5 sub-categories to 3 leaves exactly 3
         * segments.
         */
        public void bind(int position) {
            Category category = FeedAdapter.this.items.get(position);
            items = CategoryRepository.getInstance().getSubCategories(category);
            adapter = new Type100Adapter(items, category);
            discreteScrollView.setAdapter(adapter);


            scrollViewIndicator.removeAllViews();
            indicators = new ArrayList<>();
            addIndicators(items.size());
        }

        /**
         * Converts dp to pixels using the screen density. For example, 2 dp at density 2.0 gives 4
         * px, and the int cast drops any fraction.
         */
        public int dpToPx(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, itemView.getResources().getDisplayMetrics());
        }

        /**
         * Adds the segments in order, so child i of the strip and indicators.get(i) are the same
         * view. A count of zero adds nothing.
         */
        public void addIndicators(int noItems) {
            for (int i = 0; i < noItems; i++) {
                View vIndicator = createIndicator();
                scrollViewIndicator.addView(vIndicator);
                indicators.add((RelativeLayout) vIndicator);
            }
        }


        /**
         * Gives the segment at position the on background and every other segment the off
         * background. A position outside the list turns all segments off.
         */
        public void highlightIndicator(int position) {
            for (int i = 0; i < indicators.size(); i++) {
                if (i == position) {
                    indicators.get(i).setBackground(itemView.getResources().getDrawable(R.drawable.bg_item_indicator_on));
                } else {
                    indicators.get(i).setBackground(itemView.getResources().getDrawable(R.drawable.bg_item_indicator_off));
                }
            }
        }


        public View createIndicator() {
            RelativeLayout indicator = new RelativeLayout(itemView.getContext());
            // Every segment has weight 1.0, so the strip's space is split evenly among them; for
            // example, 4 segments get a quarter each. Each segment also has a 2 dp margin on its
            // left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            params.setMargins(dpToPx(2), dpToPx(0), dpToPx(0), dpToPx(0));
            indicator.setLayoutParams(params);
            indicator.setBackground(itemView.getResources().getDrawable(R.drawable.bg_item_indicator_off));
            return indicator;
        }


    }

    /**
     * A row with a title, a see-all button and a horizontal list of the category's kits.
     */
    public class ViewHolderType2 extends RecyclerView.ViewHolder {

        List<Kit> items;

        private KitAdapter kitAdapter;

        @BindView(R.id.rv_type2)
        RecyclerView recyclerView;

        @BindView(R.id.tv_type2)
        TextView title;

        @BindView(R.id.bt_seall)
        Button btnSeeAll;


        public ViewHolderType2(View v) {
            super(v);
            ButterKnife.bind(this, v);
            recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
        }

        /**
         * Replaces the nested KitAdapter on each bind. Tapping a kit posts a KitSelectedEvent
         * tagged with the horizontal-category-list origin and this category's name, and tapping
         * download posts a KitDownloadEvent.
         */
        public void bind(int position) {
            final Category category = FeedAdapter.this.items.get(position);
            items = CategoryRepository.getInstance().getKits(category);
            kitAdapter = new KitAdapter(items, KitAdapter.KitLayout.layout1, new KitAdapter.KitClickListener() {
                @Override
                public void onKitSelected(Kit kit) {
                    EventBus.getDefault().post(new KitSelectedEvent(kit, KitOrigin.CATEGORY_HORIZONTAL_LIST, category.getName()));
                }

                @Override
                public void onKitDownload(Kit kit) {
                    EventBus.getDefault().post(new KitDownloadEvent(kit));
                }
            });
            recyclerView.setAdapter(kitAdapter);
        }

    }

    /**
     * A row with a title and a horizontal list of sub-category tiles drawn by Type3Adapter.
     */
    public class ViewHolderType3 extends RecyclerView.ViewHolder {

        List<Category> items;

        @BindView(R.id.rv_type3)
        RecyclerView recyclerView;

        @BindView(R.id.tv_type3)
        TextView title;


        private Type3Adapter adapter;


        public ViewHolderType3(View v) {
            super(v);
            ButterKnife.bind(this, v);

            recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        /**
         * Passes the outer adapter's context so that Type3Adapter can translate names. The
         * fixed-size and drawing-cache settings are applied again on every bind.
         */
        public void bind(int position) {
            Category category = FeedAdapter.this.items.get(position);
            items = CategoryRepository.getInstance().getSubCategories(category);
            adapter = new Type3Adapter(items, FeedAdapter.this.context);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        }


    }


}
