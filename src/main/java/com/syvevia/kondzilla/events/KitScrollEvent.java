package com.syvevia.kondzilla.events;

import com.syvevia.kondzilla.model.ScrollDirection;

/** Scrolls the pads to a bank. */
public class KitScrollEvent {
    public final ScrollDirection direction;

    public KitScrollEvent(ScrollDirection direction) {
        // The pads scroll to the bank given by direction.
        this.direction = direction;
    }
}
