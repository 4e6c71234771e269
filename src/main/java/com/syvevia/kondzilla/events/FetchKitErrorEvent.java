package com.syvevia.kondzilla.events;

/** The kit feed could not be fetched. */
public class FetchKitErrorEvent {
}
