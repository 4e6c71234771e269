package com.syvevia.kondzilla.api.feed;

import com.syvevia.kondzilla.model.Category;
import com.syvevia.kondzilla.model.Kit;

import java.util.ArrayList;
import java.util.List;

/** The store's feed: its rows and items in order, the kits they show, and the server's settings. */
public class FeedResponse {
    /**
     * A field missing from the JSON keeps these defaults: empty lists, and false.
     */
    public List<Category> categories = new ArrayList<>();
    public List<Kit> kits = new ArrayList<>();
    public boolean useAlternate;
}
