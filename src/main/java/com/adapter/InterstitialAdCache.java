/*
 * Process-wide singleton map from slot id to the newest loaded interstitial; caching again for a
 * slot replaces its earlier ad.
 */
package com.adapter;

import java.util.HashMap;
import java.util.Map;

import mobi.android.base.InterstitialAdData;

/**
 * Keeps the newest loaded interstitial per slot.
 */
public class InterstitialAdCache {
    private static final InterstitialAdCache instance = new InterstitialAdCache();
    private final Map<String, InterstitialAdData> ads = new HashMap<>();

    public static InterstitialAdCache getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent callers do not update the plain HashMap at the same time.
     */
    public synchronized void cacheAd(String slotId, InterstitialAdData adData) {
        ads.put(slotId, adData);
    }
}
