/*
 * Maps a network name and flow config to a splash engine. It returns null for every name, which
 * SplashAdController treats as an unknown network and skips.
 */
package com.adapter;

import android.content.Context;

import com.adapter.AdConfig.FlowConfig;

public class SplashAdFactory {

    public static SplashAdEngine createSplashEngine(Context context, String dspName, FlowConfig config) {
        return null;
    }
}
