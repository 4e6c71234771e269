/*
 * Carries only the kit whose files a handler of this event deletes.
 */
package com.syvevia.kondzilla.events.kit;

import com.syvevia.kondzilla.model.Kit;

/** Deletes a kit's files. */
public class KitUninstallEvent {
    public final Kit kit;

    public KitUninstallEvent(Kit kit) {
        this.kit = kit;
    }
}
