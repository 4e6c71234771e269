package com.syvevia.kondzilla.events;

import com.syvevia.kondzilla.model.Kit;

/** A kit's file was read; its sounds can be loaded. */
public class ReadFileKitSuccessEvent {
    public final Kit kit;

    public ReadFileKitSuccessEvent(Kit kit) {
        // The kit whose file was read, ready for its sounds.
        this.kit = kit;
    }
}
