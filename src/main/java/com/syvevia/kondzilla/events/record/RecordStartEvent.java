package com.syvevia.kondzilla.events.record;

/** Starts recording a take. */
public class RecordStartEvent {
}
