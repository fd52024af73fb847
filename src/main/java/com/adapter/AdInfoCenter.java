package com.adapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Information gathered about the ad operation in progress; cleared when a new one starts.
 */
public class AdInfoCenter {
    /**
     * Built when the class loads, so getInstance needs no lock.
     */
    private static final AdInfoCenter instance = new AdInfoCenter();
    private final Map<String, String> data = new HashMap<>();

    public static AdInfoCenter getInstance() {
        return instance;
    }

    /**
     * Locks on the single instance. Every accessor of data must do the same to stay consistent
     * with this.
     */
    public synchronized void clearData() {
        data.clear();
    }
}
