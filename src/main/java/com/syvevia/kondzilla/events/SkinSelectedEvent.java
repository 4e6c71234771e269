package com.syvevia.kondzilla.events;

import com.syvevia.kondzilla.model.Skin;

/** A skin was chosen for the pads. */
public class SkinSelectedEvent {
    public final Skin skin;

    public SkinSelectedEvent(Skin skin) {
        // The chosen skin, which subscribers apply to the pads.
        this.skin = skin;
    }
}
