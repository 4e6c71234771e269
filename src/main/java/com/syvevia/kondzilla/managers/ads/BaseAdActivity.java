package com.syvevia.kondzilla.managers.ads;

import android.support.v7.app.AppCompatActivity;

/** A screen that ads are shown over: while it is in front, full-screen and rewarded ads open on it. */
public class BaseAdActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        if (AdManager.getInstance() != null) {
            // Each resumed screen becomes the one rewarded ads open over. Nothing happens before
            // AdManager.init.
            AdManager.getInstance().attach(this);
        }
    }
}
