package com.syvevia.kondzilla.events;

import com.syvevia.kondzilla.model.Skin;

/** A locked skin was tapped: its unlock screen opens. */
public class SkinUnlockEvent {
    public final Skin skin;

    public SkinUnlockEvent(Skin skin) {
        // The locked skin whose unlock screen should open.
        this.skin = skin;
    }
}
