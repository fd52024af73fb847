package com.adapter;

import mobi.android.base.GuideConfigBean;

/**
 * Holds the guide config that the app hands in; its file version goes into the config URL.
 */
public class GuideConfigManager {
    /**
     * Null until setGuideConfig is called. The reference is stored as given.
     */
    private static GuideConfigBean guideConfig;

    public static GuideConfigBean getGuideConfig() {
        return guideConfig;
    }

    /**
     * Passing null clears the config.
     */
    public static void setGuideConfig(GuideConfigBean config) {
        guideConfig = config;
    }
}
