package com.syvevia.kondzilla.events;

/** Shows or hides the bank switch beside the pads. */
public class PadsVisibilityEvent {
    public final boolean visible;

    public PadsVisibilityEvent(boolean visible) {
        // True shows the bank switch, false hides it.
        this.visible = visible;
    }
}
