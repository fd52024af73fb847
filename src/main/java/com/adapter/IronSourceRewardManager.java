/*
 * Holds the IronSource rewarded-video SDK for the whole process: it reads the app key from
 * AdConfig, installs its own log and rewarded-video listeners, and starts the SDK. The public
 * pendingReward pair (slot id and engine) links a show to the SDK callbacks. Open, close and
 * show-failure reach the app only while it is set, and close and failure clear it together with
 * the rewarded flag. Most callbacks move to mainHandler before touching the show listener, but the
 * rewarded flag is set directly on the callback's thread. initialize, which fails without a config
 * key, must run before isInitialized reports true.
 */
package com.adapter;

import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.List;

import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;

@LocalLogTag("IronSourceRewardAdManager")
public class IronSourceRewardManager extends BaseAdManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile IronSourceRewardManager instance;

    private boolean initialized;
    private String appKey;
    private List<String> slotIds;
    private LogListener logListener;
    private RewardedVideoListener rewardedVideoListener;
    /**
     * Slot id and engine of the ad being shown. It is set outside this class, read by the open,
     * close and show-failure callbacks, and nulled when the ad closes or fails to show.
     */
    public Pair<String, IronSourceRewardEngine> pendingReward;
    /**
     * Whether the current show earned its reward; it is passed to onFinish and reset on close or
     * show failure.
     */
    private boolean rewarded;
    /**
     * Id created on each open, used to tie later reward clicks to that display; it stays set after
     * the ad closes.
     */
    private String requestId;


    public static IronSourceRewardManager getInstance() {
        if (instance == null) {
            synchronized (IronSourceRewardManager.class) {
                if (instance == null) {
                    instance = new IronSourceRewardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only builds the two SDK listeners; nothing is registered with IronSource until initialize.
     * Anything thrown here is printed and swallowed.
     */
    private IronSourceRewardManager() {
        try {

            logListener = new LogListener() {
                @Override
                public void onLog(IronSourceLogger.IronSourceTag tag, String msg, int logLevel) {
                    LocalLog.d("tag: " + tag.name() + " , msg: " + msg + " , logLevel: " + logLevel);
                }
            };

            rewardedVideoListener = new RewardedVideoListener() {
                @Override
                @LocalLogTag("IronSourceRewardAdManager")
                public void onRewardedVideoAdOpened() {
                    LocalLog.d("onRewardedVideoAd Opened");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingReward != null && pendingReward.second.getShowListener() != null) {
                                pendingReward.second.getShowListener().onStart(pendingReward.first);
                                requestId = AdUtils.generateUuid();
                                AdReporter.reportDisplay(pendingReward.first, DspType.IRONSOURCE_REWARD.toString(), pendingReward.second.getFlowConfig().getUnitId(), requestId);
                                AdReporter.reportImpression(getSessionId(), DspType.IRONSOURCE_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, null, null, null);
                                // Drops the engine registered under this unit id from the manager
                                // once its ad is showing.
                                removeEngine(pendingReward.second.getFlowConfig().getUnitId());
                            }
                        }
                    });
                }

                @Override
                @LocalLogTag("IronSourceRewardAdManager")
                public void onRewardedVideoAdClosed() {
                    LocalLog.d("onRewardedVideoAd Closed");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingReward != null && pendingReward.second.getShowListener() != null) {
                                // rewarded reflects any onRewardedVideoAdRewarded call that
                                // arrived before this close. Both fields are then reset, so the
                                // next show starts from null and false.
                                pendingReward.second.getShowListener().onFinish(pendingReward.first, rewarded);
                                AdReporter.reportPlayFinish(pendingReward.first, rewarded, DspType.IRONSOURCE_REWARD.toString(), pendingReward.second.getFlowConfig().getUnitId());
                                pendingReward = null;
                                rewarded = false;
                            }
                        }
                    });
                }

                @Override
                @LocalLogTag("IronSourceRewardAdManager")
                public void onRewardedVideoAvailabilityChanged(boolean availability) {
                    LocalLog.d("onRewardedVideo Availability Changed, availability: " + availability);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each engine in the manager's list is cast to IronSourceRewardEngine
                            // and told a video is available, so only such engines may be
                            // registered here. A false availability only reports no_fill and
                            // notifies no engine.
                            if (availability) {
                                AdReporter.reportAdCached(getSessionId(), DspType.IRONSOURCE_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId);
                                for (Pair<String, RewardAdEngine> pair : engines) {
                                    IronSourceRewardEngine engine = (IronSourceRewardEngine) pair.second;
                                    engine.onVideoAvailable();
                                }
                            } else {
                                AdReporter.reportAdError(getSessionId(), DspType.IRONSOURCE_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, "no_fill");
                            }
                        }
                    });
                }

                @Override
                @LocalLogTag("IronSourceRewardAdManager")
                public void onRewardedVideoAdStarted() {
                    LocalLog.d("onRewardedVideoAd Started");
                }

                @Override
                @LocalLogTag("IronSourceRewardAdManager")
                public void onRewardedVideoAdEnded() {
                    LocalLog.d("onRewardedVideoAd Ended");
                }

                @Override
                @LocalLogTag("IronSourceRewardAdManager")
                public void onRewardedVideoAdRewarded(Placement placement) {
                    LocalLog.d("onRewardedVideoAd Rewarded, " + placement.getRewardName());
                    // A reward that arrives once the close has cleared pendingReward is ignored, so
                    // it does not carry into the next show.
                    if (pendingReward != null) {
                        rewarded = true;
                    }
                }

                @Override
                @LocalLogTag("IronSourceRewardAdManager")
                public void onRewardedVideoAdShowFailed(final IronSourceError error) {
                    LocalLog.d("onRewardedVideoAd Show Failed, error: " + error.toString());
                    String errMsg = "";
                    if (error != null) {
                        errMsg = error.getErrorMessage();
                    }
                    // The show error is reported on the callback's thread, before the move to the
                    // main thread.
                    AdReporter.reportShowError(getSessionId(), DspType.IRONSOURCE_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, null, null, null, errMsg);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the show listener gets onError instead of onFinish, and
                            // the pending show and its reward flag are cleared.
                            if (pendingReward != null && pendingReward.second.getShowListener() != null) {
                                pendingReward.second.getShowListener().onError(pendingReward.first, error.getErrorMessage());
                                pendingReward = null;
                                rewarded = false;
                            }
                        }
                    });
                }

                @Override
                @LocalLogTag("IronSourceRewardAdManager")
                public void onRewardedVideoAdClicked(Placement placement) {
                    LocalLog.d("onRewardedVideoAd Clicked");
                    AdReporter.reportClick(getSessionId(), DspType.IRONSOURCE_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, null, null, null);
                    // The reward-click report needs the id created when an ad opened; before any
                    // open, the click is reported only generically.
                    if (!TextUtils.isEmpty(requestId)) {
                        AdReporter.reportRewardClick("no", DspType.IRONSOURCE_REWARD.toString(), requestId);
                    }
                }
            };
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Succeeds when the config exists, has a DSP list, and an entry whose name equals
     * DspType.IRONSOURCE_REWARD.toString() supplies a key. If several entries match, the last one
     * wins. It also caches this network's placement ids in slotIds.
     */
    @Override
    protected boolean start() {
        //get appKey
        AdConfig adConfig = AdConfigManager.getAdConfig();
        if (null == adConfig) {
            LocalLog.w("init IronSource Reward failed, reason: no adConfig");
            return false;
        }

        slotIds = adConfig.getPlacementIds(DspType.IRONSOURCE_REWARD);

        List<AdConfig.DspInfo> dspInfoList = adConfig.getDspInfos();
        if (null == dspInfoList || dspInfoList.isEmpty()) {
            LocalLog.w("init IronSource Reward failed, reason: no dspInfo");
            return false;
        }

        for (AdConfig.DspInfo dspInfo : dspInfoList) {
            if (DspType.IRONSOURCE_REWARD.toString().equals(dspInfo.getName())) {
                appKey = dspInfo.getKey();
            }
        }


        // Only a missing key is reported as an init failure; a missing config or DSP list is only
        // logged.
        if (null == appKey) {
            LocalLog.w("init IronSource Reward failed, reason: no key");
            AdReporter.reportInitFailed(DspType.IRONSOURCE_REWARD.toString(), "no_app_key");
            return false;
        }
        return true;
    }

    /**
     * The listeners are registered before IronSource.init, so they are in place for the SDK's
     * first callbacks. initialized becomes true only when init returns without throwing; a failed
     * start leaves it unchanged.
     */
    public void initialize() {
        LocalLog.d("init IronSource Reward start appid:   " + appKey);
        if (!start()) {
            LocalLog.w("init IronSource Reward failed, reason: get appKey failed");
            return;
        }
        AdReporter.reportInitStart("IRONSOURCE");
        try {
            IronSource.setUserId("userId");
            IronSource.setLogListener(logListener);
            IronSource.setRewardedVideoListener(rewardedVideoListener);

            // Initializes rewarded video, interstitial and banner units under one app key, using
            // the holder's no-display activity.
            IronSource.init(ComponentHolder.getNoDisplayActivity(), appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
            initialized = true;
        } catch (Throwable throwable) {
            initialized = false;
            LocalLog.w(" init IronSource sdk failed, exception: " + throwable.getMessage());
            AdReporter.reportInitFailed(DspType.IRONSOURCE_REWARD.toString(), "exception");
            throwable.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
