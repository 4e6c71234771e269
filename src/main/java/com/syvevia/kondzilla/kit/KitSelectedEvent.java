package com.syvevia.kondzilla.kit;

import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.KitOrigin;

/** A kit was picked in the store; a locked one opens its unlock screen instead of playing. */
public class KitSelectedEvent {
    public final Kit kit;
    public final KitOrigin origin;
    public final String category;

    /**
     * category is null for a kit picked in the profile, as KitActions posts it.
     */
    public KitSelectedEvent(Kit kit, KitOrigin origin, String category) {
        this.kit = kit;
        this.origin = origin;
        this.category = category;
    }
}
