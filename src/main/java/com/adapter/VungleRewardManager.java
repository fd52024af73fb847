/*
 * Process-wide holder of the Vungle SDK state for rewarded ads. start reads the app key and
 * placement ids from the ad config. init passes the key to Vungle.init with a callback that sets
 * the initialized flag. VungleRewardEngine passes the shared loadCallback to its loadAd calls, and
 * it turns load results into reports and into notifyLoaded on the engine registered for the
 * placement. Ads auto-cached during init are routed the same way.
 */
package com.adapter;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

import java.util.List;

import mobi.android.base.DspType;

@LocalLogTag("VungleRewardAdManager")
public class VungleRewardManager extends BaseAdManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile VungleRewardManager instance;
    private String appKey;

    /** Init Vungle Listener */
    private InitCallback initCallback;
    /**
     * Public because VungleRewardEngine passes it to Vungle.loadAd, so that engine's load results
     * all arrive here.
     */
    public LoadAdCallback loadCallback;

    /**
     * Only the init callback changes it, so it stays false until the SDK reports success.
     * isSdkInitialized asks the SDK directly.
     */
    private boolean initialized;

    /** Placement ids from the ad config */
    private List<String> placementIds;


    public static VungleRewardManager getInstance() {
        if (instance == null) {
            synchronized (VungleRewardManager.class) {
                if (instance == null) {
                    instance = new VungleRewardManager();
                }
            }
        }
        return instance;
    }

    private VungleRewardManager() {

        try {
            loadCallback = new LoadAdCallback() {
                @Override
                public void onAdLoad(String placementId) {
                    LocalLog.d("loadAd- onAdLoad placementId: " + placementId);
                    //上报缓存成功API，广告加载成功
                    AdReporter.reportAdCached(getSessionId(), DspType.VUNGLE_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId);

                    // With no engine registered for the placement, the load is only reported.
                    RewardAdEngine engine = findEngine(placementId);
                    if(engine != null) {
                        engine.notifyLoaded(placementId);
                    }
                }

                @Override
                public void onError(String placementId, Throwable throwable) {
                    String error = "";
                    if(throwable != null) {
                        error = throwable.getMessage();
                    }
                   LocalLog.w("loadAd- onError, placementId: " + placementId + " , reason:" + error);
                    //上报API
                    AdReporter.reportAdError(getSessionId(), DspType.VUNGLE_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, error);

                    // The load-failure report needs a registered engine for its slot and priority.
                    // The engine's load listener is not told of the error here.
                    RewardAdEngine engine = findEngine(placementId);
                    if(engine != null) {
                        //上报加载失败API，标记失败原因
                        AdReporter.reportLoadFailed(engine.slotId, DspType.VUNGLE_REWARD.toString(), engine.priority, error, placementId);
                    }
                }
            };

            initCallback = new InitCallback() {
                @Override
                public void onSuccess() {
                    LocalLog.d("init Vungle Reward success ");
                    initialized = true;
                }

                @Override
                public void onError(Throwable throwable) {
                    LocalLog.w("init Vungle Reward failed, reason: " + throwable.getLocalizedMessage());
                    initialized = false;
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    LocalLog.d("on auto cache ad, placementId: " + placementId);
                    // Ads the SDK caches by itself go to the registered engine just as explicit
                    // loads do, but without the cached report.
                    RewardAdEngine engine = findEngine(placementId);
                    if(engine != null) {
                        engine.notifyLoaded(placementId);
                    }
                }
            };
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean start() {
        // Placement ids are read before the DSP check, so they are stored even when start then
        // fails. The key of the last entry named for Vungle reward wins, and a key from an earlier
        // call survives if none matches.
        AdConfig adConfig = AdConfigManager.getAdConfig();
        if (adConfig == null) {
            LocalLog.w("init Vungle Reward failed, reason: no adConfig");
            return false;
        }

        placementIds = adConfig.getPlacementIds(DspType.VUNGLE_REWARD);

        List<AdConfig.DspInfo> dspInfos = adConfig.getDspInfos();
        if (dspInfos == null || dspInfos.isEmpty()) {
            LocalLog.w("init Vungle Reward failed, reason: no dspInfo");
            return false;
        }

        for (AdConfig.DspInfo dspInfo : dspInfos) {
            if (DspType.VUNGLE_REWARD.toString().equals(dspInfo.getName())) {
                appKey = dspInfo.getKey();
            }
        }

        if (appKey == null) {
            LocalLog.w("init Vungle Reward failed, reason: no key");
            AdReporter.reportInitFailed(DspType.VUNGLE_REWARD.toString(), "no_app_key");
            return false;
        }

        return true;
    }

    /** Vungle SDK Initialize */
    public void init() {
        // Returns without calling the SDK when start fails. A throwable from Vungle.init is logged
        // and the flag keeps its old value; otherwise the outcome arrives later in initCallback.
        LocalLog.d("init Vungle Reward start");
        if (!start()) {
            LocalLog.w("init Vungle Reward failed, reason: get appKey failed");
            return;
        }
        AdReporter.reportInitStart("VUNGLE appKey: " + appKey);
        try {
            LocalLog.d("init Vungle appKey: " + appKey);
            Vungle.init(appKey, getContext(), initCallback);
        } catch (Throwable e) {
            LocalLog.w(" init Vungle sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isSdkInitialized() {
        try {
            // Any throwable from the query counts as not initialized.
            return Vungle.isInitialized();
        } catch (Throwable t) {
            LocalLog.d("vungle is init throwable:" + t.getMessage());
            return false;
        }
    }
}
