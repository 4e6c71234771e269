package com.syvevia.kondzilla.events.download;

import com.syvevia.kondzilla.model.Kit;

/** A kit's files are in place; its file can be read. */
public class KitReadyEvent {
    public final Kit kit;

    public KitReadyEvent(Kit kit) {
        // Posted after KitRepository has selected this kit.
        this.kit = kit;
    }
}
