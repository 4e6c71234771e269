package com.syvevia.kondzilla.events.config.social;

/** Opens the YouTube channel. */
public class YoutubeClickEvent {
}
