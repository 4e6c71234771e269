package com.syvevia.kondzilla.events;

/** Stops every pad and resets it. */
public class PadsResetEvent {
}
