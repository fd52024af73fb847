package com.adapter;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.android.base.DspType;

/**
 * Single process-wide manager for AppLovin. It starts the SDK with the APPLOVIN_REWARD key (the
 * interstitial engine uses the same SDK), holds the one load listener of the rewarded ads, and
 * keeps one incentivized ad per unit id.
 */
@LocalLogTag("AppLovinRewardManager")
public class AppLovinRewardManager extends BaseAdManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built manager.
     */
    private static volatile AppLovinRewardManager instance;
    private String appKey;

    /** Init AppLovin Listener */
    private AppLovinSdk.SdkInitializationListener initListener;
    /**
     * Public so engines can pass it to preload; it is one listener for every unit.
     */
    public AppLovinAdLoadListener loadListener;

    /**
     * Set only by the init callback. Engines check isSdkInitialized, which asks the SDK itself.
     */
    private boolean initialized;

    /** The SDK for the key, set by init() */
    private AppLovinSdk sdk;

    /**
     * Each operation (load, isReady, show) gets a fresh engine, so the ad an engine preloads is
     * kept here by unit id for the engine that shows it.
     */
    private final Map<String, AppLovinIncentivizedInterstitial> incentivizedAds = new HashMap<>();

    public static AppLovinRewardManager getInstance() {
        if (instance == null) {
            synchronized (AppLovinRewardManager.class) {
                if (instance == null) {
                    instance = new AppLovinRewardManager();
                }
            }
        }
        return instance;
    }

    private AppLovinRewardManager() {

        try {
            loadListener = new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    // Ads are created with the unit id as zone id, so the zone id finds the
                    // waiting engine.
                    String unitId = ad.getZoneId();
                    LocalLog.d("loadAd- adReceived unitId: " + unitId);
                    // Report that the ad is cached: it loaded
                    AdReporter.reportAdCached(getSessionId(), DspType.APPLOVIN_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId);

                    // Null when no engine with a load listener waits for this unit, or it has
                    // already displayed an ad.
                    RewardAdEngine engine = findEngine(unitId);
                    if (engine != null) {
                        engine.notifyLoaded(unitId);
                    }
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    // AppLovin gives no zone id with a failure: it belongs to the unit of the
                    // latest request, which setInfo stored in lastUnitId.
                    String error = "appLovin Code:" + errorCode;
                    LocalLog.w("loadAd- failedToReceiveAd, unitId: " + lastUnitId + " , reason:" + error);
                    // Report the load error
                    AdReporter.reportAdError(getSessionId(), DspType.APPLOVIN_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, error);

                    RewardAdEngine engine = findEngine(lastUnitId);
                    // Without a registered engine, only the ad error above is reported.
                    if (engine != null) {
                        // Report the failed load with its reason
                        AdReporter.reportLoadFailed(engine.slotId, DspType.APPLOVIN_REWARD.toString(), engine.priority, error, lastUnitId);
                    }
                }
            };

            // AppLovin has no init failure callback: a bad key throws from getInstance in init().
            initListener = new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                    LocalLog.d("init AppLovin Reward success ");
                    initialized = true;
                }
            };
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when some config entry carries the APPLOVIN_REWARD key; the last matching entry
     * wins. appKey is never cleared, so a key found earlier still passes later.
     */
    @Override
    protected boolean start() {
        AdConfig adConfig = AdConfigManager.getAdConfig();
        if (adConfig == null) {
            LocalLog.w("init AppLovin Reward failed, reason: no adConfig");
            return false;
        }

        List<AdConfig.DspInfo> dspInfos = adConfig.getDspInfos();
        if (dspInfos == null || dspInfos.isEmpty()) {
            LocalLog.w("init AppLovin Reward failed, reason: no dspInfo");
            return false;
        }

        for (AdConfig.DspInfo dspInfo : dspInfos) {
            if (DspType.APPLOVIN_REWARD.toString().equals(dspInfo.getName())) {
                appKey = dspInfo.getKey();
            }
        }

        if (appKey == null) {
            LocalLog.w("init AppLovin Reward failed, reason: no key");
            AdReporter.reportInitFailed(DspType.APPLOVIN_REWARD.toString(), "no_app_key");
            return false;
        }

        return true;
    }

    /** AppLovin SDK Initialize */
    public void init() {
        LocalLog.d("init AppLovin Reward start");
        if (!start()) {
            LocalLog.w("init AppLovin Reward failed, reason: get appKey failed");
            return;
        }
        // The start report is sent before the SDK calls that may throw.
        AdReporter.reportInitStart("APPLOVIN appKey: " + appKey);
        try {
            LocalLog.d("init AppLovin appKey: " + appKey);
            // If getInstance throws, sdk keeps its previous value, null on the first attempt, and
            // isSdkInitialized stays false.
            sdk = AppLovinSdk.getInstance(appKey, new AppLovinSdkSettings(), getContext());
            sdk.initializeSdk(initListener);
        } catch (Throwable e) {
            LocalLog.w(" init AppLovin sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isSdkInitialized() {
        return sdk != null && sdk.isInitialized();
    }

    /** Null until init() has made the SDK. */
    public AppLovinSdk getSdk() {
        return sdk;
    }

    /** Call only once the SDK is started: the ad is made with the SDK. */
    public AppLovinIncentivizedInterstitial getIncentivizedAd(String unitId) {
        // Created once per unit, then reused. It keeps the sdk it was made with; a later init does
        // not replace it.
        AppLovinIncentivizedInterstitial ad = incentivizedAds.get(unitId);
        if (ad == null) {
            ad = AppLovinIncentivizedInterstitial.create(unitId, sdk);
            incentivizedAds.put(unitId, ad);
        }
        return ad;
    }
}
