package com.syvevia.kondzilla.events;

/** The pads screen was created. */
public class PadsCreatedEvent {
}
