/*
 * Runs the app side of the ad module end to end in a Robolectric test. It registers a context and
 * an activity, installs a parsed config and starts the rewarded networks. It then drives three
 * slots in turn: an interstitial shown as soon as it loads, a rewarded ad that is loaded, checked
 * and shown only if ready, and a native ad rendered into a new layout. Every callback only prints
 * a line. After each call the main looper is drained, so callbacks posted there fire before the
 * next step begins.
 */
package com.adapter.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adapter.AdConfig;
import com.adapter.AdConfigManager;
import com.adapter.InterstitialAdLoader;
import com.adapter.NativeAdLoader;
import com.adapter.RewardAdController;
import com.adapter.RewardAdEngine;
import com.adapter.RewardAdInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.ComponentHolder;
import mobi.android.base.InterAdLoadListener;
import mobi.android.base.InterstitialAdData;
import mobi.android.base.NativeAdData;
import mobi.android.base.NativeAdLoadListener;
import mobi.android.base.NativeAdViewBinder;

/**
 * The app's part, played under Robolectric: hand in a config, start the networks, then load and
 * show an interstitial and a rewarded ad and load and render a native ad, printing each callback.
 * The ad networks are the stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {
    /**
     * Three slots, each with one flow. The slot ids are the ones the calls below pass. A flow is
     * matched by AdConfig.getPlacementIds only when its network equals a DspType's string form
     * exactly. With "adup" false, setAdConfig leaves AdConfigManager.adUp false.
     */
    private static final String CONFIG = "{\"learning_mode\":false,\"adup\":false,"
            + "\"dsp_infos\":[{\"name\":\"ADMOB_REWARD\",\"key\":\"admob-app\"},{\"name\":\"VUNGLE_REWARD\",\"key\":\"vungle-app\"}],"
            + "\"slots\":["
            + "{\"slot_id\":\"inter\",\"slot_name\":\"level end\",\"enable\":true,\"flows\":[{\"network\":\"ADMOB_INTERSTITIAL\",\"unit_id\":\"admob-inter\"}]},"
            + "{\"slot_id\":\"reward\",\"slot_name\":\"extra life\",\"enable\":true,\"flows\":[{\"network\":\"VUNGLE_REWARD\",\"unit_id\":\"vungle-reward\"}]},"
            + "{\"slot_id\":\"native\",\"slot_name\":\"feed\",\"enable\":true,\"flows\":[{\"network\":\"ADMOB_NATIVE\",\"unit_id\":\"admob-native\"}]}]}";

    /** Runs the callbacks that the ad SDKs posted to the main thread. */
    private static void runMainThread() {
        // idle() runs the tasks already queued on the main looper. Calling it after each step
        // keeps one step's callbacks from printing later, mixed into the next step's output.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setup() takes the activity through its start-up lifecycle. It then becomes the
        // no-display activity that AdColonyRewardManager.initSdk passes to AdColony.configure.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentHolder.setContext(context);
        ComponentHolder.setNoDisplayActivity(activity);
        // Must come before the start and the loads, because the managers read the config back from
        // AdConfigManager. A malformed string throws JSONException, which the test method lets
        // propagate.
        AdConfigManager.setAdConfig(AdConfig.parse(CONFIG));
        RewardAdInitManager.initRewardAds();
        runMainThread();

        InterstitialAdLoader.loadInterstitial("inter", new InterAdLoadListener() {
            public void onError(String slotId, String message) { System.out.println("interstitial error: " + message); }
            public void onAdLoaded(String slotId, InterstitialAdData ad) {
                System.out.println("interstitial loaded: " + slotId + ", ready " + ad.isReady());
                // The ad is shown straight from the load callback, so the closed and clicked lines
                // can only come after the loaded line.
                ad.show();
            }
            public void onAdClosed(String slotId) { System.out.println("interstitial closed: " + slotId); }
            public void onAdClicked(String slotId) { System.out.println("interstitial clicked: " + slotId); }
        });
        runMainThread();

        AdLoadListener loadListener = new AdLoadListener() {
            public void onLoad(String slotId) { System.out.println("rewarded loaded: " + slotId); }
            public void onError(String slotId, String message) { System.out.println("rewarded load error: " + message); }
        };
        AdShowListener showListener = new AdShowListener() {
            public void onStart(String slotId) { System.out.println("rewarded opened: " + slotId); }
            public void onFinish(String slotId, boolean rewarded) { System.out.println("rewarded closed: " + slotId + ", rewarded " + rewarded); }
            public void onError(String slotId, String message) { System.out.println("rewarded show error: " + message); }
        };
        // The load call passes only a load listener. The show listener is handed over later, with
        // the show call.
        RewardAdController.operateAd(context, "reward", loadListener, null, RewardAdEngine.OperateAction.ACTION_LOAD);
        runMainThread();
        // The show runs only if the ready check returns true. If the load did not fill, the
        // rewarded part ends here with no further line.
        if (RewardAdController.operateAd(context, "reward", null, null, RewardAdEngine.OperateAction.ACTION_ISREADY)) {
            RewardAdController.operateAd(context, "reward", null, showListener, RewardAdEngine.OperateAction.ACTION_SHOW);
            runMainThread();
        }

        // The app's native layout: a framework list item with a title text and an icon.
        NativeAdViewBinder binder = new NativeAdViewBinder(android.R.layout.activity_list_item,
                android.R.id.text1, 0, 0, android.R.id.icon, 0, 0);
        NativeAdLoader.loadNativeAd("native", binder, new NativeAdLoadListener() {
            public void onError(String slotId, String message) { System.out.println("native error: " + message); }
            public void onAdLoaded(String slotId, NativeAdData ad) {
                System.out.println("native loaded: " + ad.getTitle());
                FrameLayout parent = new FrameLayout(activity);
                parent.setLayoutParams(new ViewGroup.LayoutParams(600, 200));
                // The parent has explicit layout params before render. The title lookup below
                // succeeds only if render placed the binder's layout under this parent, where its
                // title view carries text1.
                ad.render(parent);
                TextView title = parent.findViewById(android.R.id.text1);
                System.out.println("native rendered: title view shows \"" + title.getText() + "\"");
            }
            public void onAdClicked(String slotId) { System.out.println("native clicked: " + slotId); }
        });
        runMainThread();
    }
}
