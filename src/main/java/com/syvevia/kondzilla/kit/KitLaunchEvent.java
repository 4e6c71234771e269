package com.syvevia.kondzilla.kit;

import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.KitOrigin;

/** A kit chosen in the store may be played: the store closes and hands it to the pads. */
public class KitLaunchEvent {
    public final Kit kit;
    public final KitOrigin origin;
    public final String category;
    public final boolean showInterstitial;

    /**
     * category may be null; nothing here checks any field.
     */
    public KitLaunchEvent(Kit kit, KitOrigin origin, String category, boolean showInterstitial) {
        this.kit = kit;
        this.origin = origin;
        this.category = category;
        this.showInterstitial = showInterstitial;
    }
}
