/*
 * Shows a splash ad for a slot by walking its flow list one network at a time. showSplashAd
 * validates its arguments and the config and chooses the start index: the persisted index in
 * learning mode, otherwise 0. It then calls loadSplashFlow, which builds an engine through
 * SplashAdFactory and moves to the next flow after an unknown network, an engine onError callback
 * or an exception. Unlike the reward walk, there is no wrap-around and no loaded-state map, and
 * the start index travels as a parameter instead of static state. A wrapping listener reports the
 * engine's show, dismiss and click events and forwards them to the caller's listener.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.adapter.AdConfig.FlowConfig;
import com.adapter.AdConfig.SlotConfig;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.android.base.ComponentHolder;
import mobi.android.base.SplashListener;

@LocalLogTag("SplashAdController")
public class SplashAdController {

    public static void showSplashAd(Activity activity, String slotId, ViewGroup parentViewGroup,  SplashListener splashAdListener) {
        Context context = ComponentHolder.getContext();
        // Argument checks throw before anything is reported, so bad arguments never reach
        // AdReporter. An empty slot id also throws NullPointerException.
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        if (TextUtils.isEmpty(slotId)) {
            throw new NullPointerException("adUnitId is null");
        }
        if (parentViewGroup == null) {
            throw new NullPointerException("parentViewGroup is null");
        }
        if (splashAdListener == null) {
            throw new NullPointerException("SplashAdListener is null");
        }
        AdReporter.reportStep(slotId, "try");
        AdConfig adConfig = AdConfigManager.getAdConfig();
        // After argument validation, failures go to the listener's onError instead of throwing.
        if (adConfig == null) {
            splashAdListener.onError(slotId, "no config");
            LocalLog.d("OperateAd ad config is null!");
            return;
        }
        SlotConfig slotConfig = adConfig.getSlotConfig(slotId);
        if (slotConfig == null) {
            splashAdListener.onError(slotId, "slot config not found");
            LocalLog.d("OperateAd ad config slotId is null!");
            return;
        }
        if (!slotConfig.isEnabled()) {
            splashAdListener.onError(slotId, "slot not enable");
            LocalLog.d("OperateAd slotId is not enable slotId:" + slotId);
            AdReporter.reportStep(slotId, "closed");
            return;
        }
        List<FlowConfig> flowConfigList = slotConfig.getFlowList();
        if (flowConfigList.isEmpty()) {
            splashAdListener.onError(slotId, "no sequence flow");
            LocalLog.d("OperateAd ad config sequence flow is empty!");
            return;
        }

        // This request's start index. Its walk stores lastFlowIndex + 1 after each failure and each
        // successful show.
        int lastFlowIndex;
        boolean learningMode = adConfig.isLearningMode();
        if (learningMode) {
            // Reads use the same key (the slot config's id) that the walk later writes under.
            lastFlowIndex = LearningIndexStore.getLearningIndex(slotConfig.getSlotId());
            LocalLog.d("learning mode: last index: " + lastFlowIndex);
        } else {
            lastFlowIndex = 0;
            LocalLog.d("not learning mode: last index: " + lastFlowIndex);
        }
        AdReporter.reportStep(slotId, "start");
        // The modulo maps a large stored index into the list: stored 5 with 2 flows starts at flow
        // 1. With no wrap, flow 0 is not tried in that request. The raw 5 is passed along, so a
        // failure stores 6 and the next request starts at flow 0.
        loadSplashFlow(activity, parentViewGroup, context, slotConfig, flowConfigList, lastFlowIndex % flowConfigList.size(), splashAdListener, null, false, lastFlowIndex);
    }


    /**
     * Tries flows one after another from flowIndex to the end of the list, with no wrap-around
     * even in learning mode. Advancing can happen synchronously, or later from the engine's
     * onError callback. lastFlowIndex is this request's start index.
     */
    public static void loadSplashFlow(final Activity activity,
                                      final ViewGroup parentViewGroup,
                                      Context context,
                                      final SlotConfig slotConfig,
                                      final List<FlowConfig> flowConfigList,
                                      final int flowIndex, final SplashListener splashAdListener, String failedReason, boolean secondDown,
                                      final int lastFlowIndex) {
        final String slotId = slotConfig.getSlotId();
        LocalLog.d("loadAdByEngine: flow_idx:" + flowIndex);
        // The config is fetched again on each step, including steps started from an engine
        // callback, so learning mode is judged at that moment.
        final AdConfig adConfig = AdConfigManager.getAdConfig();

        // Running past the end ends the walk. The listener gets a single onError, and in learning
        // mode start + 1 is stored so the next request begins one flow later.
        if (flowIndex < 0 || flowIndex >= flowConfigList.size()) {
            splashAdListener.onError(slotId, "flow no ad filled");
            LocalLog.d("OperateAdByEngine flow no ad filled  slotId:" + slotId + " flow:" + flowIndex);
            if (adConfig != null && adConfig.isLearningMode()) {
                LearningIndexStore.setLearningIndex(slotId, lastFlowIndex + 1);
            }
            AdReporter.reportFlowSkip(slotId, String.valueOf(flowIndex), "no fill");
            return;
        }
        final FlowConfig flowConfig = flowConfigList.get(flowIndex);
        final String netWorkName = flowConfig.getNetworkName();

        // An empty network name ends the walk instead of skipping to the next flow.
        if (TextUtils.isEmpty(netWorkName)) {
            splashAdListener.onError(slotId, "netWork is empty");
            LocalLog.d("OperateAdByEngine flow netWork is empyt slotId:" + slotId + " flow:" + flowIndex);
            AdReporter.reportFlowSkip(slotId, String.valueOf(flowIndex), "netWork name is empty");
            if (adConfig != null && adConfig.isLearningMode()) {
                LearningIndexStore.setLearningIndex(slotId, lastFlowIndex + 1);
            }
            return;
        }

        LocalLog.d("OperateAdByEngine create Ad Engine slotId:" + slotId + " dspName:" + netWorkName);

        // A null engine means the network name is not known.
        final SplashAdEngine engine = SplashAdFactory.createSplashEngine(
                context, netWorkName, flowConfig);
        // An unknown network is skipped, and the request moves on to the next flow. The listener
        // hears of it only if the walk ends with no ad.
        if (engine == null) {
            LocalLog.d("OperateAdByEngine flow unknown netWork name slotId:" + slotId + " flow:" + flowIndex);
            AdReporter.reportFlowSkip(slotId, String.valueOf(flowIndex), "netWork name:" + netWorkName);
            loadSplashFlow(activity, parentViewGroup, context, slotConfig, flowConfigList, flowIndex + 1, splashAdListener, "unknow netWork name", secondDown, lastFlowIndex);
            return;
        }

        LocalLog.d("OperateAdByEngine flow start operate  slotId:" + slotId + " flow:" + flowIndex);
        // engine.getSlotId() creates a UUID when the engine has no slot id, so these reports carry
        // a per-engine id that differs from the request's slotId.
        AdReporter.reportAdRequest(engine.getSlotId(), engine.getDspType().getPlatform(), "splash", slotId, flowConfig.getUnitId());
        try {
            LocalLog.d("Operate splash start operate  slotId:" + slotId + " flow:" + flowIndex);
            // A new wrapping listener is made for each flow and captures flowIndex, so each
            // callback knows its flow. An error from this engine continues the walk at flowIndex +
            // 1 from inside that callback.
            engine.loadAd(activity, slotId, parentViewGroup, new SplashListener() {
                @Override
                public void onError(String adUnitId, String errorMessage) {
                    LocalLog.d("OperateAdByEngine flow OperateAd onError slotId:" + slotId + " flow:" + flowIndex + "error:" + errorMessage);
                    AdReporter.reportAdError(engine.getSlotId(), engine.getDspType().getPlatform(), "splash", slotId, flowConfig.getUnitId(), errorMessage);
                    loadSplashFlow(activity, parentViewGroup, context, slotConfig, flowConfigList, flowIndex + 1, splashAdListener, errorMessage, secondDown, lastFlowIndex);
                }

                @Override
                public void onAdLoadedAndShow() {
                    LocalLog.d("OperateAdByEngine flow OperateAd loaded slotId:" + slotId + " flow:" + flowIndex);
                    AdReporter.reportAdCached(engine.getSlotId(), engine.getDspType().getPlatform(), "splash", slotId, flowConfig.getUnitId());
                    AdReporter.reportImpression(engine.getSlotId(), engine.getDspType().getPlatform(), "splash", slotId, flowConfig.getUnitId(), null, null, null);
                    // The caller hears of the shown ad before the index is stored. Storing start +
                    // 1 makes the next splash request begin one flow later.
                    splashAdListener.onAdLoadedAndShow();
                    if (adConfig != null && adConfig.isLearningMode()) {
                        LearningIndexStore.setLearningIndex(slotId, lastFlowIndex + 1);
                    }
                }

                @Override
                public void onAdDismiss() {
                    LocalLog.d("OperateAdByEngine flow OperateAd closed slotId:" + slotId + " flow:" + flowIndex);
                    AdReporter.reportDismiss(engine.getSlotId(), engine.getDspType().getPlatform(), "splash", slotId, flowConfig.getUnitId());
                    splashAdListener.onAdDismiss();
                }

                @Override
                public void onAdClicked() {
                    LocalLog.d("OperateAdByEngine flow OperateAd clicked slotId:" + slotId + " flow:" + flowIndex);

                    // Two click reports go out: one keyed by flow index and network name, and one
                    // by engine id and platform.
                    AdReporter.reportClick(slotId, String.valueOf(flowIndex), netWorkName, flowConfig.getUnitId());
                    AdReporter.reportClick(engine.getSlotId(), engine.getDspType().getPlatform(), "splash", slotId, flowConfig.getUnitId(), null, null, null);
                    splashAdListener.onAdClicked();
                }

            });
        } catch (final Exception e) {
            // An exception thrown by loadAd counts as a miss. It is reported, and the walk goes on
            // to the next flow.
            AdReporter.reportException(slotId, String.valueOf(flowIndex), "exception", flowConfig.getUnitId());
            LocalLog.w("load ad failed, try to load next flow");
            loadSplashFlow(activity, parentViewGroup, context, slotConfig, flowConfigList, flowIndex + 1, splashAdListener, e.getMessage(), secondDown, lastFlowIndex);
        }
    }

}
