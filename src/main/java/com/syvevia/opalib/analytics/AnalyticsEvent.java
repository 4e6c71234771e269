/*
 * Collects typed parameters under an event name and passes them to the Analytics singleton on
 * send. The setParam overloads box their values as Boolean, Integer, Double or String, all types
 * that sendEvent handles. A repeated key overwrites the earlier value.
 */
package com.syvevia.opalib.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
    String name;
    Map<String, Object> params;

    public AnalyticsEvent(String eventName) {
        this.params = new HashMap<>();
        this.name = eventName;
    }

    /**
     * Returns the live map, so changes made through it are sent too.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Analytics.initialize must have run first, or getInstance returns null.
     */
    public void send() {
        Analytics.getInstance().sendEvent(this.name, this.params);
    }

    public void setParam(String key, boolean value) {
        this.params.put(key, value);
    }

    public void setParam(String key, int value) {
        this.params.put(key, value);
    }

    public void setParam(String key, double value) {
        this.params.put(key, value);
    }

    public void setParam(String key, String value) {
        this.params.put(key, value);
    }
}
