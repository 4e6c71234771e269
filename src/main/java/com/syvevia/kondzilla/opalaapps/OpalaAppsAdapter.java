/*
 * Shows the names from R.array.opala_apps as cards in a RecyclerView, one name per position.
 */
package com.syvevia.kondzilla.opalaapps;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvevia.kondzilla.R;

/** The studio's apps, a card each (R.array.opala_apps). */
public class OpalaAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // card.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opala_app, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String[] apps = holder.itemView.getResources().getStringArray(R.array.opala_apps);
        ((TextView) holder.itemView.findViewById(R.id.tv_app_name)).setText(apps[position]);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 4, whatever the array's length.
        return 4;
    }
}
