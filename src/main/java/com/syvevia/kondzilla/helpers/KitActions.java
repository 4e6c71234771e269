package com.syvevia.kondzilla.helpers;

import android.content.Context;

import com.syvevia.kondzilla.kit.KitSelectedEvent;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.model.KitOrigin;

import org.greenrobot.eventbus.EventBus;

/** The action of a kit in the profile: play it, as a kit picked in the store (a locked one asks to be unlocked). */
public class KitActions {
    public static void perform(Context context, Kit kit) {
        // Origin PROFILE with no category. The store's selection handles locked kits.
        EventBus.getDefault().post(new KitSelectedEvent(kit, KitOrigin.PROFILE, null));
    }
}
