/*
 * Tests SplashAdController.showSplashAd, which takes an activity, a slot id, a container and a
 * SplashListener. The errors list records each onError message and "shown" for onAdLoadedAndShow,
 * in call order. Every outcome checked here arrives without idle().
 */
package com.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.android.base.SplashListener;

public class SplashAdControllerTest extends AdTestBase {
    private final List<String> errors = new ArrayList<>();
    private final SplashListener listener = new SplashListener() {
        @Override
        public void onError(String slotId, String message) {
            errors.add(message);
        }

        @Override
        public void onAdLoadedAndShow() {
            errors.add("shown");
        }

        @Override
        public void onAdDismiss() {
        }

        @Override
        public void onAdClicked() {
        }
    };

    @Test
    public void splashWalksEveryFlowToNoFill() throws Exception {
        // Neither flow yields a splash, so the walk reports one "flow no ad filled" and nothing is
        // shown.
        useConfig("{\"slots\":[" + slotJson("splash", "ADMOB_REWARD", "u1", "OTHER", "u2") + "]}");
        SplashAdController.showSplashAd(activity, "splash", new FrameLayout(activity), listener);
        assertEquals(Collections.singletonList("flow no ad filled"), errors);
    }

    @Test
    public void splashChecksConfigSlotAndNetworkName() throws Exception {
        // No config is installed yet, so this call reports "no config".
        SplashAdController.showSplashAd(activity, "splash", new FrameLayout(activity), listener);
        useConfig("{\"slots\":[" + slotJson("splash", "", "u1", "OTHER", "u2")
                + ",{\"slot_id\":\"off\",\"enable\":false,\"flows\":[]}]}");
        SplashAdController.showSplashAd(activity, "missing", new FrameLayout(activity), listener);
        SplashAdController.showSplashAd(activity, "off", new FrameLayout(activity), listener);
        // The slot's first network name is empty, reported as "netWork is empty", unlike the other
        // ad types' "netWork name is empty".
        SplashAdController.showSplashAd(activity, "splash", new FrameLayout(activity), listener);
        assertEquals(Arrays.asList("no config", "slot config not found", "slot not enable", "netWork is empty"), errors);
    }

    @Test(expected = NullPointerException.class)
    public void splashNeedsAnActivity() {
        // A null activity makes showSplashAd throw NullPointerException.
        SplashAdController.showSplashAd(null, "splash", new FrameLayout(activity), listener);
    }
}
