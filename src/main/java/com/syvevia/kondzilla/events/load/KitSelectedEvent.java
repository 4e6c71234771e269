package com.syvevia.kondzilla.events.load;

import com.syvevia.kondzilla.model.Kit;

/** A kit was loaded into the pads. */
public class KitSelectedEvent {
    public final Kit kit;

    public KitSelectedEvent(Kit kit) {
        // The kit that is now loaded in the pads.
        this.kit = kit;
    }
}
