package com.syvevia.kondzilla.events;

/** The stored kits changed (feed loaded, purchase, unlock). */
public class KitsChangedEvent {
}
