package com.syvevia.opalib.ads;

import com.google.gson.j_2;
import com.google.gson.k_2;
import com.google.gson.l_2;
import com.google.gson.o_2;
import com.google.gson.p_2;

import java.lang.reflect.Type;

public class PlatformConfigDeserializer implements k_2<PlatformConfig> {
    @Override
    public PlatformConfig deserialize(l_2 json, Type typeOfT, j_2 context) throws p_2 {
        // Expects a JSON object carrying the keys appKey, banner, interstitial and rewarded; each
        // is read as a string into the config.
        o_2 object = json.i();
        PlatformConfig config = new PlatformConfig();
        config.appKey = object.A("appKey").l();
        config.bannerId = object.A("banner").l();
        config.interstitialId = object.A("interstitial").l();
        config.rewardedId = object.A("rewarded").l();
        return config;
    }
}
