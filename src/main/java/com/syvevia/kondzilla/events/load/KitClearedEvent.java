package com.syvevia.kondzilla.events.load;

/** Loading a kit into the pads failed; no kit is loaded. */
public class KitClearedEvent {
}
