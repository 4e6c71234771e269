package com.syvevia.kondzilla.events.kit;

import com.syvevia.kondzilla.model.Kit;

/** Toggles a kit's favourite mark. */
public class KitFavoriteEvent {
    public final Kit kit;

    public KitFavoriteEvent(Kit kit) {
        // Each post flips the mark, so posting twice restores it.
        this.kit = kit;
    }
}
