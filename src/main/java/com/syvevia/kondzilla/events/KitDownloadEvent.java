package com.syvevia.kondzilla.events;

import com.syvevia.kondzilla.managers.AppPaths;
import com.syvevia.kondzilla.model.Kit;

/**
 * Asks to load a kit into the pads, downloading it first when its files are not here.
 * filePath is where its zip is downloaded; a stale one is deleted when this is posted.
 */
public class KitDownloadEvent {
    public final Kit kit;
    public final boolean shouldShowAd;
    public final String filePath;

    public KitDownloadEvent(Kit kit, boolean shouldShowAd) {
        this.kit = kit;
        this.shouldShowAd = shouldShowAd;
        // Example: kit id "k1" gives TEMP_DIR + "/k1.zip", one path per kit. TEMP_DIR must be set
        // first, or the path starts with "null".
        this.filePath = AppPaths.TEMP_DIR + "/" + kit.getId() + ".zip";
    }
}
