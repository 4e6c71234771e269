package com.syvevia.kondzilla.events.record;

/** Opens the list of saved takes. */
public class ShowRecordsEvent {
}
