/*
 * Feeds the carousel inside a feed row. Each item is a Category whose type decides what a tap
 * does, and section is the row's own category, whose name goes into kit-selection events. The
 * adapter only reads its list, so showing different items means building a new adapter. Thumbnails
 * and links use an item's alternate URL when the alternate preference is on and the item has one.
 */
package com.syvevia.kondzilla.adapter.feedadapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.core.CategoryRepository;
import com.syvevia.kondzilla.core.ImageLoader;
import com.syvevia.kondzilla.core.PreferenceUtil;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.events.feed.FeedItemClickEvent;
import com.syvevia.kondzilla.kit.KitSelectedEvent;
import com.syvevia.kondzilla.model.Category;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.KitOrigin;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Type100Adapter extends RecyclerView.Adapter {


    private final List<Category> items;
    /**
     * The parent category of the carousel. Only its name is used, as the label in
     * KitSelectedEvent.
     */
    private final Category section;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((Type100Adapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public Type100Adapter(List<Category> items, Category section) {
        this.items = items;
        this.section = section;
    }

    public Type100Adapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feeditem_type100, parent, false);
        return new ViewHolder(v);
    }


    /**
     * category is captured at bind time. Each bind replaces the click listener, so a tap always
     * acts on the item currently shown.
     */
    public void bindItem(Type100Adapter.ViewHolder holder, int position) {

        final Category category = items.get(position);
        holder.loadThumbnail(position, holder.itemView.getContext());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 101 opens a kit, 102 opens a category, 103 opens a link
                switch ((int) category.getType()) {

                    case 101:

                        // The kit is looked up by id in KitRepository when the card is tapped, so
                        // the event carries the repository's current Kit object.
                        String kitId = category.getKitId();
                        Kit kit = KitRepository.getInstance().findById(kitId);

                        EventBus.getDefault().post(new KitSelectedEvent(kit, KitOrigin.FEATURED_KIT, section.getName()));

                        break;
                    case 102:

                        // The item refers to another category only by id, so the full category is
                        // looked up before the event is posted.
                        Category innerCategory = CategoryRepository.getInstance().getCategoryById(category.getCategoryId());
                        EventBus.getDefault().post(new FeedItemClickEvent(innerCategory));

                        break;
                    case 103:

                        String url103 = category.getUrl();
                        // The alternate URL is used only when the preference is on and the item
                        // has one. The URL opens in whatever app handles ACTION_VIEW.
                        if (PreferenceUtil.useAlternate() && category.getAltUrl() != null) {
                            url103 = category.getAltUrl();
                        }
                        holder.itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url103)));

                        break;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The whole card view, so a tap anywhere on the card counts as a click.
         */
        View container;
        @BindView(R.id.iv_category100thumb)
        ImageView mThumb;

        ViewHolder(View v) {
            super(v);
            container = v;
            ButterKnife.bind(this, v);
        }

        /**
         * Reads the item through the outer adapter's list by position and picks its image URL with
         * the same alternate-URL rule used for links. The feature placeholder drawable is passed
         * to ImageLoader.
         */
        public void loadThumbnail(int position, Context context) {
            Category item = Type100Adapter.this.items.get(position);
            String url = item.getImageUrl();
            if (PreferenceUtil.useAlternate() && item.getImageAltUrl() != null) {
                url = item.getImageAltUrl();
            }
            ImageLoader.load(context, mThumb, url, R.drawable.img_placeholder_feature, null);
        }
    }


}
