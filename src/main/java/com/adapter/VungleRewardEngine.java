/*
 * Vungle rewarded-video source. isReady checks SDK initialization and records this slot with
 * VungleRewardManager. It then either finds a playable ad or starts a load through the manager's
 * shared callback, which calls notifyLoaded on the engine registered for the placement. show plays
 * the unit with its own callback, which drives the show listener and reports display, impression,
 * click, finish and show errors.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;

@LocalLogTag("VungleRewardAdEngine")
public class VungleRewardEngine extends RewardAdEngine{

    /**
     * The package's AdConfig is fully qualified because the Vungle AdConfig import takes the
     * simple name.
     */
    public VungleRewardEngine(Context context, com.adapter.AdConfig.FlowConfig flowConfig, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowConfig, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.VUNGLE_REWARD;
    }

    @Override
    public boolean load(String slotId, int flow) {
        this.slotId = slotId;
        this.priority = flow;
        // An SDK that is not initialized fails the load at once and starts initialization, so the
        // caller must retry once the init callback has succeeded.
        if (!VungleRewardManager.getInstance().isSdkInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "Vungle not init");
            }
            LocalLog.d("OperateAdByEngine flow Vungle not init  slotId:" + slotId + " flow:" + flow);
            AdReporter.reportOperateFailed(slotId, String.valueOf(flow), " Vungle not init", OperateAction.ACTION_LOAD.toString());
            //init vungle
            VungleRewardManager.getInstance().init();
            return false;
        }
        if (isReady(slotId)) {
            notifyLoaded(getFlowConfig().getUnitId());
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady(String slotId) {
        // The initialization check is repeated because isReady can be called on its own. On that
        // path the failure report uses the priority saved by the last load.
        this.slotId = slotId;
        if (!VungleRewardManager.getInstance().isSdkInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "Vungle not init");
            }
            LocalLog.d("OperateAdByEngine flow Vungle not init  slotId:" + slotId + " flow:" + priority);
            AdReporter.reportOperateFailed(slotId, String.valueOf(priority), " Vungle not init", OperateAction.ACTION_LOAD.toString());
            //init vungle
            VungleRewardManager.getInstance().init();
            return false;
        }
        VungleRewardManager.getInstance().setInfo(slotId, getFlowConfig().getUnitId(), sessionId);

        // Each call that finds no playable ad reports a new request and starts another loadAd for
        // the unit.
        if(Vungle.canPlayAd(getFlowConfig().getUnitId())){
            return true;
        }

        //上报加载请求API
        AdReporter.reportLoadRequest(DspType.VUNGLE_REWARD.toString(), "load");
        //上报新的notify，广告加载请求
        AdReporter.reportAdRequest(sessionId, getDspType().getPlatform(), "reward",  this.slotId, getFlowConfig().getUnitId());

        // The manager's shared callback means the result reaches this engine only through the
        // registration below, which needs a load listener.
        Vungle.loadAd(getFlowConfig().getUnitId(), VungleRewardManager.getInstance().loadCallback);
        if (getLoadListener() != null) {
            VungleRewardManager.getInstance().addEngine(getFlowConfig().getUnitId(), this);
        }
        return false;
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        // Captured as final for the anonymous callback; it is also the key for the engine removal
        // at start.
        final String unitId = getFlowConfig().getUnitId();
        AdReporter.reportShow(DspType.VUNGLE_REWARD.toString());
        Vungle.playAd(unitId, new AdConfig(), new PlayAdCallback() {

            @Override
            public void onAdStart(String placementId) {
                LocalLog.d("Vungle on ad start");
                if(getShowListener() != null){
                    // The display report uses this engine's session id, while the impression,
                    // click and show-error reports use the manager's.
                    getShowListener().onStart(slotId);
                    //上报广告展现成功或失败
                    AdReporter.reportDisplay(slotId ,DspType.VUNGLE_REWARD.toString() , placementId , sessionId);
                    //上报展示 API
                    AdReporter.reportImpression(VungleRewardManager.getInstance().getSessionId(), DspType.VUNGLE_REWARD.getPlatform(), "reward", slotId, getFlowConfig().getUnitId(), null, null, null);
                }
                // Unregistering at start, whether or not there is a show listener, stops later
                // load callbacks for this unit from reaching the engine.
                VungleRewardManager.getInstance().removeEngine(unitId);
            }

            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                LocalLog.d("Vungle on ad end");
                if(isCTAClicked){
                    // The click report reads the engine's slot field, which a later load or
                    // isReady call may have changed. The other reports use the slot passed to
                    // show.
                    LocalLog.d("VungleManager, onClick:"+placementId);
                    //上报onClick API
                    AdReporter.reportClick(VungleRewardManager.getInstance().getSessionId(), DspType.VUNGLE_REWARD.getPlatform(), "reward", VungleRewardEngine.this.slotId, placementId, null, null, null);
                }
                if(getShowListener() != null){
                    getShowListener().onFinish(slotId, completed);
                    AdReporter.reportPlayFinish(slotId, completed, DspType.VUNGLE_REWARD.toString(), placementId);
                }
            }

            @Override
            @LocalLogTag("VungleRewardAdEngine")
            public void onError(String placementId, Throwable throwable) {
                LocalLog.d("on ad error, reason: " + throwable.getMessage());

                //上报广告展现失败
                AdReporter.reportShowError(VungleRewardManager.getInstance().getSessionId(), DspType.VUNGLE_REWARD.getPlatform(), "reward", slotId, getFlowConfig().getUnitId(), null, null, null , placementId);

                if(getShowListener() != null){
                    // The listener receives the placement id as its second argument; the throwable
                    // is only logged.
                    getShowListener().onError(slotId, placementId);
                }
            }
        });

    }

    @Override
    public void notifyLoaded(String placementId) {
        // Stays silent until a slot id is set and a load listener exists. Then the listener and
        // the finish report get that slot and the priority saved by load.
        if(!TextUtils.isEmpty(slotId) && getLoadListener() != null){
            getLoadListener().onLoad(slotId);
            //缓存准备好后上报load finish
            AdReporter.reportLoadFinish(slotId, priority, DspType.VUNGLE_REWARD.toString(), placementId);
        }
    }
}
