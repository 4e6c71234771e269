package com.syvevia.kondzilla.events.config.social;

/** Opens the Instagram profile. */
public class InstagramClickEvent {
}
