package com.syvevia.kondzilla.events.kit;

import com.syvevia.kondzilla.model.Kit;

/** The profile's action button of a kit was pressed. */
public class KitActionEvent {
    public final Kit kit;

    public KitActionEvent(Kit kit) {
        // The kit whose action button was pressed in the profile.
        this.kit = kit;
    }
}
