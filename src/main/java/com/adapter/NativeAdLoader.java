/*
 * Loads a native ad for a slot by walking the slot's flow list, one engine per flow, the same way
 * the interstitial loader does. loadNativeAd checks config and slot state and picks a start index.
 * loadNativeFlow then tries one flow and calls itself from engine callbacks to move on, passing
 * the NativeAdViewBinder unchanged to every engine. Outside learning mode, an ad already in
 * NativeAdCache for the slot is handed back instead of loading. In learning mode the per-slot
 * index in LearningIndexStore advances by one after each finished request. Loaded ads are tagged
 * with a tracking id and cached.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.android.base.ComponentHolder;
import mobi.android.base.NativeAdData;
import mobi.android.base.NativeAdLoadListener;
import mobi.android.base.NativeAdViewBinder;
import mobi.android.base.OrzManager;

public class NativeAdLoader {
    public static void loadNativeAd(final String slotId, final NativeAdViewBinder adViewBinder, final NativeAdLoadListener listener) {
        final Context context = ComponentHolder.getContext();
        if (listener == null) {
            // This throws before any reporting; every other early exit goes through
            // listener.onError.
            throw new NullPointerException(" InterAdLoadListener is null");
        }
        // Reported first, so each call counts as a try even if the config or slot lookup fails.
        AdReporter.reportNativeStatus(slotId, "try");

        AdConfig config = AdConfigManager.getAdConfig();
        if (config == null) {
            listener.onError(slotId, "no config");
            LocalLog.d("OperateAd ad config is null!");
            return;
        }
        AdConfig.SlotConfig slotConfig = config.getSlotConfig(slotId);
        if (slotConfig == null) {
            listener.onError(slotId, "slot config not found");
            LocalLog.d("OperateAd native ad config slotId is null!");
            return;
        }

        // When adUp is set, the process exits if the string from OrzManager.testJ differs from the
        // app signature; otherwise it only logs and loading continues.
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

            // Only the disabled-slot exit reports "closed".
            AdReporter.reportNativeStatus(slotId, "closed");
            return;
        }

        final List<AdConfig.FlowConfig> flows = slotConfig.getFlowList();

        // This check also guards the modulo below against a zero divisor.
        if (flows.isEmpty()) {
            listener.onError(slotId, "no sequence flow");
            LocalLog.d("OperateAd ad config sequence flow is empty!");
            return;
        }


        int lastFlowIndex;
        // Example: a stored 4 with 2 flows starts at 4 % 2 = 0. Outside learning mode the start is
        // always 0 and the walk never wraps.
        if (config.isLearningMode()) {
            lastFlowIndex = LearningIndexStore.getLearningIndex(slotConfig.getSlotId());
            LocalLog.d("learning mode: last index: " + lastFlowIndex);
        } else {
            lastFlowIndex = 0;
            LocalLog.d("not learning mode: last index: " + lastFlowIndex);
        }

        AdReporter.reportNativeStatus(slotId, "start");

        // lastFlowIndex is carried as read so that learning-mode endings store lastFlowIndex + 1;
        // with 4 stored, the next request reads 5 and starts at flow 1.
        loadNativeFlow(context, slotConfig, flows, lastFlowIndex % flows.size(), listener, null,
                adViewBinder, false, lastFlowIndex);
    }

    /**
     * Walks the flows from flowIndex and wraps once in learning mode. It stops before returning to
     * the start position, so each flow is tried at most once per request. lastFlowIndex is this
     * request's start index.
     */
    public static void loadNativeFlow(final Context context, final AdConfig.SlotConfig slotConfig, final List<AdConfig.FlowConfig> flows, int flowIndex, final NativeAdLoadListener listener, String lastFailLog, final NativeAdViewBinder adViewBinder, boolean issecond, final int lastFlowIndex) {
        final String slotId = slotConfig.getSlotId();
        // Learning mode is re-read from the current config at each step, so a mid-walk config
        // change alters wrapping and index storage.
        AdConfig config = AdConfigManager.getAdConfig();

        //增加一个learning mode 0 1 2 3 这样进行遍历
        if (config != null && config.isLearningMode() && flowIndex >= 0) {
            LocalLog.d("learning mode：flowindex is: " + flowIndex);
            // Trace with 2 flows and 5 stored: the walk starts at 1. On failure, 2 wraps to 0 and
            // sets issecond, and since 0 >= 1 is false flow 0 runs. On failure again, 1 meets 1 >=
            // 1 and the request ends with no fill.
            if (flowIndex >= flows.size()) {
                flowIndex %= flows.size();
                LocalLog.d("learning mode issecond true, flow index: " + flowIndex);
                issecond = true;
            }
            if (issecond && flowIndex >= lastFlowIndex % flows.size()) {
                listener.onError(slotId, "flow no ad filled");
                LocalLog.d("learning mode OperateAdByEngine flow no ad filled  slotId:" + slotId + " flow:" + flowIndex);
                AdReporter.reportNativeFlowFailure(slotId, String.valueOf(flowIndex), "no fill");

                if (config != null && config.isLearningMode()) {
                    LearningIndexStore.setLearningIndex(slotId, lastFlowIndex + 1);
                }
                return;
            }
        }

        // A negative start index lands here directly; outside learning mode the walk ends here
        // after the last flow fails.
        if (flowIndex < 0 || flowIndex >= flows.size()) {
            listener.onError(slotId, "flow no ad filled");
            LocalLog.d("OperateAdByEngine flow no ad filled  slotId:" + slotId + " flow:" + flowIndex);

            AdReporter.reportNativeFlowFailure(slotId, String.valueOf(flowIndex), "no fill");

            if (config != null && config.isLearningMode()) {
                LearningIndexStore.setLearningIndex(slotId, lastFlowIndex + 1);
            }
            return;
        }

        final AdConfig.FlowConfig flow = flows.get(flowIndex);
        final String networkName = flow.getNetworkName();

        // An empty name ends the request at once instead of skipping ahead, and in learning mode
        // it still advances the stored index.
        if (TextUtils.isEmpty(networkName)) {
            listener.onError(slotId, "netWork name is empty");
            LocalLog.d("OperateAdByEngine flow netWork Name is empyt slotId:" + slotId + " flow:" + flowIndex);

            AdReporter.reportNativeFlowFailure(slotId, String.valueOf(flowIndex), "netWork name is empty");

            if (config != null && config.isLearningMode()) {
                LearningIndexStore.setLearningIndex(slotId, lastFlowIndex + 1);
            }
            return;
        }

        LocalLog.d("OperateAdByEngine create Ad Engine slotId:" + slotId + " dspName:" + networkName);

        final NativeAdEngine engine = NativeAdEngineFactory.createAdEngine(context, networkName, flow);
        // An unknown network skips to the next flow; the listener hears of it only if the walk
        // ends with no ad.
        if (engine == null) {
            LocalLog.d("OperateAdByEngine flow unknown netWork name slotId:" + slotId + " flow:" + flowIndex);

            AdReporter.reportNativeFlowFailure(slotId, String.valueOf(flowIndex), "unknown netWork name:" + networkName);

            loadNativeFlow(context, slotConfig, flows, flowIndex + 1, listener, "unknow netWork name", adViewBinder, issecond, lastFlowIndex);
            return;
        }

        // trackingId is used for the request, cache, click and impression reports and is stored on
        // the ad, where interstitial uses the engine's session id for request and cache.
        final String trackingId = AdUtils.generateUuid();

        LocalLog.d("OperateAdByEngine flow start operate  adUnitId:" + slotId + " flow:" + flowIndex);

        // outside learning mode a cached ad for the slot is served directly
        if (config != null && !config.isLearningMode()) {
            // A cache hit returns without loading, without reporting a flow start and without
            // touching the stored index.
            NativeAdData adData = NativeAdCache.getInstance().getAd(slotId);
            if (adData != null) {
                listener.onAdLoaded(slotId, adData);
                return;
            }
        }
        AdReporter.reportNativeFlowStart(slotId, String.valueOf(flowIndex), networkName, flow.getUnitId());
        AdReporter.reportAdRequest(trackingId, engine.getDspType().getPlatform(), "native", slotId, flow.getUnitId());
        // These are effectively final copies for the anonymous listener, since flowIndex and
        // issecond are reassigned above.
        final int currentIndex = flowIndex;
        final boolean second = issecond;

        try {
            // The flow's position goes to the engine as its index argument.
            engine.load(slotId, flowIndex, adViewBinder, new NativeAdEngine.NativeEngineListener() {
                @Override
                @LocalLogTag("InterstitialAdController")
                public void onError(String errorMsg) {
                    // A null errorMsg falls back to the previous attempt's message.
                    String msg = lastFailLog;
                    if (errorMsg != null) {
                        LocalLog.w(errorMsg);
                        msg = errorMsg;
                    }

                    LocalLog.d("OperateAdByEngine flow OperateAd onError slotId:" + slotId + " flow:" + currentIndex);

                    AdReporter.reportNativeFlowError(slotId, String.valueOf(currentIndex), msg, flow.getUnitId());
                    AdReporter.reportLoadError(slotId, networkName, currentIndex, msg, flow.getUnitId());

                    loadNativeFlow(context, slotConfig, flows, currentIndex + 1, listener, msg, adViewBinder, second, lastFlowIndex);
                }

                @Override
                public void onAdLoaded(NativeAdData adData) {
                    LocalLog.d("OperateAdByEngine flow OperateAd loaded slotId:" + slotId + " flow:" + currentIndex);

                    // The ad is tagged with trackingId before the caller sees it.
                    adData.setaSessionId(trackingId);
                    AdReporter.reportNativeFlowLoaded(slotId, String.valueOf(currentIndex), networkName, flow.getUnitId());
                    AdReporter.reportAdCached(trackingId, engine.getDspType().getPlatform(), "native", slotId, flow.getUnitId());

                    // The caller is told first, then the ad is stored in NativeAdCache under
                    // slotId, where later non-learning requests look it up.
                    listener.onAdLoaded(slotId, adData);
                    NativeAdCache.getInstance().putAd(slotId, adData);
                    if (config != null && config.isLearningMode()) {
                        LearningIndexStore.setLearningIndex(slotId, lastFlowIndex + 1);
                    }
                }

                @Override
                public void onAdClicked() {
                    LocalLog.d("OperateAdByEngine flow OperateAd clicked slotId:" + slotId + " flow:" + currentIndex);

                    AdReporter.reportNativeFlowClicked(slotId, String.valueOf(currentIndex), networkName, flow.getUnitId(), trackingId);
                    AdReporter.reportClick(trackingId, engine.getDspType().getPlatform(), "native", slotId, flow.getUnitId(), null, null, null);

                    // The click is reported as a flow event and as a click keyed by trackingId
                    // before it is forwarded.
                    listener.onAdClicked(slotId);
                }

                @Override
                public void onAdOpened() {
                    LocalLog.d("OperateAdByEngine flow OperateAd opened slotId:" + slotId + " flow:" + currentIndex);

                    // Opens are reported as opened and as an impression, but they are not
                    // forwarded to the caller's listener.
                    AdReporter.reportNativeOpened(slotId, networkName, flow.getUnitId(), trackingId);
                    AdReporter.reportImpression(trackingId, engine.getDspType().getPlatform(), "native", slotId, flow.getUnitId(), null, null, null);

                }
            });
        } catch (Exception e) {
            // An exception from load is handled like an engine error and moves on to flowIndex +
            // 1, with the exception message as the fallback error.
            AdReporter.reportNativeFlowError(slotId, String.valueOf(flowIndex), "exception", flow.getUnitId());
            LocalLog.w("load ad failed, try to load next flow");
            loadNativeFlow(context, slotConfig, flows, flowIndex + 1, listener, e.getMessage(), adViewBinder, issecond, lastFlowIndex);
        }

    }

}
