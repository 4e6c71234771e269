package com.syvevia.kondzilla.events.record;

/** Stops recording and opens the save screen. */
public class RecordStopEvent {
}
