/*
 * Carries one download progress value; KitDownloader posts one for each chunk it reads.
 */
package com.syvevia.kondzilla.events.download;

/** Download progress, from 0 to 1. */
public class KitProgressEvent {
    public final float progress;

    public KitProgressEvent(float progress) {
        this.progress = progress;
    }
}
