/*
 * Drives the AppLovin banner engine against a slot config. initRewardAds starts AppLovin from the
 * APPLOVIN_REWARD key, then the engine is built from the slot's first flow and loaded. Listener
 * callbacks are recorded as strings in events, and the loaded BannerAdData is kept so its view can
 * be clicked and destroyed. Each assertion follows idle(), so callbacks delivered after a call
 * returns are counted.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.applovin.adview.AppLovinAdView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.android.base.BannerAdData;

public class AppLovinBannerEngineTest extends AdTestBase {
    /**
     * Each callback appends one string, so the list order is the callback order that the
     * assertions compare.
     */
    private final List<String> events = new ArrayList<>();
    private BannerAdData loaded;
    private final BannerAdEngine.BannerAdListener2 listener = new BannerAdEngine.BannerAdListener2() {
        @Override
        public void onAdLoaded(BannerAdData bannerAdData) {
            loaded = bannerAdData;
            events.add("loaded " + bannerAdData.getSlotId());
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdError(String error) {
            events.add("error " + error);
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }
    };

    /**
     * Returns the first flow of the slot in the config installed by useConfig; each slot in these
     * tests has exactly one flow.
     */
    private AdConfig.FlowConfig flow(String slotId) {
        return AdConfigManager.getAdConfig().getSlotConfig(slotId).getFlowList().get(0);
    }

    @Test
    public void bannerLoadsAndItsViewReportsClicks() throws Exception {
        useConfig("{\"dsp_infos\":[{\"name\":\"APPLOVIN_REWARD\",\"key\":\"k\"}],\"slots\":["
                + slotJson("banner", "APPLOVIN_BANNER", "zone-banner") + "]}");
        RewardAdInitManager.initRewardAds();
        idle();
        new AppLovinBannerEngine(app, flow("banner")).load("banner", listener);
        idle();
        assertEquals(Collections.singletonList("loaded banner"), events);
        // The view from the loaded data is the AppLovin view itself, so a click on it must come
        // back through onAdClicked.
        View view = loaded.getAdView();
        assertTrue(view instanceof AppLovinAdView);
        view.performClick();
        idle();
        assertEquals(Arrays.asList("loaded banner", "clicked"), events);
        // Releases the banner view once the click has been checked.
        loaded.destroyView();
    }

    @Test
    public void aBannerWithoutAZoneReportsTheAppLovinCode() throws Exception {
        useConfig("{\"dsp_infos\":[{\"name\":\"APPLOVIN_REWARD\",\"key\":\"k\"}],\"slots\":["
                + slotJson("nozone", "APPLOVIN_BANNER", "") + "]}");
        RewardAdInitManager.initRewardAds();
        idle();
        // An empty zone id in the slot's flow makes the load fail, and the error passes AppLovin's
        // code through in the form "appLovin Code:<n>".
        new AppLovinBannerEngine(app, flow("nozone")).load("nozone", listener);
        idle();
        assertEquals(Collections.singletonList("error appLovin Code:204"), events);
    }
}
