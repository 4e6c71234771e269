package com.syvevia.kondzilla.model;

/** The direction the pads scroll to; bank A is the left page and bank B the right one. */
public enum ScrollDirection {
    LEFT, RIGHT;

    /**
     * A and B are the same constants as LEFT and RIGHT, so a comparison agrees under either name.
     */
    public static final ScrollDirection A = LEFT;
    public static final ScrollDirection B = RIGHT;
}
