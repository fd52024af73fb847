/*
 * Holds the shared state for the Reposal reward SDK as one instance. initSdk reads the Reposal key
 * through start and calls Reposal.init, and readiness is read from the SDK itself. Every
 * ReposalRewardAdEngine passes the public loadListener to Reposal.loadAd, and that listener routes
 * each result back by unit id: a success notifies the engine found by findEngine, while a failure
 * is only reported.
 */
package com.adapter;

import ad.com.rewardsdk.Reposal;
import ad.com.rewardsdk.listener.AdLoadListener;
import ad.com.rewardsdk.listener.InitListener;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.android.base.DspType;

@LocalLogTag("ReposalRewardAdManager")
public class ReposalRewardAdManager extends BaseAdManager {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile ReposalRewardAdManager instance;
    private List<String> placementIds;
    private String appKey;

    private InitListener initListener;
    public AdLoadListener loadListener;

    public static ReposalRewardAdManager getInstance() {
        if (instance == null) {
            synchronized (ReposalRewardAdManager.class) {
                if (instance == null) {
                    instance = new ReposalRewardAdManager();
                }
            }
        }
        return instance;
    }

    private ReposalRewardAdManager() {
        try {

            // Init results are only logged; nothing waits on them, because isInitialized asks the
            // SDK directly.
            initListener = new InitListener() {
                @Override
                public void onSuccess() {
                    LocalLog.d("on Reposal sdk init success");

                }

                @Override
                public void onError(Throwable error) {
                    if (error == null) {
                        return;
                    }
                    error.printStackTrace();

                }
            };


            loadListener = new AdLoadListener() {
                @Override
                public void onAdLoad(String unitId) {
                    LocalLog.d("on reposal ad load success");
                    AdReporter.reportAdCached(getSessionId(), DspType.REPOSAL_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId);

                    // The waiting engine is notified, which fires its onLoad.
                    RewardAdEngine engine = findEngine(unitId);
                    if (engine != null) {
                        engine.notifyLoaded(unitId);
                    }
                }

                @Override
                public void onError(String unitId, Throwable error) {
                    LocalLog.d("on reposal ad load failed");
                    AdReporter.reportAdError(getSessionId(), DspType.REPOSAL_REWARD.getPlatform(), "reward", lastSlotId, lastUnitId, unitId);
                    // A null error stops here after the ad-error report, so no load-failed report
                    // is sent; in neither case is the waiting engine told of the failure, and it
                    // stays registered.
                    if (error == null) {
                        return;
                    }
                    RewardAdEngine engine = findEngine(unitId);
                    if (engine != null) {
                        AdReporter.reportLoadFailed(engine.slotId, DspType.REPOSAL_REWARD.toString(), engine.priority, error.getMessage(), unitId);
                    }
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
            LocalLog.w("init Reposal Reward failed, reason: no adConfig");
            return false;

        }

        placementIds = adConfig.getPlacementIds(DspType.REPOSAL_REWARD);

        List<AdConfig.DspInfo> dspInfoList = adConfig.getDspInfos();
        if (dspInfoList == null || dspInfoList.isEmpty()) {
            LocalLog.w("init Reposal Reward failed, reason: no dspInfo");
            return false;
        }

        for (AdConfig.DspInfo dspInfo : dspInfoList) {
            if (DspType.REPOSAL_REWARD.toString().equals(dspInfo.getName())) {
                appKey = dspInfo.getKey();
            }
        }

        if (appKey == null) {
            LocalLog.w("init Reposal Reward failed, reason: no key");
            AdReporter.reportInitFailed(DspType.REPOSAL_REWARD.toString(), "no_app_key");
            return false;
        }

        return true;
    }

    /**
     * Returns at once if start fails; otherwise reports the init start and calls Reposal.init with
     * the base manager's context. Throwables are logged, not rethrown.
     */
    public void initSdk() {
        LocalLog.d("init Reposal Reward start");
        if (!start()) {
            LocalLog.w("init Reposal Reward failed, reason: get appKey failed");
            return;
        }
        AdReporter.reportInitStart("REPOSAL");
        try {
            Reposal.init(getContext(), appKey, initListener);

        } catch (Throwable t) {
            LocalLog.w(" init Reposal sdk failed, exception: " + t.getMessage());
            t.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return Reposal.isInit();
    }
}
