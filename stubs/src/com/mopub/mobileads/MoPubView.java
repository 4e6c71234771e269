// Stand-in for MoPub's MoPubView banner: shows a plain "Ad" placeholder instead of a network ad
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private TextView placeholder;
    private boolean destroyed;

    public MoPubView(Context context) {
        this(context, null);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        // The ad unit id is stored but never read. MoPub uses it to choose which ad to request,
        // while this stub always shows the same placeholder.
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        if (placeholder == null) {
            placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.DKGRAY);
            placeholder.setGravity(Gravity.CENTER);
            addView(placeholder, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void destroy() {
        destroyed = true;
        if (placeholder != null) {
            removeView(placeholder);
            placeholder = null;
        }
    }
}
