package com.syvevia.kondzilla.events;

/** Opens the list of skins. */
public class ShowSkinListEvent {
}
