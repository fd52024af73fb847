/*
 * Manages the MoPub rewarded-video SDK as one shared instance. initSdk reads the MoPub key from
 * the ad config through start, then initializes MoPub; the single rewarded-video listener is
 * registered, and isInitialized turns true, only once MoPub reports initialization finished. That
 * listener hands load results to the engine waiting on the unit id via findEngine, and drives show
 * callbacks through currentSlot. The rewarded flag, set on completion and read on close, and
 * requestId, made on start and read on click, carry state between the callbacks of one show.
 */
package com.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.List;
import java.util.Set;

import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;

@LocalLogTag("MopubRewardAdManager")
public class MopubRewardAdManager extends BaseAdManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MopubRewardAdManager instance;

    private SdkInitializationListener initListener = null;
    private String appKey;

    /**
     * Slot id paired with the holder whose show listener gets onStart, onError and onFinish; the
     * close callback clears it after onFinish, so a later close with no new slot reaches no
     * listener.
     */
    public Pair<String, AdShowCallbackHolder> currentSlot;
    private List<String> placementIds;

    private boolean initialized;
    /**
     * Set by onRewardedVideoCompleted, passed to onFinish on close, then reset so the next show
     * starts unrewarded.
     */
    boolean rewarded = false;
    private MoPubRewardedVideoListener videoListener;
    /**
     * Made fresh when a video starts; a reward-click report is sent only when it is non-empty, so
     * a click before any start sends none.
     */
    private String requestId;

    public static MopubRewardAdManager getInstance() {
        if (instance == null) {
            synchronized (MopubRewardAdManager.class) {
                if (instance == null) {
                    instance = new MopubRewardAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to get one. The listener is built here but not
     * registered until initialization finishes; a failure while building it is printed and leaves
     * videoListener null.
     */
    private MopubRewardAdManager() {
        try {
            videoListener = new MoPubRewardedVideoListener() {
                @LocalLogTag("MopubRewardAdManager")
                @Override
                public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                    LocalLog.d("onRewardedVideoLoad Success !");

                    AdReporter.reportAdCached(getSessionId(), DspType.MOPUB_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId);

                    // A successful load is handed to the engine waiting on this unit, which fires
                    // its onLoad.
                    RewardAdEngine engine = findEngine(adUnitId);
                    if (engine != null) {
                        engine.notifyLoaded(adUnitId);
                    }
                }

                @LocalLogTag("MopubRewardAdManager")
                @Override
                public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                    LocalLog.d("mopub onRewardedVideoLoad Failure !" + errorCode.toString());
                    String error = errorCode == null ? "" : errorCode.toString();
                    AdReporter.reportAdError(getSessionId(), DspType.MOPUB_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, error);
                    RewardAdEngine engine = findEngine(adUnitId);
                    if (engine != null) {
                        // Only a failure on a unit with a waiting engine gets this extra report
                        // with that engine's slot and priority; the engine stays registered and
                        // gets no error callback.
                        AdReporter.reportLoadFailed(engine.slotId, DspType.MOPUB_REWARD.toString(), engine.priority, errorCode.toString(), adUnitId);
                    }
                }

                @LocalLogTag("MopubRewardAdEngine")
                @Override
                public void onRewardedVideoStarted(@NonNull String adUnitId) {
                    LocalLog.d("mopub onRewardedVideo Started !");
                    if (currentSlot != null && currentSlot.second.getShowListener() != null) {
                        currentSlot.second.getShowListener().onStart(currentSlot.first);
                        // A new id per started video ties the display report to any later click
                        // report.
                        requestId = AdUtils.generateUuid();
                        AdReporter.reportDisplay(currentSlot.first, DspType.MOPUB_REWARD.toString(), adUnitId, requestId);
                        AdReporter.reportImpression(getSessionId(), DspType.MOPUB_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, null, null, null);
                    }
                    // Once playback starts no engine needs to wait on this unit, so it is dropped
                    // from the lookup; this runs even when no slot is set.
                    removeEngine(adUnitId);
                }

                @LocalLogTag("MopubRewardAdEngine")
                @Override
                public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                    String error = errorCode != null ? errorCode.name() : "";
                    LocalLog.d("mopub onRewardedVideo PlaybackError !");
                    AdReporter.reportShowError(getSessionId(), DspType.MOPUB_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, null, null, null, error);
                    if (currentSlot != null && currentSlot.second.getShowListener() != null) {
                        currentSlot.second.getShowListener().onError(currentSlot.first, "show ad error");
                    }
                }

                @Override
                public void onRewardedVideoClicked(@NonNull String adUnitId) {
                    LocalLog.d("mopub onRewardedVideo Clicked !");
                    AdReporter.reportClick(getSessionId(), DspType.MOPUB_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, null, null, null);
                    if (!TextUtils.isEmpty(requestId)) {
                        AdReporter.reportRewardClick("no", DspType.MOPUB_REWARD.toString(), requestId);
                    }
                }

                @LocalLogTag("MopubRewardAdEngine")
                @Override
                public void onRewardedVideoClosed(@NonNull String adUnitId) {
                    LocalLog.d("mopub onRewardedVideo Closed !");
                    if (currentSlot != null && currentSlot.second.getShowListener() != null) {
                        // rewarded tells the listener whether the completion callback came before
                        // this close.
                        currentSlot.second.getShowListener().onFinish(currentSlot.first, rewarded);
                        currentSlot = null;
                    }
                    // Reset outside the null check so a reward never carries over into the next
                    // show.
                    rewarded = false;
                }

                @LocalLogTag("MopubRewardAdEngine")
                @Override
                public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                    LocalLog.d("mopub onRewardedVideo  Completed !");
                    rewarded = true;
                }
            };
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected boolean start() {
        AdConfig adConfig = AdConfigManager.getAdConfig();

        if (adConfig == null) {
            LocalLog.w("init Mopub Reward failed, reason: no adConfig");
            return false;
        }
        placementIds = adConfig.getPlacementIds(DspType.MOPUB_REWARD);

        List<AdConfig.DspInfo> dspInfoList = adConfig.getDspInfos();
        if (dspInfoList == null || dspInfoList.isEmpty()) {
            LocalLog.w("init Mopub Reward failed, reason: no dspInfo");
            return false;
        }
        for (AdConfig.DspInfo dspInfo : dspInfoList) {
            if (DspType.MOPUB_REWARD.toString().equals(dspInfo.getName())) {
                appKey = dspInfo.getKey();
            }
        }
        // appKey keeps any value from an earlier call, so once set this check passes even if the
        // current config has no matching entry.
        if (appKey == null) {
            LocalLog.w("init Mopub Reward failed, reason: no key");
            return false;
        }

        return true;
    }

    /**
     * Initialization is asynchronous: this returns right after starting it, and initialized stays
     * false until onInitializationFinished runs. Each call starts another initialization with a
     * new listener. Throwables are logged, not rethrown.
     */
    public void initSdk() {
        LocalLog.d("init Mopub Reward start");
        if (!start()) {
            LocalLog.w("init Mopub Reward failed, reason: get appKey failed");
            return;
        }
        LocalLog.w("init Mopub appid:" + appKey);
        try {

            initListener = new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    LocalLog.d("init mopub Reward success ");
                    initialized = true;
                    MoPubRewardedVideos.setRewardedVideoListener(videoListener);
                }
            };

            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(appKey).build();
            // MoPub is started with the activity from ComponentHolder rather than a caller's
            // context.
            MoPub.initializeSdk(ComponentHolder.getNoDisplayActivity(), sdkConfiguration, initListener);
        } catch (Throwable t) {
            LocalLog.w(" init Mopub Reward failed, exception: " + t.getMessage());
            t.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
