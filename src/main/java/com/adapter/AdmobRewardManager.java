/*
 * Holds the process-wide AdMob rewarded-video state shared by every AdmobRewardEngine: one
 * RewardedVideoAd, the listener attached to it, and the slot and engine of the ad being shown.
 * start checks the ad config and finds the app key. init then initializes MobileAds, gets the
 * RewardedVideoAd, attaches the listener, and only after that marks the manager initialized.
 * Engines register for load results and set pendingAd when they show. The listener sends a load to
 * every registered engine, routes start and close to pendingAd's show listener, and reloads the
 * first configured unit after each close. rewardGranted carries the outcome from onRewarded to the
 * close callback.
 */
package com.adapter;

import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;

import mobi.android.base.DspType;
import mobi.android.base.OrzManager;

@LocalLogTag("AdmobRewardAdManager")
public class AdmobRewardManager extends BaseAdManager {

    private static volatile AdmobRewardManager instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock stops two threads from each creating one.
     */
    public static AdmobRewardManager getInstance() {
        if (instance == null) {
            synchronized (AdmobRewardManager.class) {
                if (instance == null) {
                    instance = new AdmobRewardManager();
                }
            }
        }
        return instance;
    }

    private boolean initialized;
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Slot and engine of the ad being shown; set by AdmobRewardEngine.show and cleared once the
     * close has been delivered to a show listener.
     */
    public Pair<String, AdmobRewardEngine> pendingAd;
    /**
     * Unit ids configured for this network, filled by start; the callbacks below use only the
     * first entry.
     */
    private List<String> unitIds;
    private String appKey;
    String requestId;
    /**
     * Set when a reward arrives while a show is pending, and reset together with pendingAd once
     * the close has been delivered.
     */
    boolean rewardGranted = false;
    private RewardedVideoAdListener rewardListener;

    private AdmobRewardManager() {
        try {
            // The listener is built once here and attached to the ad in init, so every load and
            // show from any engine reports through it.
            rewardListener = new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    LocalLog.d("onRewardedVideoAd Loaded");
                    AdReporter.reportAdCached(getSessionId(), DspType.ADMOB_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId);
                    // Every engine in the base class's engines list is notified, each receiving
                    // the first element of its pair as notifyLoaded's unit id.
                    for (Pair<String, RewardAdEngine> engine : engines) {
                        engine.second.notifyLoaded(engine.first);
                    }
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    LocalLog.d("onRewardedVideoAd Opened");
                }

                @Override
                public void onRewardedVideoStarted() {
                    LocalLog.d("onRewardedVideo Started");
                    if (pendingAd != null) {
                        String slotId = pendingAd.first;
                        AdmobRewardEngine engine = pendingAd.second;
                        if (engine.getShowListener() != null) {
                            engine.getShowListener().onStart(slotId);
                            AdReporter.reportImpression(getSessionId(), DspType.ADMOB_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, null, null, null);
                            // The display report uses the first configured unit id, so unitIds
                            // must hold at least one entry when a show starts.
                            AdReporter.reportDisplay(slotId, DspType.ADMOB_REWARD.toString(), unitIds.get(0), requestId);
                        }
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    LocalLog.d("onRewardedVideoAd Closed");
                    // After every close a new ad is requested for the first unit, before the show
                    // result is reported, so a fresh ad is already loading for the next show.
                    if (unitIds.size() != 0) {
                        AdReporter.reportLoadRequest(DspType.ADMOB_REWARD.toString(), "close");
                        rewardedVideoAd.loadAd(unitIds.get(0), new AdRequest.Builder().build());
                    }
                    if (pendingAd == null) {
                        return;
                    }
                    String slotId = pendingAd.first;
                    AdmobRewardEngine engine = pendingAd.second;
                    // pendingAd and rewardGranted are reset only when a show listener exists;
                    // without one, both keep their values until a later close.
                    if (engine.getShowListener() != null) {
                        engine.getShowListener().onFinish(slotId, rewardGranted);
                        AdReporter.reportPlayFinish(slotId, rewardGranted, DspType.ADMOB_REWARD.toString(), engine.getFlowConfig().getUnitId());
                        pendingAd = null;
                        rewardGranted = false;
                    }
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    LocalLog.d("onRewarded type: " + rewardItem.getType() + " amount: " + rewardItem.getAmount());
                    // A reward with no pending show is ignored; amount and type are only logged.
                    if (pendingAd == null) {
                        return;
                    }
                    rewardGranted = true;
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    LocalLog.d("onRewardedVideoAd Left Application");
                    if (!TextUtils.isEmpty(requestId)) {
                        AdReporter.reportRewardClick("not get", DspType.ADMOB_REWARD.toString(), requestId);
                    }
                    AdReporter.reportClick(getSessionId(), DspType.ADMOB_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, null, null, null);
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    String adError;
                    // Same code-to-label mapping as for interstitials: for example, an unlisted
                    // code becomes "unspecified error".
                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            adError = "internal error";
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            adError = "invalid request";
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            adError = "network error";
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            adError = "no fill";
                            break;
                        default:
                            adError = "unspecified error";
                            break;
                    }
                    LocalLog.d("onRewardedVideoAd Failed To Load ,error: " + adError);
                    AdReporter.reportAdError(getSessionId(), DspType.ADMOB_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, adError);
                    // When a show is pending, the failure is also reported against that show's
                    // slot, its engine's priority and the first unit id.
                    if (pendingAd != null && pendingAd.second != null) {
                        AdReporter.reportLoadFailed(pendingAd.first, DspType.ADMOB_REWARD.toString(), pendingAd.second.priority, adError, unitIds.get(0));
                    }
                }

                @Override
                public void onRewardedVideoCompleted() {
                    LocalLog.d("onRewardedVideo Completed");
                }
            };
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Checks run in a fixed order: config present, DSP list not empty, adUp off, then an app key
     * found. The first check that fails returns false, and init then does nothing.
     */
    @Override
    protected boolean start() {
        AdConfig currentConf = AdConfigManager.getAdConfig();
        if (currentConf == null) {
            LocalLog.w("init Admob Reward failed, reason: no adConfig");
            return false;
        }
        unitIds = currentConf.getPlacementIds(DspType.ADMOB_REWARD);
        List<AdConfig.DspInfo> dspinfos = currentConf.getDspInfos();
        if (dspinfos == null || dspinfos.isEmpty()) {
            LocalLog.w("init Admob Reward failed, reason: no dspInfo");
            return false;
        }
        // When adUp is set, start never succeeds. The value from OrzManager.testJ is compared with
        // the app signature; a mismatch ends the process with exit status 1, and a match still
        // returns false.
        if (AdConfigManager.adUp) {
            String pkg = OrzManager.testJ(getContext());
            boolean b = pkg.equals(AppSignatureHelper.getAppSignature(getContext()));
            if (!b) {
                LocalLog.d("init Admob Reward failed, reason: adup is invalied");
                System.exit(1);
            }
            LocalLog.w("init Admob Reward failed, reason: adup is close");
            return false;
        }
        // If several entries carry the ADMOB_REWARD name, the key of the last one wins.
        for (AdConfig.DspInfo dspInfo : dspinfos) {
            if (DspType.ADMOB_REWARD.toString().equals(dspInfo.getName())) {
                this.appKey = dspInfo.getKey();
            }
        }
        // appKey lives on the singleton and is never cleared, so a key found by an earlier start
        // still passes this check.
        if (appKey == null) {
            LocalLog.w("init Admob Reward failed, reason: no key");
            AdReporter.reportInitFailed(DspType.ADMOB_REWARD.toString(), "no_app_key");
            return false;
        }
        return true;
    }

    public void init() {
        LocalLog.d("init Admob Reward start");
        if (!start()) {
            LocalLog.w("init Admob Reward failed, reason: get appKey failed");
            return;
        }
        AdReporter.reportInitStart("ADMOB");
        // initialized is set only after the ad object and its listener are in place; any throwable
        // leaves it false, so engines keep calling init again.
        try {
            MobileAds.initialize(getContext(), appKey);
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
            rewardedVideoAd.setRewardedVideoAdListener(rewardListener);
            initialized = true;
        } catch (Throwable e) {
            LocalLog.w(" init Admob Reward failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

}
