package com.syvevia.kondzilla.model;

/** Where in the store a kit was chosen, reported with its launch. */
public enum KitOrigin {
    CATEGORY_HORIZONTAL_LIST, FEATURED_KIT, CATEGORY_SCREEN, SEARCH, PROFILE
}
