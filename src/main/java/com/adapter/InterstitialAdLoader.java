/*
 * Loads an interstitial ad for a slot by walking the slot's ordered flow list, one engine per
 * flow, until one fills or the list is used up. loadInterstitial checks config and slot state,
 * picks a start index and hands off to loadInterstitialFlow. That method tries one flow and calls
 * itself from engine callbacks or a thrown exception to move on. In learning mode a per-slot index
 * in LearningIndexStore sets the start position and advances by one after each finished request,
 * which rotates which flow goes first. Loaded ads go to the caller's listener and into
 * InterstitialAdCache.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.android.base.ComponentHolder;
import mobi.android.base.InterAdLoadListener;
import mobi.android.base.InterstitialAdData;
import mobi.android.base.OrzManager;

public class InterstitialAdLoader {
    public static void loadInterstitial(final String slotId, final InterAdLoadListener listener) {
        final Context context = ComponentHolder.getContext();
        if (listener == null) {
            // This check comes first, so a null listener throws before anything is reported; every
            // other early exit goes through listener.onError.
            throw new NullPointerException(" InterAdLoadListener is null");
        }
        // Reported before any check, so every call counts as a try even when the config or slot
        // lookup fails.
        AdReporter.reportInterstitialStatus(slotId, "try");

        AdConfig config = AdConfigManager.getAdConfig();
        if (config == null) {
            listener.onError(slotId, "no config");
            LocalLog.d("OperateAd ad config is null!");
            return;
        }
        AdConfig.SlotConfig slotConfig = config.getSlotConfig(slotId);

        if (slotConfig == null) {
            listener.onError(slotId, "slot config not found");
            LocalLog.d("OperateAd ad config slotId is null!");
            return;
        }

        // When AdConfigManager.adUp is set, the string from OrzManager.testJ is compared with the
        // app signature and the process exits if they differ; if they match, it only logs and
        // loading goes on.
        if (AdConfigManager.adUp) {
            String firebaseAIDToken = OrzManager.testJ(context);
            String appSignature = AppSignatureHelper.getAppSignature(context);
            if (!firebaseAIDToken.equals(appSignature))
                System.exit(1);

            LocalLog.d("adup is true, close current ad");
        }

        if (!slotConfig.isEnabled()) {
            listener.onError(slotId, "slot not enable");
            LocalLog.d("OperateAd slotId is not enable slotId:" + slotId);

            // Only the disabled-slot exit reports the "closed" status.
            AdReporter.reportInterstitialStatus(slotId, "closed");
            return;
        }

        final List<AdConfig.FlowConfig> flows = slotConfig.getFlowList();

        // This check also keeps the modulo in the start index below from dividing by zero.
        if (flows.isEmpty()) {
            listener.onError(slotId, "no sequence flow");
            LocalLog.d("OperateAd ad config sequence flow is empty!");
            return;
        }

        int lastFlowIndex;
        // Example: a stored index of 5 with 3 flows starts the walk at 5 % 3 = 2. Outside learning
        // mode the start is always flow 0 and the walk never wraps.
        if (config.isLearningMode()) {
            lastFlowIndex = LearningIndexStore.getLearningIndex(slotConfig.getSlotId());
            LocalLog.d("learning mode: last index: " + lastFlowIndex);
        } else {
            lastFlowIndex = 0;
            LocalLog.d("not learning mode: last index: " + lastFlowIndex);
        }

        AdReporter.reportInterstitialStatus(slotId, "start");

        // The raw index is passed too, because every ending in learning mode stores lastFlowIndex
        // + 1, not the index of the flow that filled; with 5 stored, the next request reads 6 and
        // starts at 6 % 3 = 0.
        loadInterstitialFlow(context, slotConfig, flows, lastFlowIndex % flows.size(), listener,
                null, false, lastFlowIndex);
    }

    /**
     * Tries flows[flowIndex] and moves on to flowIndex + 1 on failure, until one loads or the list
     * runs out. In learning mode the walk wraps around once. With 3 flows and a start of 2, the
     * order is 2, 0, 1, and it stops before reaching 2 again, so each flow is tried at most once.
     * lastFailLog carries the previous error to the next attempt. issecond marks that the walk has
     * wrapped. lastFlowIndex is this request's start index, carried along so that other requests
     * cannot change it.
     */
    public static void loadInterstitialFlow(final Context context, final AdConfig.SlotConfig slotConfig, final List<AdConfig.FlowConfig> flows, int flowIndex, final InterAdLoadListener listener, String lastFailLog, boolean issecond, final int lastFlowIndex) {
        final String slotId = slotConfig.getSlotId();
        // The config is read again at each step, so a config that changes or disappears mid-walk
        // alters wrapping and index storage for the rest of the walk.
        AdConfig config = AdConfigManager.getAdConfig();

        //增加一个learning mode 0 1 2 3 这样进行遍历
        if (config != null && config.isLearningMode() && flowIndex >= 0) {
            if (flowIndex >= flows.size()) {
                flowIndex %= flows.size();
                LocalLog.d("learning mode issecond true, flow index: " + flowIndex);
                issecond = true;
            }
            // The start position is recomputed from this request's start index.
            if (issecond && flowIndex >= lastFlowIndex % flows.size()) {
                listener.onError(slotId, "flow no ad filled");
                LocalLog.d("learning mode OperateAdByEngine flow no ad filled  slotId:" + slotId + " flow:" + flowIndex);
                AdReporter.reportFlowFailure(slotId, String.valueOf(flowIndex), "no fill");

                if (config != null && config.isLearningMode()) {
                    // The stored index moves by one whether or not any flow filled.
                    LearningIndexStore.setLearningIndex(slotId, lastFlowIndex + 1);
                }
                return;
            }
        }

        // Outside learning mode this is the normal end, reached when flowIndex hits flows.size()
        // after the last flow fails.
        if (flowIndex < 0 || flowIndex >= flows.size()) {
            listener.onError(slotId, "flow no ad filled");
            LocalLog.d("OperateAdByEngine flow no ad filled  slotId:" + slotId + " flow:" + flowIndex);

            AdReporter.reportFlowFailure(slotId, String.valueOf(flowIndex), "no fill");

            if (config != null && config.isLearningMode()) {
                LearningIndexStore.setLearningIndex(slotId, lastFlowIndex + 1);
            }
            return;
        }
        final AdConfig.FlowConfig flow = flows.get(flowIndex);
        final String networkName = flow.getNetworkName();
        // An empty name ends the whole request at once rather than skipping ahead, and in learning
        // mode it still advances the stored index.
        if (TextUtils.isEmpty(networkName)) {
            listener.onError(slotId, "netWork name is empty");
            LocalLog.d("OperateAdByEngine flow netWork is empyt slotId:" + slotId + " flow:" + flowIndex);

            AdReporter.reportFlowFailure(slotId, String.valueOf(flowIndex), "netWork name is empty");

            if (config != null && config.isLearningMode()) {
                LearningIndexStore.setLearningIndex(slotId, lastFlowIndex + 1);
            }
            return;
        }

        LocalLog.d("OperateAdByEngine create Ad Engine slotId:" + slotId + " dspName:" + networkName);

        final InterstitialAdEngine engine = InterstitialAdEngineFactory.createAdEngine(context, networkName, flow);
        // An unrecognised network name does not end the request; it skips to the next flow. The
        // listener hears of it only if the walk ends with no ad.
        if (engine == null) {
            LocalLog.d("OperateAdByEngine flow unknown platform name slotId:" + slotId + " flow:" + flowIndex);

            AdReporter.reportFlowFailure(slotId, String.valueOf(flowIndex), "unknown netWork name:" + networkName);

            loadInterstitialFlow(context, slotConfig, flows, flowIndex + 1, listener, "unknow netWork name", issecond, lastFlowIndex);
            return;
        }
        // trackingId ties this attempt's click and impression reports together; the request and
        // cache reports use the engine's session id instead.
        final String trackingId = AdUtils.generateUuid();

        LocalLog.d("OperateAdByEngine flow start operate  adUnitId:" + slotId + " flow:" + flowIndex);

        AdReporter.reportFlowStart(slotId, String.valueOf(flowIndex), networkName, flow.getUnitId());
        AdReporter.reportAdRequest(engine.getSessionId(), engine.getDspType().getPlatform(), "interstitial", slotId, flow.getUnitId());

        // These copies exist because flowIndex and issecond are reassigned above, and the
        // anonymous listener can only capture effectively final locals.
        final int currentIndex = flowIndex;
        final boolean second = issecond;
        try {
            engine.load(slotId, new InterstitialAdEngine.InterstitialEngineListener() {
                @Override
                @LocalLogTag("InterstitialAdController")
                public void onError(String errorMsg) {
                    // A null errorMsg falls back to the previous attempt's message, which may
                    // itself be null.
                    String msg = lastFailLog;
                    if (errorMsg != null) {
                        LocalLog.w(errorMsg);
                        msg = errorMsg;
                    }

                    LocalLog.d("OperateAdByEngine flow OperateAd onError slotId:" + slotId + " flow:" + currentIndex);

                    AdReporter.reportFlowError(slotId, String.valueOf(currentIndex), msg, flow.getUnitId());
                    AdReporter.reportLoadError(slotId, networkName, currentIndex, msg, flow.getUnitId());

                    // Each onError call moves the walk one flow forward, keeping the wrap state
                    // this attempt started with.
                    loadInterstitialFlow(context, slotConfig, flows, currentIndex + 1, listener, msg, second, lastFlowIndex);
                }

                @Override
                public void onAdLoaded(InterstitialAdData adData) {
                    LocalLog.d("OperateAdByEngine flow OperateAd loaded slotId:" + slotId + " flow:" + currentIndex);

                    AdReporter.reportFlowLoaded(slotId, String.valueOf(currentIndex), networkName, flow.getUnitId());
                    AdReporter.reportAdCached(engine.getSessionId(), engine.getDspType().getPlatform(), "interstitial", slotId, flow.getUnitId());

                    // The caller hears of the ad before it is cached under slotId, and the start
                    // index advances only after both.
                    listener.onAdLoaded(slotId, adData);
                    InterstitialAdCache.getInstance().cacheAd(slotId, adData);
                    if (config != null && config.isLearningMode()) {
                        LearningIndexStore.setLearningIndex(slotId, lastFlowIndex + 1);
                    }
                }

                @Override
                public void onAdClosed() {
                    LocalLog.d("OperateAdByEngine flow OperateAd closed slotId:" + slotId + " flow:" + currentIndex);

                    // A close only reports and forwards; it does not restart the walk or touch the
                    // stored index.
                    AdReporter.reportFlowClosed(slotId, String.valueOf(currentIndex), networkName, flow.getUnitId());

                    listener.onAdClosed(slotId);
                }

                @Override
                public void onAdClicked() {
                    LocalLog.d("OperateAdByEngine flow OperateAd clicked slotId:" + slotId + " flow:" + currentIndex);

                    AdReporter.reportFlowClicked(slotId, String.valueOf(currentIndex), networkName, flow.getUnitId(), trackingId);
                    // The click is reported twice, as a flow event and as a click keyed by
                    // trackingId, before the caller is told.
                    AdReporter.reportClick(trackingId, engine.getDspType().getPlatform(), "interstitial", slotId, flow.getUnitId(), null, null, null);

                    listener.onAdClicked(slotId);
                }

                @Override
                public void onAdOpened() {
                    // An open is reported only as an impression; the caller's listener is not
                    // notified.
                    LocalLog.d("OperateAdByEngine flow OperateAd opened slotId:" + slotId + " flow:" + currentIndex);
                    AdReporter.reportImpression(trackingId, engine.getDspType().getPlatform(), "interstitial", slotId, flow.getUnitId(), null, null, null);
                }
            });
        } catch (Exception e) {
            // An exception from load is treated like an engine error and moves on to flowIndex + 1
            // (equal to currentIndex + 1), with the exception message as the fallback error.
            AdReporter.reportFlowError(slotId, String.valueOf(flowIndex), "exception", flow.getUnitId());
            LocalLog.w("load ad failed, try to load next flow");
            loadInterstitialFlow(context, slotConfig, flows, flowIndex + 1, listener, e.getMessage(), issecond, lastFlowIndex);
        }

    }

}
