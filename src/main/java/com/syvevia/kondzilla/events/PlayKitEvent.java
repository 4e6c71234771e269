package com.syvevia.kondzilla.events;

import com.syvevia.kondzilla.model.Kit;

/** The kit preview asks to play its kit. */
public class PlayKitEvent {
    public final Kit kit;
    public final boolean shouldShowAd;

    public PlayKitEvent(Kit kit, boolean shouldShowAd) {
        // Both values are carried as given; nothing here checks them.
        this.kit = kit;
        this.shouldShowAd = shouldShowAd;
    }
}
