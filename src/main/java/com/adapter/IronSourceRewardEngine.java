package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.ironsource.mediationsdk.IronSource;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;

/**
 * IronSource loads rewarded video by itself once it is initialised, so this engine never asks for
 * a load. It waits for the manager to report availability through onVideoAvailable.
 */
@LocalLogTag("IronSourceRewardAdEngine")
public class IronSourceRewardEngine extends RewardAdEngine {

    public IronSourceRewardEngine(Context context, AdConfig.FlowConfig flowConfig, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowConfig, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.IRONSOURCE_REWARD;
    }

    @Override
    public boolean load(String slotId, int flow) {
        // slotId and priority are kept on the engine because notifyLoaded reports them later, when
        // the manager calls back.
        this.slotId = slotId;
        this.priority = flow;
        // Without initialisation the load fails at once and initialisation is started, so a later
        // call may find the SDK ready.
        if (!IronSourceRewardManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "IronSource not init");
            }
            LocalLog.d("OperateAdByEngine flow IronSource not init  slotId:" + slotId + " flow:" + flow);
            AdReporter.reportOperateFailed(slotId, String.valueOf(flow), " IronSource not init", OperateAction.ACTION_LOAD.toString());
            //init ironsource
            IronSourceRewardManager.getInstance().initialize();
            return false;
        }
        // Only a video that is already available counts as loaded here. Otherwise the result
        // arrives later through onVideoAvailable.
        if (isReady(slotId)) {
            notifyLoaded(getFlowConfig().getUnitId());
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        // Runs on every check, so the manager always gets the slot, unit id and session of the
        // latest query.
        IronSourceRewardManager.getInstance().setInfo(slotId, getFlowConfig().getUnitId(), sessionId);

        if (IronSource.isRewardedVideoAvailable()) {
            return true;
        }

        //上报加载请求API
        AdReporter.reportLoadRequest(DspType.IRONSOURCE_REWARD.toString(), "load");
        //上报新的notify，广告加载请求
        AdReporter.reportAdRequest(sessionId, getDspType().getPlatform(), "reward", this.slotId, getFlowConfig().getUnitId());

        // No load call: the SDK reloads by itself, and the manager calls onVideoAvailable on each
        // registered engine once a video is available.
        if (getLoadListener() != null) {
            // Engines without a load listener are not registered, since they would have no one to
            // notify.
            IronSourceRewardManager.getInstance().addEngine(getFlowConfig().getUnitId(), this);
        }
        return false;
    }

    /**
     * Called by the manager when rewarded video becomes available.
     */
    public void onVideoAvailable() {
        notifyLoaded(getFlowConfig().getUnitId());
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        // The SDK has one listener, so the manager must know which engine is showing before the
        // callbacks arrive.
        IronSourceRewardManager.getInstance().pendingReward = new Pair<>(slotId, this);
        AdReporter.reportShow(DspType.IRONSOURCE_REWARD.toString());
        IronSource.showRewardedVideo(getFlowConfig().getUnitId());
    }

    @Override
    public void notifyLoaded(String placementId) {
        // This does nothing when no slot id has been set or there is no listener. A callback
        // before any load or isReady is therefore a no-op.
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            //缓存准备好后上报load finish
            AdReporter.reportLoadFinish(slotId, priority, DspType.IRONSOURCE_REWARD.toString(), placementId);
        }
    }
}
