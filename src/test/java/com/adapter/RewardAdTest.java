/*
 * Tests rewarded ads through RewardAdController.operateAd, which loads, checks readiness or shows
 * a slot and returns a boolean. Load outcomes go to loadListener and show outcomes to
 * showListener, both recorded as strings in one list. useConfig builds one "r_" slot per network,
 * and initRewardAds or the per-network managers decide which SDKs are started. Tests cover SDK
 * start-up, the waterfall over unknown or failing flows, learning mode, a late IronSource reward
 * and slot checks.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;

public class RewardAdTest extends AdTestBase {
    /**
     * Short names for the three actions operateAd accepts.
     */
    private static final RewardAdEngine.OperateAction LOAD = RewardAdEngine.OperateAction.ACTION_LOAD;
    private static final RewardAdEngine.OperateAction READY = RewardAdEngine.OperateAction.ACTION_ISREADY;
    private static final RewardAdEngine.OperateAction SHOW = RewardAdEngine.OperateAction.ACTION_SHOW;

    private final List<String> events = new ArrayList<>();
    private final AdLoadListener loadListener = new AdLoadListener() {
        @Override
        public void onLoad(String slotId) {
            events.add("load " + slotId);
        }

        @Override
        public void onError(String slotId, String message) {
            events.add("error " + message);
        }
    };
    private final AdShowListener showListener = new AdShowListener() {
        @Override
        public void onStart(String slotId) {
            events.add("start " + slotId);
        }

        @Override
        public void onFinish(String slotId, boolean rewarded) {
            events.add("finish " + slotId + " " + rewarded);
        }

        @Override
        public void onError(String slotId, String message) {
            events.add("show error " + message);
        }
    };

    private static void useConfig(boolean learningMode, String... slots) throws Exception {
        useNetworksConfig(learningMode, "r_", "_REWARD", "-unit", slots);
    }

    private boolean operate(String slotId, RewardAdEngine.OperateAction action) {
        // The show listener is passed only for SHOW; load and is-ready pass null for it.
        return RewardAdController.operateAd(app, slotId, loadListener, action == SHOW ? showListener : null, action);
    }

    @Test
    public void initRewardAdsStartsTheNetworksWithAKey() throws Exception {
        useConfig(false);
        RewardAdInitManager.initRewardAds();
        idle();
        // Every rewarded manager must report started once initRewardAds runs with a key for each
        // network.
        assertTrue(MopubRewardAdManager.getInstance().isInitialized());
        assertTrue(AdmobRewardManager.getInstance().isInitialized());
        assertTrue(FacebookRewardAdManager.getInstance().isInitialized());
        assertTrue(VungleRewardManager.getInstance().isInitialized());
        assertTrue(UnityListenerManager.getInstance().isInitialized());
        assertTrue(IronSourceRewardManager.getInstance().isInitialized());
        assertTrue(AppLovinRewardManager.getInstance().isInitialized());
        assertTrue(AdColonyRewardManager.getInstance().isInitialized());
        assertTrue(ReposalRewardAdManager.getInstance().isInitialized());
    }

    @Test
    public void initRewardAdsSkipsAnEmptyKeyAndNeedsAConfig() throws Exception {
        // With no config installed this call must complete without throwing.
        RewardAdInitManager.initRewardAds();
        useConfig("{\"dsp_infos\":[{\"name\":\"VUNGLE_REWARD\",\"key\":\"\"}],\"slots\":[]}");
        // Vungle's key is empty, so its manager stays unstarted.
        RewardAdInitManager.initRewardAds();
        idle();
        assertFalse(VungleRewardManager.getInstance().isInitialized());
    }

    /**
     * Load, is-ready and show for each network: the first load finds the SDK not started and
     * starts it, a later load fills, is-ready answers true, and a show starts and finishes
     * rewarded.
     */
    @Test
    public void everyRewardedNetworkLoadsIsReadyAndShows() throws Exception {
        useConfig(false);
        for (String network : NETWORKS) {
            String slot = "r_" + network;
            events.clear();
            // The first load returns false and its error text ends in " not init".
            assertFalse(network, operate(slot, LOAD));
            idle();
            assertTrue(network + " " + events, events.get(0).startsWith("error ") && events.get(0).endsWith(" not init"));
            events.clear();
            operate(slot, LOAD);
            idle();
            assertEquals(network, Collections.singletonList("load " + slot), events);
            // Once filled, is-ready answers true and a further load also returns true.
            assertTrue(network, operate(slot, READY));
            assertTrue(network, operate(slot, LOAD));
            events.clear();
            assertTrue(network, operate(slot, SHOW));
            idle();
            // AdMob preloads the next ad on close, so a load may follow.
            assertEquals(network, Arrays.asList("start " + slot, "finish " + slot + " true"), events.subList(0, 2));
        }
    }

    @Test
    public void waterfallSkipsUnknownAndFailingFlows() throws Exception {
        // Three flows: an unknown name, AdMob whose SDK is not started, and Vungle, which is
        // started just below.
        useConfig(false, slotJson("mixed", "NOPE", "x", "ADMOB_REWARD", "admob-unit", "VUNGLE_REWARD", "vungle-unit"));
        VungleRewardManager.getInstance().init();
        idle();
        operate("mixed", LOAD);
        idle();
        // Each failing flow reports its own error to the load listener before the Vungle flow
        // loads.
        assertEquals(Arrays.asList("error unknown netWork name NOPE", "error Admob not init", "load mixed"), events);
    }

    @Test
    public void anEmptyNetworkNameEndsTheWalk() throws Exception {
        useConfig(false, slotJson("empty", "", "x", "VUNGLE_REWARD", "vungle-unit"));
        // The empty first name fails synchronously and the walk stops, so the Vungle load, which
        // would start its SDK, never runs.
        assertFalse(operate("empty", LOAD));
        assertEquals(Collections.singletonList("error netWork name is empty"), events);
        assertFalse(VungleRewardManager.getInstance().isInitialized());
    }

    @Test
    public void learningModeStartsAtTheStoredIndexAndWrapsOnce() throws Exception {
        useConfig(true, slotJson("learn", "N0", "a", "N1", "b", "N2", "c"));
        LearningIndexStore.setLearningIndex("learn", 4);
        // Stored index 4 over three flows: the walk starts at 4 mod 3 = 1 (N1), wraps once through
        // N2 and N0, and the show ends with "flow no ad show"; the index then becomes 5.
        assertFalse(operate("learn", SHOW));
        assertEquals(Arrays.asList("error unknown netWork name N1", "error unknown netWork name N2",
                "error unknown netWork name N0", "show error flow no ad show"), events);
        assertEquals(5, LearningIndexStore.getLearningIndex("learn"));
    }

    /** IronSource may reward after the close: the next show does not take that reward. */
    @Test
    public void aLateIronSourceRewardDoesNotRewardTheNextShow() throws Exception {
        useConfig(false);
        RewardAdInitManager.initRewardAds();
        idle();
        // Reads the listener kept in IronSource's static field so the test can fire SDK callbacks
        // directly.
        Field field = IronSource.class.getDeclaredField("rewardedVideoListener");
        field.setAccessible(true);
        RewardedVideoListener sdk = (RewardedVideoListener) field.get(null);
        IronSourceRewardEngine engine = new IronSourceRewardEngine(app,
                AdConfigManager.getAdConfig().getSlotConfig("r_IRONSOURCE").getFlowList().get(0), null, showListener);
        for (int show = 0; show < 2; show++) {
            // Set before each show as the record of which slot and engine the next SDK callbacks
            // belong to.
            IronSourceRewardManager.getInstance().pendingReward = new Pair<>("r_IRONSOURCE", engine);
            sdk.onRewardedVideoAdOpened();
            sdk.onRewardedVideoAdClosed();
            idle();
            // The reward arrives only after close and idle(), when the show has already finished
            // unrewarded.
            sdk.onRewardedVideoAdRewarded(new Placement(0, "ironsource-unit", "Reward", 1));
        }
        assertEquals(Arrays.asList("start r_IRONSOURCE", "finish r_IRONSOURCE false",
                "start r_IRONSOURCE", "finish r_IRONSOURCE false"), events);
    }

    @Test
    public void slotChecks() throws Exception {
        // No config is installed yet, so this load fails with "no config".
        operate("r_VUNGLE", LOAD);
        useConfig(false, "{\"slot_id\":\"off\",\"enable\":false,\"flows\":[]}", "{\"slot_id\":\"none\",\"flows\":[]}");
        operate("missing", LOAD);
        // A SHOW on a disabled slot reports to both listeners, first the load listener's "slot not
        // enable", then the show listener's.
        operate("off", SHOW);
        operate("none", LOAD);
        assertEquals(Arrays.asList("error no config", "error slot config not found", "error slot not enable",
                "show error slot not enable", "error no sequence flow"), events);
    }

    @Test(expected = NullPointerException.class)
    public void aLoadNeedsItsListener() throws Exception {
        useConfig(false);
        // A LOAD with a null load listener throws NullPointerException.
        RewardAdController.operateAd(app, "r_VUNGLE", null, null, LOAD);
    }
}
