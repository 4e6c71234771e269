package com.syvevia.kondzilla.events.tutorial;

/** Stops the tutorial. */
public class TutorialStopEvent {
}
