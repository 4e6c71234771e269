package com.syvevia.kondzilla.events;

import com.syvevia.kondzilla.model.Kit;

/** A stored kit was changed by the user (favourite, uninstall). */
public class ModelUpdatedEvent {
    public final Kit kit;

    public ModelUpdatedEvent(Kit kit) {
        // The changed kit. Subscribers read its new state from it.
        this.kit = kit;
    }
}
