/*
 * Abstract base for banner ad sources. It keeps the Android context and flow configuration given
 * at construction and creates a session id for each instance. Each subclass names its source type
 * and loads a banner for a slot, reporting the result through the four-callback listener nested
 * here.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLogTag;

import mobi.android.base.BannerAdData;
import mobi.android.base.DspType;

public abstract class BannerAdEngine {
    protected Context context;
    private AdConfig.FlowConfig flowConfig;

    protected String sessionId;

    public BannerAdEngine(Context context, AdConfig.FlowConfig flowConfig) {
        this.context = context;
        this.flowConfig = flowConfig;
        sessionId = AdUtils.generateUuid();
    }

    protected Context getContext() {
        return context;
    }

    protected AdConfig.FlowConfig getFlowConfig() {
        return flowConfig;
    }

    @LocalLogTag("BannerAdController")
    public interface BannerAdListener2 {
        void onAdLoaded(BannerAdData bannerAdData);
        void onAdClosed();
        void onAdError(String error);
        void onAdClicked();
    }

    public abstract DspType getDspType();

    public abstract void load(String slotId, BannerAdListener2 listener);

    public String getSessionId() {
        // A session id that a subclass has cleared or emptied is replaced on the next read instead
        // of being returned.
        if(TextUtils.isEmpty(sessionId)){
            sessionId = AdUtils.generateUuid();
        }
        return sessionId;
    }

}
