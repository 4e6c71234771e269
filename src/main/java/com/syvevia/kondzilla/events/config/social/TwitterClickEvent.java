package com.syvevia.kondzilla.events.config.social;

/** Opens the Twitter profile. */
public class TwitterClickEvent {
}
