package com.syvevia.kondzilla.events.config;

/** Opens the store to rate the app. */
public class RateAppEvent {
}
