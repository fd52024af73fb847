/*
 * Exercises the interstitial waterfall through InterstitialAdLoader.loadInterstitial: a slot's
 * flows are tried in order until one loads, and the listener gets one final event per request.
 * useConfig builds one "i_" slot per network plus a Fyber rewarded slot, and startNetworks starts
 * the SDKs before most loads. Events are recorded as strings and compared after idle(), while
 * loads that fail without waiting are asserted without it. Learning mode is checked through
 * LearningIndexStore, whose stored index moves on by one per request.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.android.base.AdLoadListener;
import mobi.android.base.InterAdLoadListener;
import mobi.android.base.InterstitialAdData;

public class InterstitialAdTest extends AdTestBase {

    /**
     * Each callback appends "kind slotId" or "error message"; loaded keeps the ad so a test can
     * show it.
     */
    private final List<String> events = new ArrayList<>();
    private InterstitialAdData loaded;
    private final InterAdLoadListener listener = new InterAdLoadListener() {
        @Override
        public void onError(String slotId, String message) {
            events.add("error " + message);
        }

        @Override
        public void onAdLoaded(String slotId, InterstitialAdData adData) {
            loaded = adData;
            events.add("loaded " + slotId);
        }

        @Override
        public void onAdClosed(String slotId) {
            events.add("closed " + slotId);
        }

        @Override
        public void onAdClicked(String slotId) {
            events.add("clicked " + slotId);
        }
    };

    /** A slot "i_NET" per network, the slot of Fyber's rewarded flow, and the given extra slots. */
    private static void useConfig(boolean learningMode, String... slots) throws Exception {
        List<String> all = new ArrayList<>(Arrays.asList(slots));
        // The Fyber rewarded slot is always added so startNetworks has a slot to load.
        all.add(slotJson("r_FYBER", "FYBER_REWARD", "fyber-unit"));
        // Each network gets slot "i_<NETWORK>" with flow "<NETWORK>_INTERSTITIAL" and unit
        // "<network>-inter", the names the report line is checked against.
        useNetworksConfig(learningMode, "i_", "_INTERSTITIAL", "-inter", all.toArray(new String[0]));
    }

    /** Starts the networks as an app does; Fyber is started by its first rewarded load. */
    private void startNetworks() {
        RewardAdInitManager.initRewardAds();
        // The rewarded load is made only to start Fyber; its result is ignored, so both callbacks
        // are empty.
        RewardAdController.operateAd(app, "r_FYBER", new AdLoadListener() {
            @Override
            public void onLoad(String slotId) {
            }

            @Override
            public void onError(String slotId, String message) {
            }
        }, null, RewardAdEngine.OperateAction.ACTION_LOAD);
        idle();
    }

    /**
     * True when any line logged under the AdReporter tag equals the given text exactly.
     */
    private static boolean reported(String line) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdReporter")) {
            if (item.msg.equals(line)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyInterstitialNetworkLoadsAndShows() throws Exception {
        useConfig(false);
        startNetworks();
        for (String network : NETWORKS) {
            String slot = "i_" + network;
            events.clear();
            loaded = null;
            InterstitialAdLoader.loadInterstitial(slot, listener);
            idle();
            assertEquals(network, Collections.singletonList("loaded " + slot), events);
            // The report line carries the slot, 0, the flow's network name and its unit id.
            assertTrue(network, reported("flow_loaded " + slot + " 0 " + network + "_INTERSTITIAL " + network.toLowerCase() + "-inter"));
            assertEquals(slot, loaded.getSlotId());
            assertTrue(network, loaded.isReady());
            // After a show and idle() the listener must have seen the close.
            loaded.show();
            idle();
            assertEquals(network, Arrays.asList("loaded " + slot, "closed " + slot), events);
            // Unity caches the placement again by itself once it has been shown.
            assertEquals(network, network.equals("UNITY"), loaded.isReady());
        }
    }

    @Test
    public void aFailingOrUnknownFlowMovesTheWaterfallOn() throws Exception {
        // Two unknown flow names open the list, then every network with an empty unit, and last an
        // AdMob flow with a real unit.
        String[] flows = {"NOPE", "x"};
        List<String> all = new ArrayList<>(Arrays.asList(flows));
        for (String network : NETWORKS) {
            all.add(network + "_INTERSTITIAL");
            all.add("");
        }
        all.add("ADMOB_INTERSTITIAL");
        all.add("admob-fallback");
        useConfig(false, slotJson("fall", all.toArray(new String[0])));
        // Without started SDKs every network's engine fails and the walk runs to its end.
        InterstitialAdLoader.loadInterstitial("fall", listener);
        idle();
        // Every flow failed, yet the listener gets only the one "flow no ad filled" error, not one
        // error per flow.
        assertEquals(Collections.singletonList("error flow no ad filled"), events);

        events.clear();
        startNetworks();
        // With the SDKs started the same slot now loads, and the listener sees only the load, not
        // the failures before it.
        InterstitialAdLoader.loadInterstitial("fall", listener);
        idle();
        assertEquals(Collections.singletonList("loaded fall"), events);
    }

    /** A loaded ad that fails to show tells the walk, which goes on to the next flow or ends. */
    @Test
    public void aShowFailureReachesTheListener() throws Exception {
        useConfig(false);
        startNetworks();
        for (String network : new String[]{"VUNGLE", "IRONSOURCE", "FYBER", "UNITY"}) {
            events.clear();
            InterstitialAdLoader.loadInterstitial("i_" + network, listener);
            idle();
            // The second show of the same ad fails; for these four networks that failure goes back
            // to the walk, which has no more flows and ends with no fill.
            loaded.show();
            loaded.show();
            idle();
            assertEquals(network, Arrays.asList("loaded i_" + network, "closed i_" + network,
                    "error flow no ad filled"), events);
        }
    }

    @Test
    public void theWalkEndsOnAnEmptyNameOrTheLastFlow() throws Exception {
        // "empty" has an empty first name ahead of a valid AdMob flow; "none" has one AdMob flow
        // with an empty unit.
        useConfig(false, slotJson("empty", "", "x", "ADMOB_INTERSTITIAL", "u"), slotJson("none", "ADMOB_INTERSTITIAL", ""));
        startNetworks();
        InterstitialAdLoader.loadInterstitial("empty", listener);
        InterstitialAdLoader.loadInterstitial("none", listener);
        idle();
        // The empty name fails at once and ends its walk, so its error comes ahead of the "none"
        // request's no-fill, which needs idle().
        assertEquals(Arrays.asList("error netWork name is empty", "error flow no ad filled"), events);
    }

    @Test
    public void learningModeStartsAtTheStoredIndexAndWrapsOnce() throws Exception {
        useConfig(true, slotJson("learn", "N0", "a", "N1", "b", "N2", "c"));
        // All three names are unknown, so the whole walk fails synchronously with no idle(); one
        // request moves the stored index from 5 to 6.
        LearningIndexStore.setLearningIndex("learn", 5);
        InterstitialAdLoader.loadInterstitial("learn", listener);
        assertEquals(Collections.singletonList("error flow no ad filled"), events);
        assertEquals(6, LearningIndexStore.getLearningIndex("learn"));
    }

    @Test
    public void overlappingLearningRequestsKeepTheirOwnStartIndex() throws Exception {
        useConfig(true, slotJson("learn", "N0", "a", "N1", "b", "N2", "c"));
        startNetworks();
        LearningIndexStore.setLearningIndex("learn", 5);
        // The AdMob request is still waiting when "learn" fails, so the events come out in reverse
        // request order; i_ADMOB's index ends at 1, untouched by learn's 5.
        InterstitialAdLoader.loadInterstitial("i_ADMOB", listener);
        InterstitialAdLoader.loadInterstitial("learn", listener);
        idle();
        assertEquals(Arrays.asList("error flow no ad filled", "loaded i_ADMOB"), events);
        assertEquals(1, LearningIndexStore.getLearningIndex("i_ADMOB"));
    }

    @Test
    public void slotChecks() throws Exception {
        // No config is installed yet, so this first request fails with "no config".
        InterstitialAdLoader.loadInterstitial("i_ADMOB", listener);
        // Both slots have empty flow lists; "off" is also disabled, which is reported before the
        // empty list.
        useConfig(false, "{\"slot_id\":\"off\",\"enable\":false,\"flows\":[]}", "{\"slot_id\":\"none\",\"flows\":[]}");
        InterstitialAdLoader.loadInterstitial("missing", listener);
        InterstitialAdLoader.loadInterstitial("off", listener);
        InterstitialAdLoader.loadInterstitial("none", listener);
        assertEquals(Arrays.asList("error no config", "error slot config not found", "error slot not enable",
                "error no sequence flow"), events);
    }
}
