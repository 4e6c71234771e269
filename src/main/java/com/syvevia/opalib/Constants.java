package com.syvevia.opalib;

/**
 * Holds the AppMetrica key as a compile-time string constant.
 */
public class Constants {
    /// The key that we give to AppMetrica.
    public static final String AppMetricaKey = "YOUR_APPMETRICA_API_KEY";
}
