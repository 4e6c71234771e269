/*
 * Gson deserializer building a ManagerConfig: the "android" entry under "units" becomes the
 * platform config, the other three fields come from top-level keys.
 */
package com.syvevia.opalib.ads;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ManagerConfigDeserializer implements JsonDeserializer<ManagerConfig>
{
  @Override
  public ManagerConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    throws JsonParseException
  {
    JsonObject obj = json.getAsJsonObject();
    JsonObject units = obj.getAsJsonObject("units");

    ManagerConfig result = new ManagerConfig();
    // Delegates to the context, so any adapter registered for PlatformConfig applies.
    result.platformConfig = context.deserialize(units.getAsJsonObject("android"), PlatformConfig.class);
    // Each key must be present; a missing one makes get return null and the accessor call throw.
    result.smartBanner = obj.get("smartBanner").getAsBoolean();
    result.reloadAdInterval = obj.get("reloadAdInterval").getAsInt();
    result.rewardCallbackWait = obj.get("rewardCallbackWait").getAsFloat();
    return result;
  }
}
