package com.syvevia.kondzilla.util;

import com.syvevia.kondzilla.R;

/** Finds the string resource named like a server-side name, so it can be shown translated. */
public class ResourceLookup {

    /** The id of the string resource with this name, or -1 when there is none. */
    public static int getResourceId(String name) {
        try {
            // Reflects over R.string by field name; a null name throws NullPointerException, which
            // also gives -1.
            return R.string.class.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException | NullPointerException e) {
            return -1;
        }
    }
}
