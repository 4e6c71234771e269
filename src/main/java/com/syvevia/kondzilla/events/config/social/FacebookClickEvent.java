package com.syvevia.kondzilla.events.config.social;

/** Opens the Facebook page. */
public class FacebookClickEvent {
}
