/*
 * Binds a list of kits to cards, picking one item layout for the whole list from KitLayout and
 * passing taps to a KitClickListener. Each bind fills the name, author and image and sets the lock
 * and uninstall views from the kit's state.
 */
package com.syvevia.kondzilla.kit;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.core.ImageLoader;
import com.syvevia.kondzilla.managers.PurchaseManager;
import com.syvevia.kondzilla.model.Kit;

import java.util.List;

/**
 * Kits of the store: a card each, in a row (layout1) or a grid (layout2). A locked kit shows a
 * lock; a downloaded one can be uninstalled.
 */
public class KitAdapter extends RecyclerView.Adapter<KitAdapter.ViewHolder> {
    public enum KitLayout {
        layout1, layout2
    }

    public interface KitClickListener {
        void onKitSelected(Kit kit);

        /** The uninstall button of a downloaded kit. */
        void onKitDownload(Kit kit);
    }

    /**
     * Held as given; the adapter reads it by position and does not copy it.
     */
    private final List<Kit> kits;
    private final KitLayout layout;
    private final KitClickListener listener;

    public KitAdapter(List<Kit> kits, KitLayout layout, KitClickListener listener) {
        this.kits = kits;
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts need the ids that ViewHolder looks up.
        int res = layout == KitLayout.layout1 ? R.layout.item_kit_layout1 : R.layout.item_kit_layout2;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Kit kit = kits.get(position);
        holder.name.setText(kit.getName());
        holder.author.setText(kit.getAuthor());
        ImageLoader.load(holder.itemView.getContext(), holder.image, kit.getImageUrl(), R.drawable.img_placeholder_kit, null);
        // A lock shows only for a kit that is locked and not bought while the user is not premium,
        // so a premium user sees no locks at all.
        boolean locked = kit.isLocked() && !kit.isPurchased() && !PurchaseManager.getInstance().isPremium();
        holder.lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        // Appears only for kits already downloaded; its tap goes to onKitDownload.
        holder.uninstall.setVisibility(kit.isDownloaded() ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind, so a recycled holder reports the kit it now shows.
        holder.itemView.setOnClickListener(v -> listener.onKitSelected(kit));
        holder.uninstall.setOnClickListener(v -> listener.onKitDownload(kit));
    }

    @Override
    public int getItemCount() {
        return kits.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView lock;
        final TextView name;
        final TextView author;
        final View uninstall;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_kit);
            lock = view.findViewById(R.id.iv_lock);
            name = view.findViewById(R.id.tv_kit_name);
            author = view.findViewById(R.id.tv_kit_author);
            uninstall = view.findViewById(R.id.tv_kit_uninstall);
        }
    }
}
