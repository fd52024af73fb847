/*
 * Reward engine for one Reposal unit. load and isReady ask the SDK whether the unit is ready. If
 * it is not, isReady starts an SDK load with the manager's shared load listener and registers this
 * engine under the unit id, so the manager can later call notifyLoaded, which fires onLoad. show
 * plays the ad with its own listener, turns start, end and error into show listener calls, and
 * removes the engine from the manager once playback starts.
 */
package com.adapter;

import ad.com.rewardsdk.Reposal;
import ad.com.rewardsdk.listener.AdPlayListener;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;

@LocalLogTag("ReposalRewardAdEngine")
public class ReposalRewardAdEngine extends RewardAdEngine {
    /**
     * Replaced by a new id each time playback starts; isReady sends whatever value it holds, so
     * requests before the first show carry null.
     */
    private String requestId;

    public ReposalRewardAdEngine(Context context, AdConfig.FlowConfig flowConfig, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowConfig, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.REPOSAL_REWARD;
    }

    /**
     * If the SDK is not initialized, this reports an error, starts init and returns false, so the
     * caller must retry later. Returns true only when an ad is already cached. In that case
     * notifyLoaded fires onLoad right away.
     */
    @Override
    public boolean load(String slotId, int flow) {
        this.slotId = slotId;
        // Kept for the load-finished and load-failed reports, which read slotId and priority.
        this.priority = flow;

        if (!ReposalRewardAdManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "Reposal not init");
            }
            LocalLog.d("OperateAdByEngine flow Reposal not init  slotId:" + slotId + " flow:" + flow);
            AdReporter.reportOperateFailed(slotId, String.valueOf(flow), " Reposal not init", OperateAction.ACTION_LOAD.toString());
            ReposalRewardAdManager.getInstance().initSdk();
            return false;
        }

        if (!isReady(this.slotId)) {
            return false;
        } else {
            notifyLoaded(getFlowConfig().getUnitId());
        }

        return true;
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        // Passes the current slot, unit and request id to the shared manager before either branch
        // runs.
        ReposalRewardAdManager.getInstance().setInfo(slotId, getFlowConfig().getUnitId(), requestId);
        if (Reposal.isReady(getFlowConfig().getUnitId())) return true;

        AdReporter.reportLoadRequest(DspType.REPOSAL_REWARD.toString(), "load");
        AdReporter.reportAdRequest(requestId, getDspType().getPlatform(), "reward", this.slotId, getFlowConfig().getUnitId());
        // The result arrives later on the manager's listener, not here, so after starting a load
        // this method always returns false.
        Reposal.loadAd(getFlowConfig().getUnitId(), ReposalRewardAdManager.getInstance().loadListener);
        // Only an engine with a load listener is registered, since otherwise notifyLoaded would
        // have nothing to fire.
        if (getLoadListener() != null) {
            ReposalRewardAdManager.getInstance().addEngine(getFlowConfig().getUnitId(), this);
        }
        return false;
    }

    /**
     * The show callbacks use the slotId passed here, while the impression report reads the field,
     * which a later load or isReady may have changed.
     */
    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        final String unitId = getFlowConfig().getUnitId();
        AdReporter.reportShow(DspType.REPOSAL_REWARD.toString());
        Reposal.playAd(unitId, new AdPlayListener() {
            @Override
            public void onAdStart(String adId) {
                LocalLog.d("on reposal ad show start");
                if (getShowListener() != null) {
                    getShowListener().onStart(slotId);
                    requestId = AdUtils.generateUuid();
                    AdReporter.reportDisplay(slotId, DspType.REPOSAL_REWARD.toString(), adId, requestId);
                    AdReporter.reportImpression(ReposalRewardAdManager.getInstance().getSessionId(), DspType.REPOSAL_REWARD.getPlatform(), "reward", ReposalRewardAdEngine.this.slotId, getFlowConfig().getUnitId(), null, null, null);
                }
                // Playback has begun, so the unit no longer needs a waiting engine; this runs even
                // without a show listener.
                ReposalRewardAdManager.getInstance().removeEngine(unitId);
            }

            @Override
            public void onAdEnd(String adId, boolean completed, boolean isCTAClicked) {
                LocalLog.d("on reposal ad show finished ,completed: " + completed + "  isCTAClicked: " + isCTAClicked);
                if (getShowListener() != null) {
                    // completed serves as the reward flag, so a video that ends early finishes
                    // with false.
                    getShowListener().onFinish(slotId, completed);
                    AdReporter.reportPlayFinish(slotId, completed, DspType.REPOSAL_REWARD.toString(), adId);
                }
            }

            @Override
            public void onError(String adId, Throwable error) {
                LocalLog.d("on reposal ad show error");
                if (getShowListener() != null) {
                    getShowListener().onError(slotId, "show ad failed");
                }
            }
        });
    }

    /**
     * Does nothing until a slotId has been set by load or isReady.
     */
    @Override
    public void notifyLoaded(String unitId) {
        if (TextUtils.isEmpty(slotId)) {
            return;
        }

        if (getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            AdReporter.reportLoadFinish(slotId, priority, DspType.REPOSAL_REWARD.toString(), unitId);
        }
    }
}
