package com.adapter;

import java.util.HashMap;
import java.util.Map;

import mobi.android.base.NativeAdData;

/**
 * Keeps the newest loaded native ad per slot and hands it out once.
 */
public class NativeAdCache {
    private static final NativeAdCache instance = new NativeAdCache();
    /**
     * Guarded by the instance lock, which every method takes.
     */
    private final Map<String, NativeAdData> ads = new HashMap<>();

    public static NativeAdCache getInstance() {
        return instance;
    }

    public synchronized void putAd(String slotId, NativeAdData adData) {
        // A later put for the same slot replaces the earlier ad, which is then never handed out.
        ads.put(slotId, adData);
    }

    /**
     * Removes the ad it returns; null when none is kept for the slot.
     */
    public synchronized NativeAdData getAd(String slotId) {
        return ads.remove(slotId);
    }
}
