/*
 * Stand-in for Google Analytics' tracker: it adds its tracking id and screen name to each hit and
 * hands the hit to the logger instead of sending it.
 */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final Map<String, String> params = new TreeMap<String, String>();
    private final Logger logger;

    Tracker(String trackingId, Logger logger) {
        this.logger = logger;
        params.put("tracking_id", trackingId);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        params.put("advertising_id", String.valueOf(enabled));
    }

    public void setScreenName(String screenName) {
        params.put("screen", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new TreeMap<String, String>(params);
        merged.putAll(hit);
        logger.logHit(merged);
    }
}
