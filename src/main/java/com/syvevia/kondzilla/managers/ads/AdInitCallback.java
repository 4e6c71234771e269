package com.syvevia.kondzilla.managers.ads;

/** Told when the ad network has started. */
public interface AdInitCallback {
    /**
     * AdManager.init always passes true.
     */
    void onInitialized(Boolean initialized);
}
