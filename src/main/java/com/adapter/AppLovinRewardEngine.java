/*
 * Serves rewarded video from AppLovin for one slot and flow, while the ad object itself lives in
 * the process-wide AppLovinRewardManager. load and isReady both first run notStarted, which
 * reports the failure and triggers AppLovinRewardManager.init when the SDK is not up, so a call
 * made before start-up fails and a later one can succeed. isReady registers slot, unit and session
 * with the manager, then either reports a cached ad or starts a preload whose result reaches
 * notifyLoaded through the manager's shared load listener. show gives one ShowCallbacks object to
 * the SDK for all four callback roles, and its rewarded flag carries the reward verdict to
 * onFinish when the ad hides.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.Map;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;

/**
 * AppLovin rewarded engine. The incentivized ad of a unit lives in AppLovinRewardManager, so the
 * fresh engine of each operation finds the ad an earlier one preloaded.
 */
@LocalLogTag("AppLovinRewardEngine")
public class AppLovinRewardEngine extends RewardAdEngine {

    public AppLovinRewardEngine(Context context, AdConfig.FlowConfig flowConfig, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowConfig, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.APPLOVIN_REWARD;
    }

    @Override
    public boolean load(String slotId, int flow) {
        // slotId and priority are stored before the start check, so the error and report from
        // notStarted, and a later notifyLoaded, carry this request's values.
        this.slotId = slotId;
        this.priority = flow;
        if (notStarted(flow)) {
            return false;
        }
        // On a cache hit, notifyLoaded fires onLoad synchronously before true is returned; on a
        // miss, isReady has already started a preload and onLoad arrives later through the
        // manager.
        if (isReady(slotId)) {
            notifyLoaded(getFlowConfig().getUnitId());
            return true;
        }
        return false;
    }

    /**
     * A miss starts a preload and returns false; the manager's load listener then calls notifyLoaded
     * on the engine registered for the unit.
     */
    @Override
    public boolean isReady(String slotId) {
        // isReady can be called on its own, so it sets slotId itself; priority keeps whatever load
        // last stored on this engine.
        this.slotId = slotId;
        if (notStarted(priority)) {
            return false;
        }
        String unitId = getFlowConfig().getUnitId();
        // setInfo makes this slot and unit the manager's latest request, which its failure
        // callback relies on because AppLovin reports load failures without a zone id.
        AppLovinRewardManager.getInstance().setInfo(slotId, unitId, sessionId);

        // getIncentivizedAd creates and caches the ad for the unit on first use, so the same
        // object is checked here, preloaded below and shown later by another engine.
        AppLovinIncentivizedInterstitial ad = AppLovinRewardManager.getInstance().getIncentivizedAd(unitId);
        if (ad.isAdReadyToDisplay()) {
            return true;
        }

        // Report the load request
        AdReporter.reportLoadRequest(DspType.APPLOVIN_REWARD.toString(), "load");
        AdReporter.reportAdRequest(sessionId, getDspType().getPlatform(), "reward", this.slotId, unitId);

        ad.preload(AppLovinRewardManager.getInstance().loadListener);
        // The engine is registered with the manager only when something listens for the load; an
        // engine without a load listener still starts the preload but is never sent notifyLoaded.
        if (getLoadListener() != null) {
            AppLovinRewardManager.getInstance().addEngine(unitId, this);
        }
        return false;
    }

    /**
     * When AppLovin is not started: reports the error, starts AppLovin and returns true, so the
     * caller must retry later.
     */
    private boolean notStarted(int flow) {
        if (AppLovinRewardManager.getInstance().isSdkInitialized()) {
            return false;
        }
        if (getLoadListener() != null) {
            getLoadListener().onError(slotId, "AppLovin not init");
        }
        LocalLog.d("OperateAdByEngine flow AppLovin not init  slotId:" + slotId + " flow:" + flow);
        AdReporter.reportOperateFailed(slotId, String.valueOf(flow), " AppLovin not init", OperateAction.ACTION_LOAD.toString());
        // init reads the key from AdConfig and does nothing when the key is absent; either way
        // this method returns true, so the current request fails.
        AppLovinRewardManager.getInstance().init();
        return true;
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        AdReporter.reportShow(DspType.APPLOVIN_REWARD.toString());
        // Only the SDK start is checked here; whether an ad is preloaded is left to the SDK, and
        // ShowCallbacks handles that case in validationRequestFailed.
        if (!AppLovinRewardManager.getInstance().isSdkInitialized()) {
            LocalLog.w("AppLovin show failed, reason: not init");
            showError("AppLovin not init");
            return;
        }
        ShowCallbacks callbacks = new ShowCallbacks();
        AppLovinRewardManager.getInstance().getIncentivizedAd(getFlowConfig().getUnitId())
                .show(getContext(), callbacks, callbacks, callbacks, callbacks);
    }

    /**
     * Reports the failure first, then tells the show listener if there is one; used both for a
     * not-started SDK and for a show with no preloaded ad.
     */
    private void showError(String error) {
        AdReporter.reportShowError(AppLovinRewardManager.getInstance().getSessionId(), DspType.APPLOVIN_REWARD.getPlatform(), "reward", slotId, getFlowConfig().getUnitId(), null, null, null, error);
        if (getShowListener() != null) {
            getShowListener().onError(slotId, error);
        }
    }

    @Override
    public void notifyLoaded(String placementId) {
        // Nothing is sent when slotId is empty, for example when neither load nor isReady ran on
        // this engine, or when no load listener is set.
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            // Report load finish once the ad is cached
            AdReporter.reportLoadFinish(slotId, priority, DspType.APPLOVIN_REWARD.toString(), placementId);
        }
    }

    /**
     * The callbacks of one show. The reward is verified before the ad hides, and the finish
     * reports it.
     */
    private class ShowCallbacks implements AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener,
            AppLovinAdDisplayListener, AppLovinAdClickListener {
        /**
         * Stays false unless userRewardVerified runs before adHidden, so a rejected, over-quota or
         * failed reward check ends as onFinish(slotId, false).
         */
        private boolean rewarded;

        @Override
        public void adDisplayed(AppLovinAd ad) {
            LocalLog.d("AppLovin on ad displayed");
            String unitId = getFlowConfig().getUnitId();
            if (getShowListener() != null) {
                getShowListener().onStart(slotId);
                AdReporter.reportDisplay(slotId, DspType.APPLOVIN_REWARD.toString(), unitId, sessionId);
                AdReporter.reportImpression(AppLovinRewardManager.getInstance().getSessionId(), DspType.APPLOVIN_REWARD.getPlatform(), "reward", slotId, unitId, null, null, null);
            }
            // Once the ad is on screen, the unit's engine is dropped from the manager, so a later
            // preload of that unit notifies whichever engine registers next.
            AppLovinRewardManager.getInstance().removeEngine(unitId);
        }

        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            LocalLog.d("AppLovin on video began");
        }

        @Override
        public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
            LocalLog.d("AppLovin on reward verified");
            rewarded = true;
        }

        @Override
        public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
            LocalLog.d("AppLovin on reward over quota");
        }

        @Override
        public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
            LocalLog.d("AppLovin on reward rejected");
        }

        /**
         * Only "no ad preloaded" means the show failed; another code is a failed reward check on
         * an ad that still plays and finishes unrewarded.
         */
        @Override
        public void validationRequestFailed(AppLovinAd ad, int errorCode) {
            LocalLog.d("AppLovin on validation failed, code: " + errorCode);
            if (errorCode == AppLovinErrorCodes.INCENTIVIZED_NO_AD_PRELOADED) {
                showError("appLovin Code:" + errorCode);
            }
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd ad) {
            LocalLog.d("AppLovin on user declined");
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            LocalLog.d("AppLovin on video ended, percent: " + percentViewed + " fully watched: " + fullyWatched);
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            LocalLog.d("AppLovin on ad hidden");
            if (getShowListener() != null) {
                // onFinish and the play-finish report both depend on a show listener; without one,
                // the hide is only logged.
                getShowListener().onFinish(slotId, rewarded);
                AdReporter.reportPlayFinish(slotId, rewarded, DspType.APPLOVIN_REWARD.toString(), getFlowConfig().getUnitId());
            }
        }

        @Override
        public void adClicked(AppLovinAd ad) {
            LocalLog.d("AppLovin on ad clicked");
            AdReporter.reportClick(AppLovinRewardManager.getInstance().getSessionId(), DspType.APPLOVIN_REWARD.getPlatform(), "reward", slotId, getFlowConfig().getUnitId(), null, null, null);
        }
    }
}
