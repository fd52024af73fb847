/*
 * Base for interstitial network adapters, holding the app context, the flow entry it was built
 * from and a session id used to tag reports. The loader builds one engine per flow attempt and
 * calls load once. Each onError makes the loader try the next flow, and onAdLoaded ends the walk.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;

import mobi.android.base.DspType;
import mobi.android.base.InterstitialAdData;

public abstract class InterstitialAdEngine {
    protected Context context;
    private AdConfig.FlowConfig flowConfig;
    protected String sessionId;

    public InterstitialAdEngine(Context context, AdConfig.FlowConfig flowConfig) {
        this.context = context;
        this.flowConfig = flowConfig;

        // A fresh id per engine, so each flow attempt reports under its own session.
        this.sessionId = AdUtils.generateUuid();
    }

    protected Context getContext() {
        return context;
    }

    protected AdConfig.FlowConfig getFlowConfig() {
        return flowConfig;
    }

    public String getSessionId() {
        // A null or emptied id is replaced on the next read, so a subclass that clears sessionId
        // gets a new one.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = AdUtils.generateUuid();
        }
        return sessionId;
    }


    public abstract void load(String slotId, InterstitialEngineListener listener);

    protected abstract DspType getDspType();

    public interface InterstitialEngineListener {
        void onError(String msg);

        void onAdLoaded(InterstitialAdData data);

        void onAdClosed();

        void onAdClicked();

        void onAdOpened();
    }
}
