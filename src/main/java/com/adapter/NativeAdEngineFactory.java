/*
 * Maps a flow's network name to a new native engine for one of three DspType names. Any other
 * name, including null, returns null, which the native loader logs as unknown and skips.
 */
package com.adapter;

import android.content.Context;

import com.dotc.ll.LocalLog;

import mobi.android.base.DspType;

public class NativeAdEngineFactory {
    public static NativeAdEngine createAdEngine(Context context,
                                                String dspName,
                                                AdConfig.FlowConfig config) {
        LocalLog.d("createAdEngine " + dspName);
        NativeAdEngine engine = null;
        // Each branch builds a new engine, so each attempt gets its own session id.
        if (DspType.ADMOB_NATIVE.toString().equals(dspName))
            engine = new AdmobNativeEngine(context, config);
        else if (DspType.FACEBOOK_NATIVE.toString().equals(dspName))
            engine = new FacebookNativeEngine(context, config);
        else if (DspType.MOPUB_NATIVE.toString().equals(dspName))
            engine = new MopubNativeEngine(context, config);
        return engine;
    }
}
