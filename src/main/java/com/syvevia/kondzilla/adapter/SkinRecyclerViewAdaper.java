/*
 * Shows the available skins with image and name, marks the current skin and flags VIP skins the
 * user cannot yet use. Binding reads the shared SkinManager and PurchaseManager singletons, so
 * both must be initialized first. Tapping a skin image posts either an unlock or a select event on
 * the default EventBus; other components decide what happens next.
 */
package com.syvevia.kondzilla.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.events.SkinSelectedEvent;
import com.syvevia.kondzilla.events.SkinUnlockEvent;
import com.syvevia.kondzilla.managers.PurchaseManager;
import com.syvevia.kondzilla.managers.SkinManager;
import com.syvevia.kondzilla.model.Skin;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SkinRecyclerViewAdaper extends RecyclerView.Adapter<SkinRecyclerViewAdaper.ViewHolder> {

    /**
     * Holds the caller's list as given.
     */
    public final List<Skin> skins;

    /**
     * The raw List parameter is unchecked, so a non-Skin element fails with ClassCastException
     * only when its row is bound.
     */
    public SkinRecyclerViewAdaper(List skins) {
        this.skins = skins;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_skin, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Skin skin = skins.get(position);
        holder.imageSkin.setImageResource(skin.imageRes);
        holder.nameSkin.setText(skin.name);

        // The VIP badge appears only for VIP skins while the user is not premium.
        if(skin.vip && !PurchaseManager.getInstance().isPremium()) {
            holder.vipImageView.setVisibility(View.VISIBLE);
        } else {
            holder.vipImageView.setVisibility(View.GONE);
        }

        // The current skin is matched by name. It shows the check mark and always hides the badge,
        // even when it is VIP. currentSkin must be non-null here.
        if (SkinManager.getInstance().currentSkin.name.equals(skin.name)) {
            holder.checkItemSelected.setVisibility(View.VISIBLE);
            holder.vipImageView.setVisibility(View.GONE);
        } else {
            holder.checkItemSelected.setVisibility(View.GONE);
        }

        // Replaced on every bind, so a recycled holder acts on the skin it now shows.
        holder.imageSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the current skin, matched by id, posts a select event even when it is
                // VIP and the user is not premium.
                if(skin.vip && !SkinManager.getInstance().currentSkin.id.equals(skin.id) && !PurchaseManager.getInstance().isPremium()) {
                    EventBus.getDefault().post(new SkinUnlockEvent(skin));
                } else {
                    EventBus.getDefault().post(new SkinSelectedEvent(skin));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_skin)
        public ImageView imageSkin;
        @BindView(R.id.name_skin)
        public TextView nameSkin;
        @BindView(R.id.ic_check)
        public ImageView checkItemSelected;
        @BindView(R.id.iv_vip_kit)
        public ImageView vipImageView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
