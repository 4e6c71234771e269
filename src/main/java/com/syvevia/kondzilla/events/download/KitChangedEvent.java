package com.syvevia.kondzilla.events.download;

/** A kit download ended without a new kit; the current kit is loaded again. */
public class KitChangedEvent {
    /**
     * KitDownloader posts NoSpace from its space check and Network otherwise.
     */
    public enum Error { None, Network, NoSpace }

    public final Error error;

    public KitChangedEvent(Error error) {
        this.error = error;
    }
}
