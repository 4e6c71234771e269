package com.syvevia.kondzilla.kit;

import com.syvevia.kondzilla.model.Kit;

/** A kit's download button in the store: asks to uninstall the downloaded kit. */
public class KitDownloadEvent {
    public final Kit kit;

    public KitDownloadEvent(Kit kit) {
        // The downloaded kit that the store's button asks to uninstall.
        this.kit = kit;
    }
}
