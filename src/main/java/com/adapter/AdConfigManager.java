package com.adapter;

/**
 * Holds the ad config that the app hands in; every loader and manager reads it from here.
 */
public class AdConfigManager {
    /**
     * The config's "adup" flag. When set, each ad call checks the app's signature first.
     */
    public static boolean adUp;

    private static AdConfig adConfig;

    public static AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Passing null clears the config and turns adUp off.
     */
    public static void setAdConfig(AdConfig config) {
        adConfig = config;
        adUp = config != null && config.isAdup();
    }
}
