package com.syvevia.kondzilla.managers.ads;

import com.syvevia.kondzilla.events.PadsResetEvent;

import org.greenrobot.eventbus.EventBus;

/** The pads screen as AdManager sees it: its pads stop while a full-screen ad covers them. */
public class AdListener extends BaseAdActivity {
    /**
     * Called by AdManager when a full-screen ad opens over this screen.
     */
    public void onInterstitialShown() {
        EventBus.getDefault().post(new PadsResetEvent());
    }
}
