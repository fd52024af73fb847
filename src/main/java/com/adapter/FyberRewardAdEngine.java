package com.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.fyber.FairBid;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.List;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;

/**
 * Fyber has no manager class. FairBid keeps one global rewarded listener, so the engine sets its
 * own listener each time it requests or shows, and the latest engine receives the events.
 * RewardAdInitManager does not start Fyber: this engine starts it when it finds it not started.
 */
@LocalLogTag("FyberRewardAdEngine")
public class FyberRewardAdEngine extends RewardAdEngine {

    /**
     * One listener per engine, set on both request and show. Its callbacks read this engine's
     * slotId, sessionId and priority at the time each event arrives.
     */
    private final RewardedListener rewardedListener = new RewardedListener() {
        @Override
        public void onShow(String placementId, ImpressionData impressionData) {
            LocalLog.d("Fyber on ad show placementId: " + placementId);
            // Start is reported only when a show listener exists.
            if (getShowListener() != null) {
                getShowListener().onStart(slotId);
                //上报广告展现成功或失败
                AdReporter.reportDisplay(slotId, DspType.FYBER_REWARD.toString(), placementId, sessionId);
                //上报展示 API
                AdReporter.reportImpression(sessionId, DspType.FYBER_REWARD.getPlatform(), "reward", slotId, placementId, null, null, null);
            }
        }

        @Override
        public void onClick(String placementId) {
            LocalLog.d("Fyber on ad click placementId: " + placementId);
            //上报onClick API
            AdReporter.reportClick(sessionId, DspType.FYBER_REWARD.getPlatform(), "reward", slotId, placementId, null, null, null);
        }

        @Override
        public void onHide(String placementId) {
            LocalLog.d("Fyber on ad hide placementId: " + placementId);
        }

        @Override
        public void onShowFailure(String placementId, ImpressionData impressionData) {
            LocalLog.d("Fyber on ad show failure placementId: " + placementId);
            //上报广告展现失败
            AdReporter.reportShowError(sessionId, DspType.FYBER_REWARD.getPlatform(), "reward", slotId, placementId, null, null, null, "show failure");
            if (getShowListener() != null) {
                getShowListener().onError(slotId, "Fyber show failure");
            }
        }

        @Override
        public void onAvailable(String placementId) {
            LocalLog.d("loadAd- onAvailable placementId: " + placementId);
            //上报缓存成功API，广告加载成功
            AdReporter.reportAdCached(sessionId, DspType.FYBER_REWARD.getPlatform(), "reward", slotId, placementId);
            // notifyLoaded only reports the load to an engine that was built for a load.
            notifyLoaded(placementId);
        }

        @Override
        public void onUnavailable(String placementId) {
            // Only reports are sent. The load listener gets no error call for no fill.
            LocalLog.w("loadAd- onUnavailable placementId: " + placementId);
            // FairBid reports no fill this way, it gives no error message.
            AdReporter.reportAdError(sessionId, DspType.FYBER_REWARD.getPlatform(), "reward", slotId, placementId, "unavailable");
            //上报加载失败API，标记失败原因
            AdReporter.reportLoadFailed(slotId, DspType.FYBER_REWARD.toString(), priority, "unavailable", placementId);
        }

        @Override
        public void onCompletion(String placementId, boolean userRewarded) {
            LocalLog.d("Fyber on ad completion placementId: " + placementId + " userRewarded: " + userRewarded);
            if (getShowListener() != null) {
                // FairBid's userRewarded is passed on as is.
                getShowListener().onFinish(slotId, userRewarded);
                AdReporter.reportPlayFinish(slotId, userRewarded, DspType.FYBER_REWARD.toString(), placementId);
            }
        }

        @Override
        public void onRequestStart(String placementId) {
            LocalLog.d("loadAd- onRequestStart placementId: " + placementId);
        }
    };

    public FyberRewardAdEngine(Context context, AdConfig.FlowConfig flowConfig, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowConfig, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.FYBER_REWARD;
    }

    @Override
    public boolean load(String slotId, int flow) {
        this.slotId = slotId;
        this.priority = flow;
        // When FairBid has not started, the caller gets an error at once and a start is begun.
        // This call always returns false.
        if (!FairBid.hasStarted()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "Fyber not init");
            }
            LocalLog.d("OperateAdByEngine flow Fyber not init  slotId:" + slotId + " flow:" + flow);
            AdReporter.reportOperateFailed(slotId, String.valueOf(flow), " Fyber not init", OperateAction.ACTION_LOAD.toString());
            //init fyber
            startFyber();
            return false;
        }
        // When the unit is already available, onLoad fires right away and no new request is made.
        if (isReady(slotId)) {
            notifyLoaded(getFlowConfig().getUnitId());
            return true;
        }

        //上报加载请求API
        AdReporter.reportLoadRequest(DspType.FYBER_REWARD.toString(), "load");
        //上报新的notify，广告加载请求
        AdReporter.reportAdRequest(sessionId, getDspType().getPlatform(), "reward", this.slotId, getFlowConfig().getUnitId());

        // The result arrives later through onAvailable, which calls notifyLoaded and so onLoad.
        Rewarded.setRewardedListener(rewardedListener);
        Rewarded.request(getFlowConfig().getUnitId());
        return false;
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        // hasStarted is checked first, so isAvailable is never asked before FairBid starts.
        return FairBid.hasStarted() && Rewarded.isAvailable(getFlowConfig().getUnitId());
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        AdReporter.reportShow(DspType.FYBER_REWARD.toString());
        // Set before show so that the show events of this ad reach this engine's show listener.
        Rewarded.setRewardedListener(rewardedListener);
        // The result is not checked here. A failed show arrives through onShowFailure.
        Rewarded.show(getFlowConfig().getUnitId(), ComponentHolder.getNoDisplayActivity());
    }

    @Override
    public void notifyLoaded(String placementId) {
        // An engine with no slot id or no load listener reports nothing.
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            //缓存准备好后上报load finish
            AdReporter.reportLoadFinish(slotId, priority, DspType.FYBER_REWARD.toString(), placementId);
        }
    }

    /**
     * Starts FairBid with the FYBER_REWARD key from the ad config. The SDK gives no start
     * callback, so the next load finds it started.
     */
    private void startFyber() {
        LocalLog.d("init Fyber Reward start");
        AdConfig adConfig = AdConfigManager.getAdConfig();
        if (adConfig == null) {
            LocalLog.w("init Fyber Reward failed, reason: no adConfig");
            return;
        }
        List<AdConfig.DspInfo> dspInfos = adConfig.getDspInfos();
        if (dspInfos == null || dspInfos.isEmpty()) {
            LocalLog.w("init Fyber Reward failed, reason: no dspInfo");
            return;
        }
        String appId = null;
        // Every entry is checked, so when several match, the key of the last one is used.
        for (AdConfig.DspInfo dspInfo : dspInfos) {
            if (DspType.FYBER_REWARD.toString().equals(dspInfo.getName())) {
                appId = dspInfo.getKey();
            }
        }
        // Both a null and an empty key stop the start.
        if (TextUtils.isEmpty(appId)) {
            LocalLog.w("init Fyber Reward failed, reason: no key");
            AdReporter.reportInitFailed(DspType.FYBER_REWARD.toString(), "no_app_key");
            return;
        }
        AdReporter.reportInitStart("FYBER appId: " + appId);
        // Any Throwable is logged and swallowed. hasStarted then stays false, and the next load
        // tries the start again.
        try {
            // The no-display activity may be null; FairBid is then started without one.
            FairBid.configureForAppId(appId).start(ComponentHolder.getNoDisplayActivity());
        } catch (Throwable e) {
            LocalLog.w(" init Fyber sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
