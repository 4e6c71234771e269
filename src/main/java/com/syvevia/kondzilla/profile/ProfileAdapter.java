/*
 * Backs the profile list, whose first row is a fixed link to the recordings and whose remaining
 * rows show the kits given to setItems, offset by one. Row type comes from position alone, and
 * binding maps position p to kit p - 1. Taps do no work here: each posts an event carrying the kit
 * on the default EventBus for whichever screen listens.
 */
package com.syvevia.kondzilla.profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.events.kit.KitActionEvent;
import com.syvevia.kondzilla.events.kit.KitFavoriteEvent;
import com.syvevia.kondzilla.events.record.ShowRecordsEvent;
import com.syvevia.kondzilla.kit.KitDownloadEvent;
import com.syvevia.kondzilla.model.Kit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The profile: the way to the recordings first, then the user's kits, each of which can be played,
 * favourited or (when downloaded) uninstalled.
 */
public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int RECORDS = 0;
    private static final int KIT = 1;

    private final List<Kit> items = new ArrayList<>();

    public void setItems(List<Kit> kits) {
        items.clear();
        items.addAll(kits);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the recordings link, even when there are no kits.
        return position == 0 ? RECORDS : KIT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == RECORDS) {
            View view = inflater.inflate(R.layout.item_profile_records, parent, false);
            // Set once at creation, since this row shows no data and is never rebound.
            view.setOnClickListener(v -> EventBus.getDefault().post(new ShowRecordsEvent()));
            return new RecyclerView.ViewHolder(view) { };
        }
        return new KitHolder(inflater.inflate(R.layout.item_profile_kit, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            return;
        }
        // Row 1 shows the first kit, row 2 the second, and so on.
        Kit kit = items.get(position - 1);
        KitHolder row = (KitHolder) holder;
        row.name.setText(kit.getName());
        // Every listener and the uninstall visibility are set again on each bind because a
        // recycled holder still carries the previous kit's values.
        row.name.setOnClickListener(v -> EventBus.getDefault().post(new KitActionEvent(kit)));
        row.favorite.setChecked(kit.isFavorite());
        row.favorite.setOnClickListener(v -> EventBus.getDefault().post(new KitFavoriteEvent(kit)));
        row.uninstall.setVisibility(kit.isDownloaded() ? View.VISIBLE : View.GONE);
        row.uninstall.setOnClickListener(v -> EventBus.getDefault().post(new KitDownloadEvent(kit)));
    }

    @Override
    public int getItemCount() {
        // One more than the kits for the recordings row, so an empty list still shows one row.
        return items.size() + 1;
    }

    static class KitHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox favorite;
        final View uninstall;

        KitHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_kit_name);
            favorite = view.findViewById(R.id.cb_favorite);
            uninstall = view.findViewById(R.id.bt_uninstall);
        }
    }
}
