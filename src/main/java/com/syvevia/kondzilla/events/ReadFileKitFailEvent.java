package com.syvevia.kondzilla.events;

/** A kit's file could not be read. */
public class ReadFileKitFailEvent {
}
