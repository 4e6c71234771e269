package com.syvevia.kondzilla.events.unzip;

/** The bundled kit could not be unpacked. */
public class UnzipFileErrorEvent {
}
