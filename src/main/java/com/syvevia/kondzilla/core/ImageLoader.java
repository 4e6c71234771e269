package com.syvevia.kondzilla.core;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.syvevia.kondzilla.api.KitDownloader;

/** Loads the server's images; the placeholder shows until one is loaded, or when there is none. */
public class ImageLoader {
    public static void load(Context context, ImageView view, String url, int placeholderRes, Callback callback) {
        // Picasso rejects an empty path but takes null and shows only the placeholder.
        // KitDownloader.init must have run before this.
        String absolute = url == null || url.isEmpty() ? null : KitDownloader.getInstance().resolve(url);
        Picasso.with(context).load(absolute).placeholder(placeholderRes).into(view, callback);
    }
}
