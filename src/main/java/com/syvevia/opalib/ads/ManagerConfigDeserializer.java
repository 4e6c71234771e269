package com.syvevia.opalib.ads;

import com.google.gson.j_2;
import com.google.gson.k_2;
import com.google.gson.l_2;
import com.google.gson.o_2;
import com.google.gson.p_2;

import java.lang.reflect.Type;

/**
 * Gson adapter that takes the platform block from units.android and the other values from the top
 * level.
 */
public class ManagerConfigDeserializer implements k_2<ManagerConfig>
{
  @Override
  public ManagerConfig deserialize(l_2 json, Type typeOfT, j_2 context)
    throws p_2
  {
    o_2 obj = json.i();
    // Missing "units" or "android" keys leave null here, which fails later in parsing.
    o_2 units = obj.E("units");

    ManagerConfig result = new ManagerConfig();
    result.platformConfig = context.a(units.E("android"), PlatformConfig.class);
    result.smartBanner = obj.A("smartBanner").d();
    result.reloadAdInterval = obj.A("reloadAdInterval").g();
    result.rewardCallbackWait = obj.A("rewardCallbackWait").f();
    return result;
  }
}
