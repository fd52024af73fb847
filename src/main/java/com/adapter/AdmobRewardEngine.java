/*
 * Adapts the shared AdmobRewardManager singleton to the RewardAdEngine contract for one flow. The
 * manager owns the single RewardedVideoAd. Each engine call first checks that the manager is
 * initialized and starts init again when it is not, then works through that shared ad. isReady
 * also acts as the loader: when nothing is loaded it starts a request and registers this engine
 * with the manager, which calls notifyLoaded when the SDK reports success. show records this
 * engine and slot as the manager's pendingAd, so the manager's playback callbacks can reach this
 * engine's show listener.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.google.android.gms.ads.AdRequest;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;

@LocalLogTag("AdmobRewardAdEngine")
public class AdmobRewardEngine extends RewardAdEngine {


    public AdmobRewardEngine(Context context, AdConfig.FlowConfig flowConfig, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowConfig, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.ADMOB_REWARD;
    }

    @Override
    public boolean load(String slotId, int flow) {
        // slotId and priority are stored so that notifyLoaded and the manager's failure report can
        // use them later.
        this.slotId = slotId;
        this.priority = flow;
        if (!AdmobRewardManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "Admob not init");
            }
            LocalLog.d("OperateAdByEngine flow Admob not init  slotId:" + slotId + " flow:" + priority);
            AdReporter.reportOperateFailed(slotId, String.valueOf(priority), " Admob not init", OperateAction.ACTION_LOAD.toString());
            // Init is started here, but load still returns false, so another call is needed once
            // init has succeeded.
            AdmobRewardManager.getInstance().init();
            return false;
        }
        // A ready ad counts as loaded at once.
        if (isReady(slotId)) {
            notifyLoaded(getFlowConfig().getUnitId());
            return true;
        }
        // When the ad is not ready, isReady has already started a request, so false here means the
        // load is pending rather than refused.
        return false;
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        // The manager receives this slot, unit and session before any check, so its later reports
        // carry them even when the checks below fail.
        AdmobRewardManager.getInstance().setInfo(slotId, getFlowConfig().getUnitId(), sessionId);
        if (!AdmobRewardManager.getInstance().isInitialized()) {
            LocalLog.d("OperateAdByEngine flow Admob not init  slotId:" + slotId + " flow:" + priority);
            AdReporter.reportOperateFailed(slotId, String.valueOf(priority), " Admob not init", OperateAction.ACTION_ISREADY.toString());
            AdmobRewardManager.getInstance().init();
            return false;
        }
        if (AdmobRewardManager.getInstance().rewardedVideoAd == null) {
            LocalLog.w("admobRewardAdEngine isReady failed, rewardedVideoAd object is null");
            return false;
        }

        if (AdmobRewardManager.getInstance().rewardedVideoAd.isLoaded()) {
            return true;
        } else {
            AdReporter.reportLoadRequest(DspType.ADMOB_REWARD.toString(), "load");
            AdReporter.reportAdRequest(sessionId, getDspType().getPlatform(), "reward", slotId, getFlowConfig().getUnitId());
            AdmobRewardManager.getInstance().rewardedVideoAd.loadAd(getFlowConfig().getUnitId(),
                    new AdRequest.Builder().addTestDevice("6AD774735D33237A0CDD9E7338713529").build());
            if (getLoadListener() != null) {
                // The engine registers only when a load listener exists, because notifyLoaded
                // reports only to that listener.
                AdmobRewardManager.getInstance().addEngine(getFlowConfig().getUnitId(), this);
            }
            return false;
        }
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        if (AdmobRewardManager.getInstance().rewardedVideoAd == null) {
            LocalLog.d("admobRewardAdEngine showAd failed, rewardedVideoAd object is null");
            return;
        }
        AdReporter.reportShow(DspType.ADMOB_REWARD.toString());
        AdmobRewardManager.getInstance().rewardedVideoAd.show();
        // Recording this slot and engine lets the manager's start, reward and close callbacks
        // reach this engine's show listener.
        AdmobRewardManager.getInstance().pendingAd = new Pair<>(slotId, this);
    }

    /**
     * Reports the load to the listener, and only when a slot id is set.
     */
    @Override
    public void notifyLoaded(String unitId) {
        // The unit id argument is used only for the report; the listener receives the stored
        // slotId.
        if (!TextUtils.isEmpty(this.slotId)) {
            if (getLoadListener() != null) {
                getLoadListener().onLoad(this.slotId);
                AdReporter.reportLoadFinish(this.slotId, priority, DspType.ADMOB_REWARD.toString(), unitId);
            }
        }
    }
}
