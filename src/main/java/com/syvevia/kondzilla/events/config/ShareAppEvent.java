package com.syvevia.kondzilla.events.config;

/** Shares a link to the app. */
public class ShareAppEvent {
}
