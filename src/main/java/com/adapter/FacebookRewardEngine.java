/*
 * Rewarded-video engine for one Facebook unit that works through the FacebookRewardAdManager
 * singleton. load records the slot and priority. When the SDK is not initialized, load reports an
 * error, asks the manager to init and returns false. Otherwise isReady either finds the unit's ad
 * already loaded or starts a load and registers this engine so the manager's listener can hand it
 * the result. show makes this engine the manager's current slot so that impression and close
 * callbacks reach its show listener.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.facebook.ads.RewardedVideoAd;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;

/**
 * Facebook Audience Network rewarded-video engine. The ad of the flow's unit and its callbacks
 * live in FacebookRewardAdManager, since a new engine is built for every operation.
 */
@LocalLogTag("FacebookRewardAdEngine")
public class FacebookRewardEngine extends RewardAdEngine {

    public FacebookRewardEngine(Context context, AdConfig.FlowConfig flowConfig, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowConfig, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.FACEBOOK_REWARD;
    }

    @Override
    public boolean load(String slotId, int flow) {
        this.slotId = slotId;
        this.priority = flow;
        if (!FacebookRewardAdManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "Facebook not init");
            }
            LocalLog.d("OperateAdByEngine flow Facebook not init  slotId:" + slotId + " flow:" + flow);
            AdReporter.reportOperateFailed(slotId, String.valueOf(flow), " Facebook not init", OperateAction.ACTION_LOAD.toString());
            //init facebook
            FacebookRewardAdManager.getInstance().init();
            // The manager's init listener sets the flag only later, so only a later load call can
            // get past the check above.
            return false;
        }
        // An already loaded ad reports onLoad at once and returns true; a false here means isReady
        // started a load whose result arrives later.
        if (isReady(slotId)) {
            notifyLoaded(getFlowConfig().getUnitId());
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        String unitId = getFlowConfig().getUnitId();
        FacebookRewardAdManager.getInstance().setInfo(slotId, unitId, sessionId);

        // The manager builds and caches the unit's ad on first request, so ad is never null here.
        RewardedVideoAd ad = FacebookRewardAdManager.getInstance().getRewardedVideoAd(unitId);
        if (ad.isAdLoaded()) {
            return true;
        }

        //上报加载请求API
        AdReporter.reportLoadRequest(DspType.FACEBOOK_REWARD.toString(), "load");
        //上报新的notify，广告加载请求
        AdReporter.reportAdRequest(sessionId, getDspType().getPlatform(), "reward", this.slotId, unitId);

        // The result arrives through the unit's listener in the manager, which hands it to the
        // engine registered here.
        ad.loadAd();
        // An engine without a load listener is not registered, since notifyLoaded would report
        // nothing for it.
        if (getLoadListener() != null) {
            FacebookRewardAdManager.getInstance().addEngine(unitId, this);
        }
        return false;
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        String unitId = getFlowConfig().getUnitId();
        // Set before show because the manager's impression and close callbacks read currentSlot to
        // find the show listener.
        FacebookRewardAdManager.getInstance().currentSlot = new Pair<>(slotId, this);
        AdReporter.reportShow(DspType.FACEBOOK_REWARD.toString());
        // show returns false when the unit has no loaded ad; no callback follows then, so the
        // error is reported here.
        if (!FacebookRewardAdManager.getInstance().getRewardedVideoAd(unitId).show()) {
            LocalLog.d("on ad error, reason: ad not loaded");
            // Cleared so that later callbacks of this unit do not report to a show that never
            // started.
            FacebookRewardAdManager.getInstance().currentSlot = null;
            //上报广告展现失败
            AdReporter.reportShowError(FacebookRewardAdManager.getInstance().getSessionId(), DspType.FACEBOOK_REWARD.getPlatform(), "reward", slotId, unitId, null, null, null, "ad not loaded");
            if (getShowListener() != null) {
                getShowListener().onError(slotId, "ad not loaded");
            }
        }
    }

    @Override
    public void notifyLoaded(String placementId) {
        // With an empty slot id or no load listener, nothing is reported and no load finish is
        // logged.
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            //缓存准备好后上报load finish
            AdReporter.reportLoadFinish(slotId, priority, DspType.FACEBOOK_REWARD.toString(), placementId);
        }
    }
}
