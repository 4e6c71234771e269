package com.syvevia.kondzilla.events.download;

/** A kit download started. */
public class KitLoadingEvent {
}
