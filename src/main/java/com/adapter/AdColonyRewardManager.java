package com.adapter;

import android.util.Pair;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;

/**
 * Single process-wide manager for AdColony rewarded ads. It starts the SDK (for the interstitial
 * zones too), holds the SDK-level reward listener and the one request listener, and keeps each
 * filled ad by zone id, because every operation gets a fresh engine.
 */
@LocalLogTag("AdColonyRewardManager")
public class AdColonyRewardManager extends BaseAdManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built manager.
     * Without it, another thread could see a half-built one.
     */
    private static volatile AdColonyRewardManager instance;
    private String appKey;

    /**
     * AdColony's configure needs every zone id up front: the rewarded and the interstitial ones.
     */
    private List<String> zoneIds;

    /**
     * Set only by initSdk from configure's result. It keeps its earlier value when configure
     * throws.
     */
    private boolean initialized;

    /**
     * Set before a show and cleared on close. Open, reward and close callbacks report to this
     * slot's show listener.
     */
    public Pair<String, AdColonyRewardEngine> currentSlot;
    /**
     * Set by the reward callback and read when the ad closes. Close resets it, so the next show
     * starts unrewarded.
     */
    private boolean rewarded = false;

    private AdColonyRewardListener rewardListener;
    /** Public so engines can pass it to AdColony.requestInterstitial. Results are routed back by zone id. */
    public AdColonyInterstitialListener requestListener;

    /** Filled ads by zone id. A shown ad expires and is replaced by the next fill. */
    private final Map<String, AdColonyInterstitial> ads = new HashMap<>();

    public static AdColonyRewardManager getInstance() {
        if (instance == null) {
            synchronized (AdColonyRewardManager.class) {
                if (instance == null) {
                    instance = new AdColonyRewardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both listeners are built once per process. A Throwable here is printed, and the instance is
     * returned with whatever fields were assigned before it.
     */
    private AdColonyRewardManager() {
        try {
            rewardListener = new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward reward) {
                    LocalLog.d("AdColony onReward zoneId: " + reward.getZoneID() + " success: " + reward.success());
                    // The listener is SDK-wide, so only a reward for the zone being shown counts.
                    if (currentSlot != null && reward.getZoneID().equals(currentSlot.second.getFlowConfig().getUnitId())) {
                        rewarded = reward.success();
                    }
                }
            };

            requestListener = new AdColonyInterstitialListener() {
                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    String zoneId = ad.getZoneID();
                    LocalLog.d("requestInterstitial- onRequestFilled zoneId: " + zoneId);
                    // Replaces any ad already kept for the zone.
                    ads.put(zoneId, ad);
                    AdReporter.reportAdCached(getSessionId(), DspType.ADCOLONY_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId);

                    // The waiting engine is notified, which fires its onLoad.
                    RewardAdEngine engine = findEngine(zoneId);
                    // Null when no engine with a load listener waits on this zone. The ad stays
                    // cached either way.
                    if (engine != null) {
                        engine.notifyLoaded(zoneId);
                    }
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    String zoneId = zone.getZoneID();
                    LocalLog.w("requestInterstitial- onRequestNotFilled zoneId: " + zoneId);
                    AdReporter.reportAdError(getSessionId(), DspType.ADCOLONY_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, "not filled");

                    RewardAdEngine engine = findEngine(zoneId);
                    // A miss is only logged and reported. No load listener is called.
                    if (engine != null) {
                        AdReporter.reportLoadFailed(engine.slotId, DspType.ADCOLONY_REWARD.toString(), engine.priority, "not filled", zoneId);
                    }
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    LocalLog.d("AdColony onOpened zoneId: " + ad.getZoneID());
                    // Only a show that went through AdColonyRewardEngine.show sets currentSlot.
                    // Any other open skips onStart and the display reports.
                    if (currentSlot != null && currentSlot.second.getShowListener() != null) {
                        currentSlot.second.getShowListener().onStart(currentSlot.first);
                        AdReporter.reportDisplay(currentSlot.first, DspType.ADCOLONY_REWARD.toString(), ad.getZoneID(), currentSlot.second.sessionId);
                        AdReporter.reportImpression(getSessionId(), DspType.ADCOLONY_REWARD.getPlatform(), "reward", currentSlot.first, ad.getZoneID(), null, null, null);
                    }
                    // Once playback starts, no engine waits on request callbacks for the zone.
                    removeEngine(ad.getZoneID());
                }

                @Override
                public void onClicked(AdColonyInterstitial ad) {
                    LocalLog.d("AdColony onClicked zoneId: " + ad.getZoneID());
                    AdReporter.reportClick(getSessionId(), DspType.ADCOLONY_REWARD.getPlatform(), "reward", lastSlotId, ad.getZoneID(), null, null, null);
                }

                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    LocalLog.d("AdColony onClosed zoneId: " + ad.getZoneID() + " rewarded: " + rewarded);
                    // rewarded holds whatever onReward set for this zone since the last close.
                    // false means no matching reward arrived.
                    if (currentSlot != null && currentSlot.second.getShowListener() != null) {
                        currentSlot.second.getShowListener().onFinish(currentSlot.first, rewarded);
                        AdReporter.reportPlayFinish(currentSlot.first, rewarded, DspType.ADCOLONY_REWARD.toString(), ad.getZoneID());
                    }
                    // Cleared even without a show listener, so the next show starts with no slot
                    // and unrewarded.
                    currentSlot = null;
                    rewarded = false;
                }
            };
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns false when config, DSP list or key is missing. The last matching DSP entry supplies
     * the key. The zone ids are gathered here for configure.
     */
    @Override
    protected boolean start() {
        AdConfig adConfig = AdConfigManager.getAdConfig();
        if (adConfig == null) {
            LocalLog.w("init AdColony Reward failed, reason: no adConfig");
            return false;
        }

        // Rewarded zones come first, then interstitial ones, with duplicates kept. Example: reward
        // ["z1"] and interstitial ["z2", "z1"] give ["z1", "z2", "z1"].
        zoneIds = new ArrayList<>(adConfig.getPlacementIds(DspType.ADCOLONY_REWARD));
        zoneIds.addAll(adConfig.getPlacementIds(DspType.ADCOLONY_INTERSTITIAL));

        List<AdConfig.DspInfo> dspInfos = adConfig.getDspInfos();
        if (dspInfos == null || dspInfos.isEmpty()) {
            LocalLog.w("init AdColony Reward failed, reason: no dspInfo");
            return false;
        }

        // Only an ADCOLONY_REWARD entry supplies the key, and the interstitial zones use it too.
        for (AdConfig.DspInfo dspInfo : dspInfos) {
            if (DspType.ADCOLONY_REWARD.toString().equals(dspInfo.getName())) {
                appKey = dspInfo.getKey();
            }
        }

        // appKey is not cleared first, so a key found by an earlier call still passes this check.
        if (appKey == null) {
            LocalLog.w("init AdColony Reward failed, reason: no key");
            AdReporter.reportInitFailed(DspType.ADCOLONY_REWARD.toString(), "no_app_key");
            return false;
        }

        return true;
    }

    /** AdColony SDK configure. It answers at once, so initialized is set from its result. */
    public void initSdk() {
        LocalLog.d("init AdColony Reward start");
        if (!start()) {
            LocalLog.w("init AdColony Reward failed, reason: get appKey failed");
            return;
        }
        AdReporter.reportInitStart("ADCOLONY appKey: " + appKey);
        try {
            LocalLog.d("init AdColony appKey: " + appKey + " zoneIds: " + zoneIds);
            // Needs ComponentHolder's no-display activity to be set beforehand. The zone array may
            // be empty when no flow names AdColony.
            initialized = AdColony.configure(ComponentHolder.getNoDisplayActivity(), appKey, zoneIds.toArray(new String[0]));
            if (initialized) {
                LocalLog.d("init AdColony Reward success ");
                // The reward listener is attached only after a successful configure, so rewards go
                // uncounted until then.
                AdColony.setRewardListener(rewardListener);
            } else {
                LocalLog.w("init AdColony Reward failed, reason: configure refused");
                AdReporter.reportInitFailed(DspType.ADCOLONY_REWARD.toString(), "configure_failed");
            }
        } catch (Throwable t) {
            LocalLog.w(" init AdColony sdk failed, exception: " + t.getMessage());
            t.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The filled ad kept for the zone, or null. It may have expired. */
    public AdColonyInterstitial getAd(String zoneId) {
        // Callers must check isExpired themselves, as isReady and show do.
        return ads.get(zoneId);
    }
}
