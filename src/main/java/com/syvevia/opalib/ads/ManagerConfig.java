/*
 * Ad settings read from JSON: SDK keys, banner size, reload interval in seconds.
 */
package com.syvevia.opalib.ads;

public class ManagerConfig
{
    public PlatformConfig platformConfig;
    public boolean smartBanner;
    public int reloadAdInterval;
    public float rewardCallbackWait;
}
