/*
 * Base for splash-ad network adapters. A subclass names its network type and loads an ad into a
 * container, reporting through the given listener. getSlotId assigns a UUID when no slot id was
 * set and keeps it for later calls.
 */
package com.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import mobi.android.base.DspType;
import mobi.android.base.SplashListener;

public abstract class SplashAdEngine {
    protected String slotId;

    public String getSlotId() {
        if(TextUtils.isEmpty(slotId)){
            slotId = AdUtils.generateUuid();
        }
        return slotId;
    }

    public abstract DspType getDspType();

    public abstract void loadAd(Activity activity, String slotId, ViewGroup container, SplashListener adLoadListener);
}
