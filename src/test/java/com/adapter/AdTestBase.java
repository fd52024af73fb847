/*
 * Base for Robolectric tests that resets process-wide state before each test and offers helpers to
 * hand in a config. setUpApp uses reflection to null each manager singleton's instance field, set
 * each SDK class's started flag to false and empty RewardAdController's loadedSlots. It then
 * builds a real activity and puts it and the application into ComponentHolder, with no config set.
 * The config helpers build JSON as strings and pass it through AdConfig.parse.
 */
package com.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.android.base.ComponentHolder;

/**
 * Sets the app's part up as an app would (ComponentHolder, a config handed in) and clears the
 * process-wide state that the module and the SDKs keep between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * Each class must declare a static field named instance; a missing class or field makes
     * Class.forName or getDeclaredField throw and fails every test's setup.
     */
    private static final String[] SINGLETONS = {
            "com.adapter.AdmobRewardManager", "com.adapter.MopubRewardAdManager", "com.adapter.VungleRewardManager",
            "com.adapter.UnityListenerManager", "com.adapter.IronSourceRewardManager", "com.adapter.ReposalRewardAdManager",
            "com.adapter.FacebookRewardAdManager", "com.adapter.AppLovinRewardManager", "com.adapter.AdColonyRewardManager"};
    /**
     * Each class must declare a static boolean named started, which is set to false by reflection
     * before each test.
     */
    private static final String[] SDK_STARTED = {
            "com.google.android.gms.ads.MobileAds", "com.mopub.common.MoPub", "com.vungle.warren.Vungle",
            "com.unity3d.ads.UnityAds", "com.ironsource.mediationsdk.IronSource", "com.applovin.sdk.AppLovinSdk",
            "com.adcolony.sdk.AdColony", "ad.com.rewardsdk.Reposal", "com.facebook.ads.AudienceNetworkAds", "com.fyber.FairBid"};

    /** The networks that have both a rewarded and an interstitial engine. */
    protected static final String[] NETWORKS = {"ADMOB", "MOPUB", "FACEBOOK", "VUNGLE", "UNITY", "IRONSOURCE",
            "APPLOVIN", "ADCOLONY", "REPOSAL", "FYBER"};

    protected Application app;
    protected Activity activity;

    @Before
    public void setUpApp() throws Exception {
        for (String name : SINGLETONS) {
            setStatic(name, "instance", null);
        }
        for (String name : SDK_STARTED) {
            setStatic(name, "started", false);
        }
        ((Map<?, ?>) getStatic("com.adapter.RewardAdController", "loadedSlots")).clear();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentHolder.setContext(app);
        ComponentHolder.setNoDisplayActivity(activity);
        // Starts each test without a config; tests hand one in with useConfig or
        // useNetworksConfig.
        AdConfigManager.setAdConfig(null);
    }

    protected static void useConfig(String json) throws Exception {
        AdConfigManager.setAdConfig(AdConfig.parse(json));
    }

    /**
     * Every network's reward key, a slot prefix + NET per network whose one flow is NET + type with
     * the unit id net + unitSuffix, and the given extra slots.
     */
    protected static void useNetworksConfig(boolean learningMode, String prefix, String type, String unitSuffix,
                                            String... slots) throws Exception {
        StringBuilder json = new StringBuilder("{\"learning_mode\":" + learningMode + ",\"dsp_infos\":[");
        List<String> allSlots = new ArrayList<>(Arrays.asList(slots));
        for (String network : NETWORKS) {
            json.append("{\"name\":\"").append(network).append("_REWARD\",\"key\":\"key-").append(network).append("\"},");
            // For example, prefix r_, type _REWARD and suffix -u give slot r_ADMOB with flow
            // ADMOB_REWARD and unit id admob-u.
            allSlots.add(slotJson(prefix + network, network + type, network.toLowerCase() + unitSuffix));
        }
        // Drops the comma after the last dsp info entry; NETWORKS is never empty, so that comma is
        // always there.
        json.setLength(json.length() - 1);
        useConfig(json + "],\"slots\":[" + String.join(",", allSlots) + "]}");
    }

    /** One enabled slot whose flows are the given network and unit id pairs. */
    protected static String slotJson(String slotId, String... networkAndUnit) {
        StringBuilder flows = new StringBuilder();
        // Arguments are taken in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last network.
        for (int i = 0; i < networkAndUnit.length; i += 2) {
            flows.append(i == 0 ? "" : ",").append("{\"network\":\"").append(networkAndUnit[i])
                    .append("\",\"unit_id\":\"").append(networkAndUnit[i + 1]).append("\"}");
        }
        return "{\"slot_id\":\"" + slotId + "\",\"slot_name\":\"" + slotId + "\",\"enable\":true,\"flows\":[" + flows + "]}";
    }

    protected static void idle() {
        // Runs the main looper's queued tasks so callbacks posted by the code under test happen
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object getStatic(String className, String name) throws Exception {
        return field(className, name).get(null);
    }

    private static void setStatic(String className, String name, Object value) throws Exception {
        field(className, name).set(null, value);
    }
}
