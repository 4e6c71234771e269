package com.syvevia.kondzilla.kit.unlock;

/** A rewarded ad unlocked the current kit's tutorial. */
public class KitUnlockedEvent {
}
