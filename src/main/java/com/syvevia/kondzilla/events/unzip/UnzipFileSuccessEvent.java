package com.syvevia.kondzilla.events.unzip;

import com.syvevia.kondzilla.model.Kit;

/** The bundled kit was unpacked and stored. */
public class UnzipFileSuccessEvent {
    public final Kit kit;

    public UnzipFileSuccessEvent(Kit kit) {
        // The bundled kit as stored after unpacking.
        this.kit = kit;
    }
}
