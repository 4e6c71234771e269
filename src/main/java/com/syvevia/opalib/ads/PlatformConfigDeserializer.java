/*
 * Builds a PlatformConfig from a JSON object for Gson by copying four string values; the JSON keys
 * banner, interstitial and rewarded fill the fields ending in Id.
 */
package com.syvevia.opalib.ads;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PlatformConfigDeserializer implements JsonDeserializer<PlatformConfig> {
    @Override
    public PlatformConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        PlatformConfig config = new PlatformConfig();
        // All four keys must be present, because get returns null for a missing member and
        // getAsString on it throws a NullPointerException.
        config.appKey = object.get("appKey").getAsString();
        config.bannerId = object.get("banner").getAsString();
        config.interstitialId = object.get("interstitial").getAsString();
        config.rewardedId = object.get("rewarded").getAsString();
        return config;
    }
}
