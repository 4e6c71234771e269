package com.syvevia.kondzilla.events.config;

/** Opens the developer's store page. */
public class DeveloperPageEvent {
}
