/*
 * Process-wide hub for the Unity Ads SDK. It reads the app key from the ad config, initializes the
 * SDK with one extended listener and routes that listener's events. When a placement becomes
 * ready, the reward engine is looked up with findEngine. The single reward show in progress is
 * tracked in pendingShow, which UnityRewardEngine.show sets. Interstitial listeners queued with
 * addCallback are told when their placement opens, closes or fails on show. Click, ready, error
 * and show events are also reported with the inherited last slot, unit and session ids.
 */
package com.adapter;

import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.List;

import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;

@LocalLogTag("UnityRewardAdManager")
public class UnityListenerManager extends BaseAdManager {

    /**
     * Created lazily in getInstance; volatile so the double-checked locking publishes a fully
     * built manager to other threads.
     */
    private static volatile UnityListenerManager instance;
    /**
     * Filled by start from the config. It is not reset before the search, so a key found by an
     * earlier call survives if a later config has no Unity entry.
     */
    private String appKey;

    /**
     * The reward show in progress, as slot id and engine. UnityRewardEngine.show sets it, the
     * start, finish and error callbacks read it, and it is cleared only in the finish callback
     * when the engine had a show listener.
     */
    public Pair<String, UnityRewardEngine> pendingShow;
    /**
     * Interstitial listeners waiting on a placement, in insertion order. A placement may appear
     * more than once, and each event reaches only its first match.
     */
    private List<Pair<String, InterstitialAdEngine.InterstitialEngineListener>> pendingCallbacks = new ArrayList<>();

    /**
     * A fresh id is created at each reward show start and passed to the display report.
     */
    private String requestId;

    /**
     * Set true as soon as UnityAds.initialize returns without throwing, and set false again on
     * init-type SDK errors. isSdkInitialized asks the SDK itself instead.
     */
    private boolean initialized;

    /**
     * Unity 广告回调
     */
    private IUnityAdsExtendedListener sdkListener;

    private UnityListenerManager() {
        try {

            sdkListener = new IUnityAdsExtendedListener() {

                @Override
                public void onUnityAdsClick(String placementId) {
                    LocalLog.d("UnityAds AdsClick"+placementId);
                    AdReporter.reportClick(getSessionId(), DspType.UNITY_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, null, null, null);
                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    LocalLog.d("UnityAds StateChanged"+placementId+"PlacementState:"+oldState.name()+"PlacementState1:"+newState.name());
                }

                @Override
                public void onUnityAdsReady(String placementId) {
                    LocalLog.d("onUnityAds Ready");
                    //上报缓存成功API，广告加载成功
                    AdReporter.reportAdCached(getSessionId(), DspType.UNITY_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId);

                    // Only an engine registered for this placement (UnityRewardEngine.isReady does
                    // the registering) hears of the load. With none registered, the ready event is
                    // only reported.
                    RewardAdEngine engine = findEngine(placementId);
                    if(engine != null){
                        engine.notifyLoaded(placementId);
                    }

                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    LocalLog.d("onUnityAds Start");
                    // The show callbacks and the display and impression reports need a pending
                    // show that has a listener. Otherwise only the cleanup below runs.
                    if (pendingShow != null && pendingShow.second.getShowListener() != null) {
                        pendingShow.second.getShowListener().onStart(pendingShow.first);
                        //show 之后的session id
                        requestId = AdUtils.generateUuid();
                        //上报Display API，广告展现成功率
                        AdReporter.reportDisplay(pendingShow.first , DspType.UNITY_REWARD.toString(), placementId, requestId);
                        AdReporter.reportImpression(getSessionId(), DspType.UNITY_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, null, null, null);
                    }

                    // The engine is unregistered once playback starts, so later ready events for
                    // this placement no longer reach it. The queued interstitial listener stays
                    // for the close.
                    removeEngine(placementId);
                    dispatchShown(placementId);
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    LocalLog.d("onUnityAds Finish, state: " + finishState.name());
                    if (pendingShow != null && pendingShow.second.getShowListener() != null) {
                        // Only the COMPLETED finish state counts as a full view; skipped or
                        // errored finishes pass false.
                        pendingShow.second.getShowListener().onFinish(pendingShow.first, finishState.equals(UnityAds.FinishState.COMPLETED));
                        //上报播放结果API，广告播放完成率
                        AdReporter.reportPlayFinish(pendingShow.first, finishState.equals(UnityAds.FinishState.COMPLETED), DspType.UNITY_REWARD.toString(), placementId);
                        pendingShow = null;
                    }

                    dispatchClosed(placementId);
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
                    String error = "";
                    if (unityAdsError != null) {
                        error = unityAdsError.name();
                    }
                    LocalLog.d("onUnityAds Error:"+error);
                    //上报API
                    AdReporter.reportAdError(getSessionId(), DspType.UNITY_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, error);

                    // Init errors only clear the initialized flag. Show-time errors go to the
                    // pending reward show and to the waiting interstitial. Load-side errors are
                    // reported as load failures for the engine registered on the placement. Any
                    // other error gets only the report above.
                    switch (unityAdsError) {
                        case INVALID_ARGUMENT:
                        case INIT_SANITY_CHECK_FAIL:
                        case INITIALIZE_FAILED:
                            initialized = false; // init错误
                            break;
                        case NOT_INITIALIZED:
                        case SHOW_ERROR:
                        case VIDEO_PLAYER_ERROR: {
                            if (pendingShow != null && pendingShow.second.getShowListener() != null) {
                                pendingShow.second.getShowListener().onError(pendingShow.first, "error");
                            }
                            // An interstitial waiting for this placement's show hears of it too.
                            dispatchError(placementId);
                            break;
                        }

                        case FILE_IO_ERROR:
                        case INTERNAL_ERROR:
                        case DEVICE_ID_ERROR:
                        case AD_BLOCKER_DETECTED: {
                            RewardAdEngine engine = findEngine(placementId);
                            if(engine != null) {
                                //上报加载失败API，标记失败原因
                                AdReporter.reportLoadFailed(engine.slotId, DspType.UNITY_REWARD.toString(), engine.priority, unityAdsError.toString(), placementId);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public static UnityListenerManager getInstance() {
        if (instance == null) {
            synchronized (UnityListenerManager.class) {
                if (instance == null) {
                    instance = new UnityListenerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Checks that a config with DSP entries exists and takes the key of the last entry named for
     * Unity reward. Every failure path logs, but only the missing-key case is also reported.
     */
    @Override
    protected boolean start() {

        AdConfig adConfig = AdConfigManager.getAdConfig();
        if (adConfig == null) {
            LocalLog.w("init Unity Reward failed, reason: no adConfig");
            return false;
        }

        List<AdConfig.DspInfo> dspInfos = adConfig.getDspInfos();
        if (dspInfos == null || dspInfos.isEmpty()) {
            LocalLog.w("init Unity Reward failed, reason: no dspInfo");
            return false;
        }

        for (AdConfig.DspInfo dspInfo : dspInfos) {
            if (DspType.UNITY_REWARD.toString().equals(dspInfo.getName())) {
                appKey = dspInfo.getKey();
            }
        }

        if (appKey == null) {
            LocalLog.w("init Unity Reward failed, reason: no key");
            AdReporter.reportInitFailed(DspType.UNITY_REWARD.toString(), "no_app_key");
            return false;
        }

        return true;
    }

    /**
     * Does nothing unless start found an app key. The SDK is initialized against the no-display
     * activity, and a throwable from it is logged and leaves the initialized flag at its old
     * value.
     */
    public void init() {
        LocalLog.d("init Unity Reward start appid:"+appKey);
        if (!start()) {
            LocalLog.w("init Unity Reward failed, reason: get appKey failed");
            return;
        }
        AdReporter.reportInitStart("UNITY");
        try {
            UnityAds.initialize(ComponentHolder.getNoDisplayActivity(), appKey, sdkListener);
            initialized = true;
        } catch (Throwable e) {
            LocalLog.w(" init Unity sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isSdkInitialized() {
        try {
            return UnityAds.isInitialized();
        } catch (Throwable t) {
            LocalLog.d("unity is init throwable:" + t.getMessage());
            return false;
        }
    }

    /**
     * Duplicates are not checked: adding a placement twice queues two listeners, which are served
     * one per event.
     */
    public void addCallback(String placementId, InterstitialAdEngine.InterstitialEngineListener callback) {
        pendingCallbacks.add(new Pair<>(placementId, callback));
    }

    private void dispatchClosed(String placementId) {
        for (Pair<String, InterstitialAdEngine.InterstitialEngineListener> pair : pendingCallbacks) {
            if (pair.first.equals(placementId)) {
                pair.second.onAdClosed();
                // The break right after remove is required, since continuing the for-each over the
                // modified ArrayList would throw ConcurrentModificationException.
                pendingCallbacks.remove(pair);
                break;
            }
        }
    }

    private void dispatchError(String placementId) {
        for (Pair<String, InterstitialAdEngine.InterstitialEngineListener> pair : pendingCallbacks) {
            if (pair.first.equals(placementId)) {
                // The entry is removed before notifying, so it is no longer queued when onError
                // runs. The break ends the loop before the modified list is iterated again.
                pendingCallbacks.remove(pair);
                pair.second.onError(" UnityAds show error");
                break;
            }
        }
    }

    private void dispatchShown(String placementId) {
        for (Pair<String, InterstitialAdEngine.InterstitialEngineListener> pair : pendingCallbacks) {
            if (pair.first.equals(placementId)) {
                // Opening leaves the entry queued, so the same listener still hears the later
                // close or error.
                pair.second.onAdOpened();
                break;
            }
        }
    }
}
