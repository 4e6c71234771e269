package com.syvevia.kondzilla.events;

/** Switches the pad bank between A and B. */
public class PadModeToggleEvent {
}
