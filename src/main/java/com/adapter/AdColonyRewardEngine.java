/*
 * Loads, checks and shows AdColony rewarded ads through the AdColonyRewardManager singleton, which
 * owns the SDK state. load first requires the SDK to be configured; if it is not, load starts
 * configuration and fails this attempt. Otherwise load defers to isReady, which either finds an
 * unexpired cached ad or fires a request and registers the engine. A later fill reaches the
 * manager's request listener, which finds the engine by zone id and calls notifyLoaded. show
 * records the slot and engine as the manager's current slot, so the open, reward and close
 * callbacks reach this engine's show listener.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;

/**
 * AdColony rewarded engine. A fresh engine is built for each operation, so the filled ad is kept
 * in AdColonyRewardManager by zone id (the flow's unit id), and the manager's listeners route
 * request and show callbacks.
 */
@LocalLogTag("AdColonyRewardEngine")
public class AdColonyRewardEngine extends RewardAdEngine {

    public AdColonyRewardEngine(Context context, AdConfig.FlowConfig flowConfig, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowConfig, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.ADCOLONY_REWARD;
    }

    /**
     * slotId and the flow index, kept as priority, are stored first so that notifyLoaded and the
     * manager's not-filled report can read them later.
     */
    @Override
    public boolean load(String slotId, int flow) {
        this.slotId = slotId;
        this.priority = flow;
        if (!AdColonyRewardManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "AdColony not init");
            }
            LocalLog.d("OperateAdByEngine flow AdColony not init  slotId:" + slotId + " flow:" + flow);
            AdReporter.reportOperateFailed(slotId, String.valueOf(flow), " AdColony not init", OperateAction.ACTION_LOAD.toString());
            //init adcolony
            AdColonyRewardManager.getInstance().initSdk();
            return false;
        }
        // Cached hit: onLoad fires synchronously and load returns true. Miss: isReady has already
        // sent a request, so load returns false and onLoad can only arrive later, through the
        // manager's fill callback.
        if (isReady(slotId)) {
            notifyLoaded(getFlowConfig().getUnitId());
            return true;
        }
        return false;
    }

    /**
     * A miss starts a request as a side effect and returns false. The engine is registered only
     * when a load listener exists, because the manager uses it solely to call onLoad.
     */
    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        // The slot, unit and session are recorded on the manager before any request is made.
        AdColonyRewardManager.getInstance().setInfo(slotId, getFlowConfig().getUnitId(), sessionId);

        AdColonyInterstitial ad = AdColonyRewardManager.getInstance().getAd(getFlowConfig().getUnitId());
        // An expired ad counts as absent, so a zone whose last ad was shown falls through to a new
        // request.
        if (ad != null && !ad.isExpired()) {
            return true;
        }

        //上报加载请求API
        AdReporter.reportLoadRequest(DspType.ADCOLONY_REWARD.toString(), "load");
        //上报新的notify，广告加载请求
        AdReporter.reportAdRequest(sessionId, getDspType().getPlatform(), "reward", this.slotId, getFlowConfig().getUnitId());

        // Every engine shares one request listener. Results come back keyed only by zone id, not
        // by engine.
        AdColony.requestInterstitial(getFlowConfig().getUnitId(), AdColonyRewardManager.getInstance().requestListener);
        if (getLoadListener() != null) {
            AdColonyRewardManager.getInstance().addEngine(getFlowConfig().getUnitId(), this);
        }
        return false;
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        String unitId = getFlowConfig().getUnitId();
        AdColonyInterstitial ad = AdColonyRewardManager.getInstance().getAd(unitId);
        // Uses the same expiry rule as isReady. A show without a usable ad reports "no ad" and
        // calls onError instead of showing.
        if (ad == null || ad.isExpired()) {
            LocalLog.w("AdColony show failed, no ad for zoneId: " + unitId);
            //上报广告展现失败
            AdReporter.reportShowError(AdColonyRewardManager.getInstance().getSessionId(), DspType.ADCOLONY_REWARD.getPlatform(), "reward", slotId, unitId, null, null, null, "no ad");
            if (getShowListener() != null) {
                getShowListener().onError(slotId, "show ad failed");
            }
            return;
        }
        // Must be set before ad.show(), because the manager's onOpened callback reads it to find
        // the show listener.
        AdColonyRewardManager.getInstance().currentSlot = new Pair<>(slotId, this);
        AdReporter.reportShow(DspType.ADCOLONY_REWARD.toString());
        ad.show();
    }

    @Override
    public void notifyLoaded(String zoneId) {
        // Silent when slotId is empty or no load listener exists. For example, an engine built
        // only for a ready check has a null load listener and never fires onLoad.
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            //缓存准备好后上报load finish
            AdReporter.reportLoadFinish(slotId, priority, DspType.ADCOLONY_REWARD.toString(), zoneId);
        }
    }
}
