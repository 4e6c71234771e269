package com.syvevia.opalib.ads;

import com.google.gson.o_2;

/**
 * Per-platform ironSource keys; appKey is passed to IronSource.init.
 */
public class PlatformConfig
{
    public String appKey;

    public String bannerId;
    public String interstitialId;
    public String rewardedId;

    public static PlatformConfig fromJsonObject(o_2 obj)
    {
        PlatformConfig result = new PlatformConfig();
        // Each key must be present; a missing one makes A return null and the call throw.
        result.appKey = obj.A("appKey").l();
        result.bannerId = obj.A("bannerId").l();
        result.interstitialId = obj.A("interstitialId").l();
        result.rewardedId = obj.A("rewardedId").l();
        return result;
    }
}
