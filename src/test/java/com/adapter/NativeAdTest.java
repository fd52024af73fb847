/*
 * Exercises native ads through NativeAdLoader.loadNativeAd and directly through AdmobNativeEngine.
 * A loaded NativeAdData renders into a parent with BINDER's framework layout, and a click on the
 * rendered title must reach the listener. Other tests cover the waterfall over failing and unknown
 * flows, reuse of a kept ad, learning-mode start indexes and slot checks. Events are recorded as
 * strings and asserted after idle() where callbacks arrive later.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.android.base.NativeAdData;
import mobi.android.base.NativeAdLoadListener;
import mobi.android.base.NativeAdViewBinder;

public class NativeAdTest extends AdTestBase {
    /**
     * Keys for AdMob, MoPub and Facebook under their REWARD names; initRewardAds uses them to
     * start the SDKs these native tests load from.
     */
    private static final String KEYS = "\"dsp_infos\":[{\"name\":\"ADMOB_REWARD\",\"key\":\"a\"},"
            + "{\"name\":\"MOPUB_REWARD\",\"key\":\"m\"},{\"name\":\"FACEBOOK_REWARD\",\"key\":\"f\"}]";
    /** The app's layout: a framework list item with a title text and an icon. */
    private static final NativeAdViewBinder BINDER = new NativeAdViewBinder(android.R.layout.activity_list_item,
            android.R.id.text1, 0, 0, android.R.id.icon, 0, 0);

    /**
     * Each callback appends one string in call order; loaded keeps the last delivered ad for
     * rendering and identity checks.
     */
    private final List<String> events = new ArrayList<>();
    private NativeAdData loaded;
    private final NativeAdLoadListener listener = new NativeAdLoadListener() {
        @Override
        public void onError(String slotId, String message) {
            events.add("error " + message);
        }

        @Override
        public void onAdLoaded(String slotId, NativeAdData adData) {
            loaded = adData;
            events.add("loaded " + slotId);
        }

        @Override
        public void onAdClicked(String slotId) {
            events.add("clicked " + slotId);
        }
    };


    @Test
    public void everyNativeNetworkLoadsAndRendersIntoTheAppLayout() throws Exception {
        // One slot per network, each with a single flow whose unit id ends in "-native".
        useConfig("{" + KEYS + ",\"slots\":[" + slotJson("n_ADMOB", "ADMOB_NATIVE", "admob-native") + ","
                + slotJson("n_MOPUB", "MOPUB_NATIVE", "mopub-native") + ","
                + slotJson("n_FACEBOOK", "FACEBOOK_NATIVE", "facebook-native") + "]}");
        RewardAdInitManager.initRewardAds();
        idle();
        for (String network : new String[]{"ADMOB", "MOPUB", "FACEBOOK"}) {
            String slot = "n_" + network;
            events.clear();
            NativeAdLoader.loadNativeAd(slot, BINDER, listener);
            idle();
            assertEquals(network, Collections.singletonList("loaded " + slot), events);
            FrameLayout parent = new FrameLayout(activity);
            // Gives the parent a fixed 300x200 size before the ad view is added.
            parent.setLayoutParams(new ViewGroup.LayoutParams(300, 200));
            // render must add exactly one child, whose text1 shows text containing the flow's unit
            // id.
            loaded.render(parent);
            idle();
            assertEquals(network, 1, parent.getChildCount());
            TextView title = parent.findViewById(android.R.id.text1);
            assertTrue(network, title.getText().toString().contains(network.toLowerCase() + "-native"));
            // A click on the bound title is reported as the slot's click, appended after the load.
            title.performClick();
            idle();
            assertEquals(network, "clicked " + slot, events.get(events.size() - 1));
        }
    }

    @Test
    public void aFailingFlowMovesTheWaterfallOnAndAKeptAdIsServedOnce() throws Exception {
        // MoPub and Facebook have empty units and NOPE is unknown, so only the final AdMob flow
        // can fill.
        useConfig("{" + KEYS + ",\"slots\":[" + slotJson("fall", "MOPUB_NATIVE", "", "FACEBOOK_NATIVE", "",
                "NOPE", "x", "ADMOB_NATIVE", "admob-native") + "]}");
        RewardAdInitManager.initRewardAds();
        idle();
        NativeAdLoader.loadNativeAd("fall", BINDER, listener);
        idle();
        assertEquals(Collections.singletonList("loaded fall"), events);
        NativeAdData first = loaded;
        // Answered at once from the ad kept for the slot: loaded is the same object without any
        // idle().
        NativeAdLoader.loadNativeAd("fall", BINDER, listener);
        assertSame(first, loaded);
        // The next request, after idle(), delivers a different object, so the kept ad is handed
        // out only once.
        NativeAdLoader.loadNativeAd("fall", BINDER, listener);
        idle();
        assertNotSame(first, loaded);
    }

    @Test
    public void learningModeStartsAtTheStoredIndexAndWrapsOnce() throws Exception {
        useConfig("{\"learning_mode\":true,\"slots\":[" + slotJson("learn", "N0", "a", "N1", "b", "N2", "c") + "]}");
        // Stored index 2 over three unknown flows: the walk fails synchronously and the index
        // moves to 3.
        LearningIndexStore.setLearningIndex("learn", 2);
        NativeAdLoader.loadNativeAd("learn", BINDER, listener);
        assertEquals(Collections.singletonList("error flow no ad filled"), events);
        assertEquals(3, LearningIndexStore.getLearningIndex("learn"));
    }

    @Test
    public void overlappingLearningRequestsKeepTheirOwnStartIndex() throws Exception {
        useConfig("{\"learning_mode\":true," + KEYS + ",\"slots\":[" + slotJson("learn", "N0", "a", "N1", "b", "N2", "c")
                + "," + slotJson("admob", "ADMOB_NATIVE", "admob-native") + "]}");
        RewardAdInitManager.initRewardAds();
        idle();
        LearningIndexStore.setLearningIndex("learn", 2);
        // The AdMob request waits on its SDK while "learn" fails at once, so its error comes
        // first; admob's own index ends at 1.
        NativeAdLoader.loadNativeAd("admob", BINDER, listener);
        NativeAdLoader.loadNativeAd("learn", BINDER, listener);
        idle();
        assertEquals(Arrays.asList("error flow no ad filled", "loaded admob"), events);
        assertEquals(1, LearningIndexStore.getLearningIndex("admob"));
    }

    /** A second request on one AdMob engine does not drop the first request's ad. */
    @Test
    public void eachAdmobRequestDeliversItsOwnAd() throws Exception {
        useConfig("{" + KEYS + ",\"slots\":[" + slotJson("n_ADMOB", "ADMOB_NATIVE", "admob-native") + "]}");
        RewardAdInitManager.initRewardAds();
        idle();
        // Built from the slot's only flow, so both loads below share one engine instance.
        AdmobNativeEngine engine = new AdmobNativeEngine(app,
                AdConfigManager.getAdConfig().getSlotConfig("n_ADMOB").getFlowList().get(0));
        for (final String request : new String[]{"first", "second"}) {
            // Both requests start before idle(); each listener records its own label, so the
            // expected list shows both ads delivered, first then second.
            engine.load("n_ADMOB", 1, BINDER, new NativeAdEngine.NativeEngineListener() {
                @Override
                public void onError(String msg) {
                    events.add(request + " error");
                }

                @Override
                public void onAdLoaded(NativeAdData data) {
                    events.add(request + " loaded");
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdOpened() {
                }
            });
        }
        idle();
        assertEquals(Arrays.asList("first loaded", "second loaded"), events);
    }

    @Test
    public void slotChecks() throws Exception {
        NativeAdLoader.loadNativeAd("n_ADMOB", BINDER, listener);
        // The "empty" slot's first flow has an empty network name, which ends that request before
        // its AdMob flow.
        useConfig("{\"slots\":[{\"slot_id\":\"off\",\"enable\":false,\"flows\":[]},{\"slot_id\":\"none\",\"flows\":[]},"
                + slotJson("empty", "", "x", "ADMOB_NATIVE", "u") + "]}");
        NativeAdLoader.loadNativeAd("missing", BINDER, listener);
        NativeAdLoader.loadNativeAd("off", BINDER, listener);
        NativeAdLoader.loadNativeAd("none", BINDER, listener);
        NativeAdLoader.loadNativeAd("empty", BINDER, listener);
        assertEquals(Arrays.asList("error no config", "error slot config not found", "error slot not enable",
                "error no sequence flow", "error netWork name is empty"), events);
    }
}
