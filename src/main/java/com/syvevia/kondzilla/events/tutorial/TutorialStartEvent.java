package com.syvevia.kondzilla.events.tutorial;

/** Starts the current kit's tutorial. */
public class TutorialStartEvent {
}
