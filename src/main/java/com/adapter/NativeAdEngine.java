/*
 * Base for native network adapters, holding the app context, the flow entry it was built from and
 * a per-engine session id. The native loader calls load once per flow attempt, passing the flow's
 * position and a view binder, and moves to the next flow on each onError.
 */
package com.adapter;

import android.content.Context;

import mobi.android.base.DspType;
import mobi.android.base.NativeAdData;
import mobi.android.base.NativeAdViewBinder;

public abstract class NativeAdEngine {
    protected Context context;
    private AdConfig.FlowConfig flowConfig;

    protected String sessionId;


    public NativeAdEngine(Context context, AdConfig.FlowConfig flowConfig) {
        this.context = context;
        this.flowConfig = flowConfig;

        this.sessionId = AdUtils.generateUuid();
    }


    protected AdConfig.FlowConfig getFlowConfig() {
        return flowConfig;
    }

    public abstract void load(String slotId, int index, NativeAdViewBinder adViewBinder, NativeEngineListener listener);

    protected abstract DspType getDspType();

    public interface NativeEngineListener {
        void onError(String msg);

        void onAdLoaded(NativeAdData data);

        void onAdClicked();

        void onAdOpened();
    }
}
