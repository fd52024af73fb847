/*
 * Logs every ad event as a single debug line. Each public method passes an event name and its
 * values to report, which joins them with spaces. The methods are grouped by source: network
 * requests, SDK start, rewarded operations, interstitial and native waterfalls, and splash.
 * Overloads are chosen by argument count. The two reportFlowStart forms both emit "flow_start",
 * while the two reportClick forms emit different event names.
 */
package com.adapter;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

/**
 * The module's ad events. No analytics host is configured, so each event is one log line: its
 * name and its values.
 */
@LocalLogTag("AdReporter")
public class AdReporter {

    /**
     * The values arrive as varargs and are appended with append(Object). A null value prints as
     * "null", and ints or booleans print in their usual text form. For example,
     * reportOperate("reward", "ok", "load") logs "operate reward ok load".
     */
    private static void report(String event, Object... values) {
        StringBuilder line = new StringBuilder(event);
        for (Object value : values) {
            line.append(' ').append(value);
        }
        LocalLog.d(line.toString());
    }

    // Network events: one request, its result and what the user sees of it.

    public static void reportAdRequest(String sessionId, String platform, String adType, String slotId, String unitId) {
        // AdColonyRewardEngine.isReady sends this just before each AdColony request, using the
        // engine's sessionId.
        report("ad_request", sessionId, platform, adType, slotId, unitId);
    }

    public static void reportAdCached(String sessionId, String platform, String adType, String slotId, String unitId) {
        // Sent from the manager's fill callback with the manager's last recorded slot and unit,
        // not with the filled zone id.
        report("ad_cached", sessionId, platform, adType, slotId, unitId);
    }

    public static void reportAdError(String sessionId, String platform, String adType, String slotId, String unitId, String error) {
        // Sent on an unfilled request with the error "not filled".
        report("ad_error", sessionId, platform, adType, slotId, unitId, error);
    }

    public static void reportImpression(String sessionId, String platform, String adType, String slotId, String unitId,
                                        String detail1, String detail2, String detail3) {
        // The AdColony open callback passes null for all three details, so the line ends in three
        // "null" words.
        report("ad_impression", sessionId, platform, adType, slotId, unitId, detail1, detail2, detail3);
    }

    public static void reportClick(String sessionId, String platform, String adType, String slotId, String unitId,
                                   String detail1, String detail2, String detail3) {
        // The AdColony click callback passes the clicked zone id as the unit and null details.
        report("ad_click", sessionId, platform, adType, slotId, unitId, detail1, detail2, detail3);
    }

    public static void reportShowError(String sessionId, String platform, String adType, String slotId, String unitId,
                                       String detail1, String detail2, String detail3, String error) {
        // The error comes last. AdColonyRewardEngine.show sends "no ad" with null details.
        report("ad_show_error", sessionId, platform, adType, slotId, unitId, detail1, detail2, detail3, error);
    }

    public static void reportDismiss(String sessionId, String platform, String adType, String slotId, String unitId) {
        report("ad_dismiss", sessionId, platform, adType, slotId, unitId);
    }

    // Network SDK start.

    public static void reportInitStart(String dsp) {
        // The single value is free text. initSdk passes a label that includes the app key.
        report("init_start", dsp);
    }

    public static void reportInitFailed(String dsp, String reason) {
        // The shown callers pass "no_app_key" or "configure_failed" as the reason.
        report("init_failed", dsp, reason);
    }

    // Rewarded ads.

    public static void reportOperate(String slotId, String status, String operate) {
        report("operate", slotId, status, operate);
    }

    public static void reportOperateFailed(String slotId, String flow, String reason, String operate) {
        // The flow index arrives as a String here, while reportLoadFinish takes it as an int
        // priority.
        report("operate_failed", slotId, flow, reason, operate);
    }

    public static void reportFlowStart(String slotId, String flow, String dsp, String unitId, String operate) {
        report("flow_start", slotId, flow, dsp, unitId, operate);
    }

    public static void reportLoadRequest(String dsp, String reason) {
        // AdColonyRewardEngine.isReady passes "load" as the reason.
        report("load_request", dsp, reason);
    }

    public static void reportShow(String dsp) {
        report("show", dsp);
    }

    public static void reportLoadFinish(String slotId, int priority, String dsp, String unitId) {
        // The priority is the flow index stored by load and prints as a decimal number.
        report("load_finish", slotId, priority, dsp, unitId);
    }

    public static void reportLoadFailed(String slotId, String dsp, int priority, String error, String unitId) {
        // The argument order differs from reportLoadFinish: the DSP comes before the priority
        // here.
        report("load_failed", slotId, dsp, priority, error, unitId);
    }

    public static void reportDisplay(String slotId, String dsp, String unitId, String requestId) {
        // requestId receives the showing engine's sessionId.
        report("display", slotId, dsp, unitId, requestId);
    }

    public static void reportPlayFinish(String slotId, boolean rewarded, String dsp, String unitId) {
        // rewarded is the manager's flag at close time and prints as true or false.
        report("play_finish", slotId, rewarded, dsp, unitId);
    }

    public static void reportRewardClick(String clicked, String dsp, String requestId) {
        report("reward_click", clicked, dsp, requestId);
    }

    // Interstitial and native waterfalls.

    public static void reportInterstitialStatus(String slotId, String status) {
        report("interstitial_status", slotId, status);
    }

    public static void reportFlowStart(String slotId, String flow, String network, String unitId) {
        // Emits the same event name as the five-argument overload. The two lines differ only in
        // their values, with no operate field here.
        report("flow_start", slotId, flow, network, unitId);
    }

    public static void reportFlowFailure(String slotId, String flow, String reason) {
        report("flow_failure", slotId, flow, reason);
    }

    public static void reportFlowError(String slotId, String flow, String error, String unitId) {
        report("flow_error", slotId, flow, error, unitId);
    }

    public static void reportLoadError(String slotId, String network, int flow, String error, String unitId) {
        report("load_error", slotId, network, flow, error, unitId);
    }

    public static void reportFlowLoaded(String slotId, String flow, String network, String unitId) {
        report("flow_loaded", slotId, flow, network, unitId);
    }

    public static void reportFlowClosed(String slotId, String flow, String network, String unitId) {
        report("flow_closed", slotId, flow, network, unitId);
    }

    public static void reportFlowClicked(String slotId, String flow, String network, String unitId, String trackingId) {
        report("flow_clicked", slotId, flow, network, unitId, trackingId);
    }

    public static void reportNativeStatus(String slotId, String status) {
        report("native_status", slotId, status);
    }

    public static void reportNativeFlowStart(String slotId, String flow, String network, String unitId) {
        report("native_flow_start", slotId, flow, network, unitId);
    }

    public static void reportNativeFlowFailure(String slotId, String flow, String reason) {
        report("native_flow_failure", slotId, flow, reason);
    }

    public static void reportNativeFlowError(String slotId, String flow, String error, String unitId) {
        report("native_flow_error", slotId, flow, error, unitId);
    }

    public static void reportNativeFlowLoaded(String slotId, String flow, String network, String unitId) {
        report("native_flow_loaded", slotId, flow, network, unitId);
    }

    public static void reportNativeFlowClicked(String slotId, String flow, String network, String unitId, String trackingId) {
        report("native_flow_clicked", slotId, flow, network, unitId, trackingId);
    }

    public static void reportNativeOpened(String slotId, String network, String unitId, String trackingId) {
        report("native_opened", slotId, network, unitId, trackingId);
    }

    // Splash waterfall.

    public static void reportStep(String slotId, String step) {
        report("splash_step", slotId, step);
    }

    public static void reportFlowSkip(String slotId, String flow, String reason) {
        report("splash_flow_skip", slotId, flow, reason);
    }

    public static void reportClick(String slotId, String flow, String network, String key) {
        // The four-String overload resolves here and logs "splash_click". The eight-argument form
        // logs "ad_click".
        report("splash_click", slotId, flow, network, key);
    }

    public static void reportException(String slotId, String flow, String reason, String key) {
        report("splash_exception", slotId, flow, reason, key);
    }
}
