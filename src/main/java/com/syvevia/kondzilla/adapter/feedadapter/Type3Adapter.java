/*
 * Shows a list of sub-categories as tiles, each with a translated name and an artist image.
 * Tapping a tile posts a FeedItemClickEvent with that tile's category on the default EventBus. The
 * context given at construction is used only to resolve translated names; images load with each
 * tile's own view context.
 */
package com.syvevia.kondzilla.adapter.feedadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.core.ImageLoader;
import com.syvevia.kondzilla.events.feed.FeedItemClickEvent;
import com.syvevia.kondzilla.model.Category;
import com.syvevia.kondzilla.util.ResourceLookup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Type3Adapter extends RecyclerView.Adapter {
    private final List<Category> items;
    private final Context context;


    public Type3Adapter(List<Category> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((Type3Adapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public Type3Adapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_group3, parent, false);
        return new ViewHolder(v);
    }


    public void bindItem(Type3Adapter.ViewHolder holder, int position) {
        final Category category = items.get(position);

        String categoryName = category.getName();
        // -1 from ResourceLookup means no string resource matches, so the stored name is shown as
        // is.
        int nameResource = ResourceLookup.getResourceId(categoryName);
        if (nameResource != -1) {
            categoryName = context.getString(nameResource);
        }
        holder.categoryName.setText(categoryName);
        holder.loadThumbnail(position, holder.itemView.getContext());
        // The listener is replaced on every bind, so a recycled tile always reports the category
        // at its current position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FeedItemClickEvent(category));

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The whole tile view, used as the tap target.
         */
        View container;

        @BindView(R.id.iv_thumb)
        ImageView mThumb;

        @BindView(R.id.tv_category)
        TextView categoryName;


        ViewHolder(View v) {
            super(v);
            container = v;
            ButterKnife.bind(this, v);
        }

        /**
         * Uses the category's artist image URL with no alternate-URL switch, unlike the carousel,
         * and passes the artist placeholder drawable.
         */
        public void loadThumbnail(int position, Context context) {
            String url = Type3Adapter.this.items.get(position).getArtistImageUrl();
            ImageLoader.load(context, mThumb, url, R.drawable.img_placeholder_artist, null);

        }
    }
}
