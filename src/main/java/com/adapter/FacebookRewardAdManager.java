package com.adapter;

import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.android.base.DspType;

/**
 * Single process-wide manager for Facebook Audience Network rewarded video. Facebook's ads are
 * objects per placement, while a fresh engine is built for every operation, so the manager keeps
 * one RewardedVideoAd per unit id, each with its own listener, and tracks the slot being shown.
 */
@LocalLogTag("FacebookRewardAdManager")
public class FacebookRewardAdManager extends BaseAdManager {
    /**
     * volatile lets the double-checked getInstance see a fully built instance without taking the
     * lock.
     */
    private static volatile FacebookRewardAdManager instance;
    private String appKey;

    /** Init Audience Network Listener */
    private AudienceNetworkAds.InitListener initListener;

    /**
     * Stays false until the init callback reports success. A failed init callback sets it back to
     * false, so a later init can try again.
     */
    private boolean initialized;

    /** One ad per unit id, so every engine of a unit finds the ad that was loaded for it. */
    private final Map<String, RewardedVideoAd> rewardedVideoAds = new HashMap<>();

    /**
     * Set before a show and cleared on close. Start and close callbacks report to this slot's show
     * listener and do nothing when it is null.
     */
    public Pair<String, FacebookRewardEngine> currentSlot;

    /**
     * Set by the completed callback and read when the ad closes. Close resets it, so the next show
     * starts unrewarded.
     */
    private boolean rewarded = false;

    /**
     * The lock is taken only while instance is still null. The second check stops two threads from
     * both building a manager.
     */
    public static FacebookRewardAdManager getInstance() {
        if (instance == null) {
            synchronized (FacebookRewardAdManager.class) {
                if (instance == null) {
                    instance = new FacebookRewardAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the init listener is built here, and the SDK is started later by init. A Throwable
     * while building it is printed, and initListener stays null.
     */
    private FacebookRewardAdManager() {
        try {
            initListener = new AudienceNetworkAds.InitListener() {
                @Override
                public void onInitialized(AudienceNetworkAds.InitResult result) {
                    if (result.isSuccess()) {
                        LocalLog.d("init Facebook Reward success ");
                        initialized = true;
                    } else {
                        LocalLog.w("init Facebook Reward failed, reason: " + result.getMessage());
                        initialized = false;
                    }
                }
            };
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when there is an ad config with a FACEBOOK_REWARD entry that has a key. On
     * the no-key path an init failure is also reported.
     */
    @Override
    protected boolean start() {
        AdConfig adConfig = AdConfigManager.getAdConfig();
        if (adConfig == null) {
            LocalLog.w("init Facebook Reward failed, reason: no adConfig");
            return false;
        }

        List<AdConfig.DspInfo> dspInfos = adConfig.getDspInfos();
        if (dspInfos == null || dspInfos.isEmpty()) {
            LocalLog.w("init Facebook Reward failed, reason: no dspInfo");
            return false;
        }

        // Every entry is checked, so when several match, the key of the last one is used.
        for (AdConfig.DspInfo dspInfo : dspInfos) {
            if (DspType.FACEBOOK_REWARD.toString().equals(dspInfo.getName())) {
                appKey = dspInfo.getKey();
            }
        }

        if (appKey == null) {
            LocalLog.w("init Facebook Reward failed, reason: no key");
            AdReporter.reportInitFailed(DspType.FACEBOOK_REWARD.toString(), "no_app_key");
            return false;
        }

        return true;
    }

    /** Audience Network Initialize */
    public void init() {
        LocalLog.d("init Facebook Reward start");
        // When start fails, initialize is never called, and isInitialized keeps its previous
        // value.
        if (!start()) {
            LocalLog.w("init Facebook Reward failed, reason: get appKey failed");
            return;
        }
        AdReporter.reportInitStart("FACEBOOK appKey: " + appKey);
        // Any Throwable from the SDK is logged and swallowed. No init callback then follows, so
        // the flag stays unchanged.
        try {
            LocalLog.d("init Facebook appKey: " + appKey);
            // Audience Network has no app id setting of its own: the configured key is handed in
            // as the id of the init settings, and the SDK starts only with a non-empty one.
            AudienceNetworkAds.buildInitSettings(getContext())
                    .withPlacementIds(Collections.singletonList(appKey))
                    .withInitListener(initListener)
                    .initialize();
        } catch (Throwable e) {
            LocalLog.w(" init Facebook sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The unit's ad, made with its listener the first time the unit is asked for. */
    public RewardedVideoAd getRewardedVideoAd(String unitId) {
        // Repeated calls with one unit id return the same object. Its loaded state is therefore
        // shared by every engine and slot using that unit.
        RewardedVideoAd ad = rewardedVideoAds.get(unitId);
        if (ad == null) {
            ad = new RewardedVideoAd(getContext(), unitId);
            ad.setAdListener(createListener(unitId));
            rewardedVideoAds.put(unitId, ad);
        }
        return ad;
    }

    /**
     * Each listener keeps its own unit id, so load results go to the engine registered for that
     * unit. Show events go to the shared currentSlot instead.
     */
    private RewardedVideoAdListener createListener(final String unitId) {
        return new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LocalLog.d("loadAd- onAdLoaded unitId: " + unitId);
                //上报缓存成功API，广告加载成功
                AdReporter.reportAdCached(getSessionId(), DspType.FACEBOOK_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId);

                // A successful load is handed to the engine waiting on this unit, which fires its
                // onLoad.
                RewardAdEngine engine = findEngine(unitId);
                if (engine != null) {
                    engine.notifyLoaded(unitId);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // When adError is null, an empty reason is reported.
                String error = "";
                if (adError != null) {
                    error = adError.getErrorCode() + " " + adError.getErrorMessage();
                }
                LocalLog.w("loadAd- onError, unitId: " + unitId + " , reason:" + error);
                //上报API
                AdReporter.reportAdError(getSessionId(), DspType.FACEBOOK_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, error);

                RewardAdEngine engine = findEngine(unitId);
                if (engine != null) {
                    //上报加载失败API，标记失败原因
                    AdReporter.reportLoadFailed(engine.slotId, DspType.FACEBOOK_REWARD.toString(), engine.priority, error, unitId);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LocalLog.d("Facebook on ad start");
                // Without a current slot or show listener, the start is neither reported nor
                // passed on. The engine is still removed below.
                if (currentSlot != null && currentSlot.second.getShowListener() != null) {
                    currentSlot.second.getShowListener().onStart(currentSlot.first);
                    //上报广告展现成功或失败
                    AdReporter.reportDisplay(currentSlot.first, DspType.FACEBOOK_REWARD.toString(), unitId, currentSlot.second.sessionId);
                    //上报展示 API
                    AdReporter.reportImpression(getSessionId(), DspType.FACEBOOK_REWARD.getPlatform(), "reward", currentSlot.first, unitId, null, null, null);
                }
                // The engine is dropped once playback starts, so a later load callback for the
                // unit no longer reaches it.
                removeEngine(unitId);
            }

            @Override
            public void onAdClicked(Ad ad) {
                LocalLog.d("Facebook onClick: " + unitId);
                //上报onClick API
                AdReporter.reportClick(getSessionId(), DspType.FACEBOOK_REWARD.getPlatform(), "reward", lastSlotId, unitId, null, null, null);
            }

            @Override
            public void onRewardedVideoCompleted() {
                LocalLog.d("Facebook on ad completed");
                // Completion arrives before close. The flag is only consumed in
                // onRewardedVideoClosed.
                rewarded = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                LocalLog.d("Facebook on ad end");
                if (currentSlot != null && currentSlot.second.getShowListener() != null) {
                    // rewarded is false here unless completion arrived before close.
                    currentSlot.second.getShowListener().onFinish(currentSlot.first, rewarded);
                    AdReporter.reportPlayFinish(currentSlot.first, rewarded, DspType.FACEBOOK_REWARD.toString(), unitId);
                }
                // Both are reset even when no listener was told, so a stale slot or reward never
                // carries into the next show.
                currentSlot = null;
                rewarded = false;
            }
        };
    }
}
