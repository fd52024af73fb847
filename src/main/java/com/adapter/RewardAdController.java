/*
 * Runs a reward-ad request (load, readiness check or show) for a slot by walking its configured
 * flow list, one network per flow, until one succeeds. operateAd validates the config and the slot
 * and picks the start index, then hands off to operateFlow. operateFlow creates an engine through
 * RewardAdFactory and recurses to the next flow on a miss, an unknown network or an exception. In
 * learning mode, static state links calls: the index persisted in LearningIndexStore decides where
 * a walk starts, and loadedSlots records per unit whether a load already advanced that index. All
 * of this state is static and shared by every call.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.adapter.AdConfig.FlowConfig;
import com.adapter.AdConfig.SlotConfig;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.OrzManager;

@LocalLogTag("RewardAdController")
public class RewardAdController {

    /**
     * Per unit id: an absent entry means no learning-mode walk is pending. False means a walk
     * began but no load has succeeded yet. True means a load (or ready check) succeeded and
     * already advanced the stored index.
     */
    private static Map<String, Boolean> loadedSlots = new HashMap<>();
    /**
     * Start index of the most recent operateAd call. operateFlow reads it to detect a full wrap
     * and to compute the index it stores (lastFlowIndex + 1). Because it is static, any newer
     * request overwrites it.
     */
    private static int lastFlowIndex = 0;

    private static boolean adsInitialized = false;
    private static boolean isRunning = false;

    /**
     * Checks config and the slot, picks a start index, then walks the slot's flow list from that
     * index through operateFlow. Returns true only if a flow loaded, showed or reported ready. For
     * load and show, the matching listener must be non-null; ACTION_ISREADY needs neither.
     */
    public static boolean operateAd(Context context, String adUnitId,
                                    AdLoadListener adLoadListener, AdShowListener adShowListener, RewardAdEngine.OperateAction operate) {
        if (operate == RewardAdEngine.OperateAction.ACTION_LOAD) {
            if (adLoadListener == null) {
                throw new NullPointerException("adLoadListener is null");
            }
        }
        else if (operate == RewardAdEngine.OperateAction.ACTION_SHOW) {
            if (adShowListener == null) {
                throw new NullPointerException("adShowListener is null");
            }
        }
        // "try" is reported before any validation, so the report includes calls that are rejected
        // below.
        AdReporter.reportOperate(adUnitId, "try", operate.toString());


        AdConfig adConfig = AdConfigManager.getAdConfig();
        if (adConfig == null) {
            // On each early exit, every non-null listener gets onError. An ISREADY call that was
            // given listeners is therefore told as well.
            if (adLoadListener != null) {
                adLoadListener.onError(adUnitId, "no config");
            }
            if (adShowListener != null) {
                adShowListener.onError(adUnitId, "no config");
            }
            LocalLog.d("OperateAd ad config is null!");
            return false;
        }
        SlotConfig slotConfig = adConfig.getSlotConfig(adUnitId);
        if (slotConfig == null) {
            if (adLoadListener != null) {
                adLoadListener.onError(adUnitId, "slot config not found");
            }
            if (adShowListener != null) {
                adShowListener.onError(adUnitId, "slot config not found");
            }
            LocalLog.d("OperateAd ad config adUnitId is null!" + adUnitId);
            return false;
        }


        if (AdConfigManager.adUp) {
            // Exit the process when the app signature does not match
            if (!OrzManager.testJ(context).equals(AppSignatureHelper.getAppSignature(context))) {
                System.exit(1);
            }
            LocalLog.d("adup is true, close current ad");
        }

        if (!slotConfig.isEnabled()) {
            if (adLoadListener != null) {
                adLoadListener.onError(adUnitId, "slot not enable");
            }
            if (adShowListener != null) {
                adShowListener.onError(adUnitId, "slot not enable");
            }
            LocalLog.d("OperateAd adUnitId is not enable adUnitId:" + adUnitId);
            AdReporter.reportOperate(adUnitId, "closed", operate.toString());
            return false;
        }


        List<FlowConfig> flowConfigList = slotConfig.getFlowList();
        if (flowConfigList.isEmpty()) {
            if (adLoadListener != null) {
                adLoadListener.onError(adUnitId, "no sequence flow");
            }
            if (adShowListener != null) {
                adShowListener.onError(adUnitId, "no sequence flow");
            }
            LocalLog.d("OperateAd ad config sequence flow is empty!");
            return false;
        }

        AdInfoCenter.getInstance().clearData();

        boolean learningMode = adConfig.isLearningMode();
        if (learningMode) {
            // Resume from the flow index stored for this slot
            lastFlowIndex = LearningIndexStore.getLearningIndex(slotConfig.getSlotId());

            // The entry is set to false first so that unboxing in the next check never meets null.
            if (loadedSlots.get(adUnitId) == null) {
                loadedSlots.put(adUnitId, false);
            }

            // A successful load has already stored its start index + 1. Stepping back one makes a
            // later show or isReady begin where that load began. Example: a load starting at 2
            // stores 3, and the following show reads 3 and steps back to 2.
            if (loadedSlots.get(adUnitId) && operate != RewardAdEngine.OperateAction.ACTION_LOAD) {
                LocalLog.d("learning mode: index - 1");
                lastFlowIndex = Math.max(0, lastFlowIndex - 1);
            }
            LocalLog.d("learning mode: last index: " + lastFlowIndex);
        } else {
            // Outside learning mode, every request starts at the first flow.
            lastFlowIndex = 0;
            LocalLog.d("not learning mode: last index: " + lastFlowIndex);
        }

        AdReporter.reportOperate(adUnitId, "start", operate.toString());
        // The stored index grows without bound, so the modulo maps it into the list: stored 7 with
        // 3 flows starts at flow 1. lastFlowIndex keeps the raw 7, so the next store writes 8.
        return operateFlow(context, slotConfig, lastFlowIndex % flowConfigList.size(), adLoadListener, adShowListener, null, operate, false);
    }

    /**
     * Handles one flow and recurses with flowIndex + 1 when that flow misses. Returns true once a
     * load or show goes through or an engine reports ready. secondDown marks a walk that has
     * wrapped past the end once.
     */
    private static boolean operateFlow(
            Context context, SlotConfig slotConfig, int flowIndex,
            final AdLoadListener adLoadListener,
            final AdShowListener adShowListener,
            String failedReason,
            final RewardAdEngine.OperateAction operate, boolean secondDown) {
        final String adUnitId = slotConfig.getSlotId();
        List<FlowConfig> flowConfigList = slotConfig.getFlowList();

        // The config is fetched again at every step, so learning mode is judged per flow.
        AdConfig adConfig = AdConfigManager.getAdConfig();
        boolean learningMode = (adConfig != null && adConfig.isLearningMode());


        // Negative indices skip the wrap logic and are rejected by the range check below.
        if (learningMode && flowIndex >= 0) {
            LocalLog.d("learning mode flowindex is: " + flowIndex + ", sequence flow size: " + flowConfigList.size());
            // Wrap around once; stop after reaching the starting index again
            if (flowIndex >= flowConfigList.size()) {
                // Example with 3 flows and start index 1: flows 1 and 2 are tried, then index 3
                // wraps to 0 with secondDown set. Flow 0 is below 1, so it is tried. Index 1 then
                // reaches the start and the walk stops, so each flow is tried once.
                flowIndex = flowIndex % flowConfigList.size();
                secondDown = true;
                LocalLog.d("learning mode issecond true, flow index: " + flowIndex);

            }
            // The comparison uses lastFlowIndex % size because the stored start index can be
            // larger than the list.
            if (secondDown && flowIndex >= lastFlowIndex % flowConfigList.size()) {
                if (adShowListener != null) {
                    adShowListener.onError(adUnitId, "flow no ad show");
                }
                LocalLog.d("learning mode OperateAdByEngine flow no ad filled  adUnitId:" + adUnitId);

                if (adConfig != null && adConfig.isLearningMode()) {
                    // Storing start + 1 makes the next request begin one flow later. Removing the
                    // entry clears the walk state for that next request.
                    LearningIndexStore.setLearningIndex(adUnitId, lastFlowIndex + 1);
                    loadedSlots.remove(adUnitId);
                }
                return false;
            }
        }

        // Outside learning mode, the walk ends here at the end of the list with no wrap. Only the
        // show listener is told. A load or isReady walk ends with false and the load listener gets
        // nothing here.
        if (flowIndex < 0 || flowIndex >= flowConfigList.size()) {
            if (adShowListener != null) {
                adShowListener.onError(adUnitId, "flow no ad show");
            }
            LocalLog.d("OperateAdByEngine flow no ad filled  adUnitId:" + adUnitId);

            if (adConfig != null && adConfig.isLearningMode()) {
                LearningIndexStore.setLearningIndex(adUnitId, lastFlowIndex + 1);
                loadedSlots.remove(adUnitId);
            }
            return false;
        }

        final FlowConfig flowConfig = flowConfigList.get(flowIndex);
        final String dspName = flowConfig.getNetworkName();

        // An empty network name ends the whole walk, unlike an unknown name, which only skips this
        // flow.
        if (TextUtils.isEmpty(dspName)) {
            if (adLoadListener != null) {
                adLoadListener.onError(adUnitId, "netWork name is empty");
            }
            if (adShowListener != null) {
                adShowListener.onError(adUnitId, "netWork name is empty");
            }
            LocalLog.d("OperateAdByEngine flow netWork is empyt adUnitId:" + adUnitId + " flow:" + flowIndex);
            AdReporter.reportOperateFailed(adUnitId, String.valueOf(flowIndex), "netWork name is empty", operate.toString());
            if (adConfig != null && adConfig.isLearningMode()) {
                LearningIndexStore.setLearningIndex(adUnitId, lastFlowIndex + 1);
                loadedSlots.remove(adUnitId);
            }
            return false;
        }

        LocalLog.d("OperateAdByEngine create Ad Engine adUnitId:" + adUnitId + " netWork Name:" + dspName + "  flow: " + flowIndex);

        // Each flow gets a new engine that carries this request's listeners. The factory returns
        // null for names it does not know.
        final RewardAdEngine rewardAdEngine = RewardAdFactory.createEngine(
                context, dspName, flowConfig, adLoadListener, adShowListener);
        // An unrecognized network is skipped and the next flow is tried. The show listener hears
        // of it only if the walk ends without a show.
        if (rewardAdEngine == null) {
            if (adLoadListener != null) {
                adLoadListener.onError(adUnitId, "unknown netWork name " + dspName);
            }
            LocalLog.d("OperateAdByEngine flow unknown netWork name adUnitId:" + adUnitId + " flow:" + flowIndex);
            AdReporter.reportOperateFailed(adUnitId, String.valueOf(flowIndex), "unknown netWork name:" + dspName, operate.toString());
            return operateFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener,
                    "unknown netWork name", operate, secondDown);
        }

        LocalLog.d("OperateAdByEngine Ad Engine start operate, key:" + flowConfig.getUnitId() + " operate:" + operate.toString() + "  adUnitId:" + adUnitId + " dspName:" + dspName + " flow:" + flowIndex);
        AdReporter.reportFlowStart(adUnitId, String.valueOf(flowIndex), dspName, flowConfig.getUnitId(), operate.toString());
        try {
            switch (operate) {
                case ACTION_LOAD:
                    // On a load miss, the next flow is tried with the same action.
                    if (!rewardAdEngine.load(adUnitId, flowIndex)) {
                        LocalLog.d("OperateAdByEngine ad is not ready, load next flow  adUnitId:" + adUnitId + " flow:" + flowIndex);
                        return operateFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener,
                                "ad not ready", RewardAdEngine.OperateAction.ACTION_LOAD, secondDown);
                    }
                    // Marking the unit true lets the next show or isReady step back one index in
                    // operateAd.
                    if (adConfig != null && adConfig.isLearningMode()) {
                        LearningIndexStore.setLearningIndex(adUnitId, lastFlowIndex + 1);
                        loadedSlots.put(adUnitId, true);
                    }
                    break;
                case ACTION_SHOW:
                    // Readiness is checked before show, so show is only called on an engine that
                    // reported ready.
                    if (!rewardAdEngine.isReady(adUnitId)) {
                        LocalLog.d("OperateAdByEngine show ad failed, load next flow  adUnitId:" + adUnitId + " flow:" + flowIndex);
                        return operateFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener,
                                "ad not ready", RewardAdEngine.OperateAction.ACTION_SHOW, secondDown);
                    }
                    rewardAdEngine.show(adUnitId);
                    // The index advances on show only if the entry is false, that is, no load in
                    // this cycle advanced it already. Removing the entry resets the state for the
                    // next request either way.
                    if (adConfig != null && adConfig.isLearningMode()) {
                        Boolean isLoaded = loadedSlots.get(adUnitId);
                        if (isLoaded != null && !isLoaded.booleanValue()) {
                            LearningIndexStore.setLearningIndex(adUnitId, lastFlowIndex + 1);
                        }
                        loadedSlots.remove(adUnitId);
                    }
                    break;
                case ACTION_ISREADY:
                    boolean isReady = rewardAdEngine.isReady(adUnitId);
                    if (!isReady) {
                        return operateFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener,
                                "no ready", RewardAdEngine.OperateAction.ACTION_ISREADY, secondDown);
                    } else {
                        // The index advances at most once per cycle. Setting the entry to true
                        // lets a following show step back to this same start index.
                        if (adConfig != null && adConfig.isLearningMode()) {
                            Boolean isLoaded = loadedSlots.get(adUnitId);
                            if (isLoaded != null && !isLoaded.booleanValue()) {
                                LearningIndexStore.setLearningIndex(adUnitId, lastFlowIndex + 1);
                                loadedSlots.put(adUnitId, true);
                            }
                        }
                        return true;
                    }
            }
        } catch (Exception e) {
            // Any exception from the engine counts as a miss for this flow, and the walk continues
            // with the next flow and the same action.
            LocalLog.w("OperateAdByEngine operate Ad failed, adUnitId: " + adUnitId + " flow: " + flowIndex + " operate: " + operate.toString() + " crash with " + e.getMessage());
            switch (operate) {
                case ACTION_LOAD:
                    return operateFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener,
                            "crash", RewardAdEngine.OperateAction.ACTION_LOAD, secondDown);
                case ACTION_ISREADY:
                    return operateFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener,
                            "crash", RewardAdEngine.OperateAction.ACTION_ISREADY, secondDown);
                case ACTION_SHOW:
                    return operateFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener,
                            "crash", RewardAdEngine.OperateAction.ACTION_SHOW, secondDown);
            }
        }
        // Reached after a successful load or show.
        return true;
    }

}
