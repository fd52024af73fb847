/*
 * Unity rewarded-video source. isReady registers the engine with UnityListenerManager so the SDK's
 * ready event can call notifyLoaded. show makes the engine the pending show, so start, finish and
 * error events reach its show listener. If the SDK is not initialized, load fails at once and
 * starts initialization, so the caller must try again later.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.unity3d.ads.UnityAds;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;

public class UnityRewardEngine extends RewardAdEngine{

    public UnityRewardEngine(Context context, AdConfig.FlowConfig flowConfig, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowConfig, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.UNITY_REWARD;
    }

    /**
     * The ad request is reported before any check, so it counts even when the SDK turns out not to
     * be initialized.
     */
    @Override
    public boolean load(String slotId, int flow) {
        //上报load
        AdReporter.reportAdRequest(sessionId, getDspType().getPlatform(), "reward",  slotId, getFlowConfig().getUnitId());
        this.slotId = slotId;
        this.priority = flow;
        if (!UnityListenerManager.getInstance().isSdkInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "Unity not init");
            }
            LocalLog.d("OperateAdByEngine flow Unity not init  slotId:" + slotId + " flow:" + flow);
            AdReporter.reportOperateFailed(slotId, String.valueOf(flow), " Unity not init", OperateAction.ACTION_LOAD.toString());
            //init unity
            UnityListenerManager.getInstance().init();
            return false;
        }
        // An ad already cached is reported through notifyLoaded right away. Otherwise load returns
        // false and the result arrives later through the manager's ready callback.
        if (isReady(slotId)) {
            notifyLoaded(getFlowConfig().getUnitId());
            LocalLog.d("OperateAdByEngine flow Unity isReady true" + slotId + " flow:" + flow);
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        // Points the manager's reports at this slot, unit and session before the SDK is queried.
        UnityListenerManager.getInstance().setInfo(slotId, getFlowConfig().getUnitId(), sessionId);
        if(UnityAds.isReady(getFlowConfig().getUnitId())){
            return true;
        }
        //加载
        if (getLoadListener() != null) {
            // Registration happens only with a load listener, because notifyLoaded does nothing
            // without one.
            UnityListenerManager.getInstance().addEngine(getFlowConfig().getUnitId(), this);
        }
        return false;
    }

    @Override
    public void show(String slotId) {
        // The pending show is set before UnityAds.show so the start callback can find it, and it
        // replaces any earlier pending show.
        this.slotId = slotId;
        //记录callback
        UnityListenerManager.getInstance().pendingShow = new Pair<>(slotId, this);
        AdReporter.reportShow(DspType.UNITY_REWARD.toString());
        UnityAds.show(ComponentHolder.getNoDisplayActivity(),getFlowConfig().getUnitId());
    }

    @Override
    public void notifyLoaded(String placementId) {
        // Nothing happens until load or isReady has set a slot id. For example, after load("s1",
        // 2) the listener gets onLoad("s1") and the finish report carries priority 2.
        if(!TextUtils.isEmpty(slotId) && getLoadListener() != null){
            getLoadListener().onLoad(slotId);
            //缓存准备好后上报load finish
            AdReporter.reportLoadFinish(slotId, priority, DspType.UNITY_REWARD.toString(), placementId);
        }
    }
}
