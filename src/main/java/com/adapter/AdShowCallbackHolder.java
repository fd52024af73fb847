/*
 * Adapts MoPub rewarded video to the RewardAdEngine contract for one flow's unit id. load first
 * checks that the shared MopubRewardAdManager is initialized, then asks isReady, which either
 * finds a cached video or starts a new request and registers this engine with the manager. Only
 * the cached case reports a load at once. show stores the slot and this engine as the manager's
 * currentSlot before asking MoPub to play.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.adapter.AdConfig.FlowConfig;
import com.dotc.ll.LocalLog;
import com.mopub.mobileads.MoPubRewardedVideos;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;

public class AdShowCallbackHolder extends RewardAdEngine {
    public AdShowCallbackHolder(Context context, FlowConfig flowConfig, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowConfig, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.MOPUB_REWARD;
    }


    /**
     * Returns true only when a video is already cached. When the SDK is not initialized, it fails
     * the load, starts initSdk and returns false, so the caller must call load again later. When
     * nothing is cached, it returns false after isReady has begun a request.
     */
    @Override
    public boolean load(String slotId, int priority) {
        this.slotId = slotId;
        this.priority = priority;
        if (!MopubRewardAdManager.getInstance().isInitialized()) {
            if (null != getLoadListener()) {
                getLoadListener().onError(slotId, "Mopub not init");
            }
            LocalLog.d("OperateAdByEngine flow Mopub not init  slotId:" + slotId + " flow:" + priority);
            AdReporter.reportOperateFailed(slotId, String.valueOf(priority), " mopub not init", OperateAction.ACTION_LOAD.toString());
            MopubRewardAdManager.getInstance().initSdk();
            return false;
        }

        if (isReady(slotId)) {
            notifyLoaded(getFlowConfig().getUnitId());
            return true;
        }

        return false;
    }


    /**
     * This is not a pure query. Each call pushes the slot, unit and session to the manager. On a
     * miss it also reports a request, starts another MoPub load and, if a load listener exists,
     * registers this engine under the unit id.
     */
    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        MopubRewardAdManager.getInstance().setInfo(this.slotId, getFlowConfig().getUnitId(), sessionId);

        if (MoPubRewardedVideos.hasRewardedVideo(getFlowConfig().getUnitId())) {
            return true;
        }
        AdReporter.reportAdRequest(sessionId, getDspType().getPlatform(), "reward", this.slotId, getFlowConfig().getUnitId());
        MoPubRewardedVideos.loadRewardedVideo(getFlowConfig().getUnitId());
        if (null != getLoadListener()) {
            MopubRewardAdManager.getInstance().addEngine(getFlowConfig().getUnitId(), this);
        }
        return false;
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        String adUnitId = getFlowConfig().getUnitId();
        MopubRewardAdManager.getInstance().currentSlot = new Pair<>(slotId, this);
        AdReporter.reportShow(DspType.MOPUB_REWARD.toString());
        MoPubRewardedVideos.showRewardedVideo(adUnitId);
    }


    /**
     * Sends only onLoad, and only when slotId is set and a load listener exists. unitId is used
     * only in the report.
     */
    @Override
    public void notifyLoaded(String unitId) {
        if (!TextUtils.isEmpty(this.slotId)) {
            if (getLoadListener() != null) {
                getLoadListener().onLoad(this.slotId);
                AdReporter.reportLoadFinish(this.slotId, this.priority, DspType.MOPUB_REWARD.toString(), unitId);
            }
        }
    }
}
