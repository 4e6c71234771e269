package com.syvevia.kondzilla.events.feed;

import com.syvevia.kondzilla.model.Category;

/** A feed row or tile asks to open its category. */
public class FeedItemClickEvent {
    public final Category item;

    public FeedItemClickEvent(Category item) {
        // The category to open, from a row or from a tile.
        this.item = item;
    }
}
