package com.syvevia.kondzilla.events.tutorial;

/** Highlights the bank switch while the tutorial needs the other bank. */
public class TutorialHighlightEvent {
    public final boolean highlighted;

    public TutorialHighlightEvent(boolean highlighted) {
        // True highlights the bank switch, false clears it.
        this.highlighted = highlighted;
    }
}
