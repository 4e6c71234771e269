package com.syvevia.kondzilla.events;

import com.syvevia.kondzilla.model.Kit;

/** Asks to show how to play the given kit: its how-to-play message. */
public class HowToPlayEvent {
    public final String message;

    public HowToPlayEvent(Kit kit) {
        // Read when the event is made. kit must not be null.
        this.message = kit.getHowToPlay();
    }
}
