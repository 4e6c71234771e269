/*
 * Shows search results as rows of image and name, one per kit, in the order given to setItems. A
 * tap posts a kit selection tagged with the search origin on the default EventBus, leaving what
 * happens next to its listeners.
 */
package com.syvevia.kondzilla.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.core.ImageLoader;
import com.syvevia.kondzilla.kit.KitSelectedEvent;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.KitOrigin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** The kits found by the search; a tap picks the kit as in the store. */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private final List<Kit> items = new ArrayList<>();

    /**
     * Replaces the whole list and redraws every row; an empty list shows no rows.
     */
    public void setItems(List<Kit> kits) {
        items.clear();
        items.addAll(kits);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_kit, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Kit kit = items.get(position);
        holder.name.setText(kit.getName());
        ImageLoader.load(holder.itemView.getContext(), holder.image, kit.getImageUrl(), R.drawable.img_placeholder_kit, null);
        // Reset on every bind because holders are recycled and would otherwise select the kit they
        // showed before.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new KitSelectedEvent(kit, KitOrigin.SEARCH, null)));
    }

    @Override
    public int getItemCount() {
        // No extra rows here, so each position maps straight to a kit.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_kit);
            name = view.findViewById(R.id.tv_kit_name);
        }
    }
}
