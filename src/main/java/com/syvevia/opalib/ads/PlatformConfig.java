package com.syvevia.opalib.ads;

import com.google.gson.JsonObject;

/**
 * Per-platform ironSource keys; appKey is passed to IronSource.init.
 */
public class PlatformConfig
{
    public String appKey;

    public String bannerId;
    public String interstitialId;
    public String rewardedId;

    public static PlatformConfig fromJsonObject(JsonObject obj)
    {
        PlatformConfig result = new PlatformConfig();
        // Each key must be present; a missing one makes get return null and the call throw.
        result.appKey = obj.get("appKey").getAsString();
        result.bannerId = obj.get("bannerId").getAsString();
        result.interstitialId = obj.get("interstitialId").getAsString();
        result.rewardedId = obj.get("rewardedId").getAsString();
        return result;
    }
}
