/*
 * Loads one MoPub interstitial per call for the flow's unit id and relays SDK events to an
 * InterstitialEngineListener. A load needs the holder's no-display activity; without it the
 * listener gets onError at once. Successful loads arrive as MoPubInterstitialData and failures as
 * a category string built from the MoPub error code. Show, click and dismiss map to opened,
 * clicked and closed.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;

import com.adapter.AdConfig.FlowConfig;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;

@LocalLogTag("MoPubInterstitialAdEngine")
public class MopubInterstitialEngine extends InterstitialAdEngine {

    public MopubInterstitialEngine(Context context, FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.MOPUB_INTERSTITIAL;
    }

    /**
     * Each call creates a new MoPubInterstitial with its own listener, and the listener is set
     * before load starts the request.
     */
    @Override
    public void load(String slotId, final InterstitialEngineListener listener) {
        // Uses the holder's activity rather than the engine's context, because MoPubInterstitial
        // is built on an Activity.
        Activity activity = ComponentHolder.getNoDisplayActivity();
        if (null == activity) {
            listener.onError("load failed,");
            LocalLog.d("loadAd activity is null");
            return;
        }
        LocalLog.d("loadAd start");
        MoPubInterstitial mopubInterstitial = new MoPubInterstitial(activity, getFlowConfig().getUnitId());

        mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialLoaded");
                // A loaded callback whose interstitial is not ready is only logged, so the engine
                // listener hears neither success nor error for that load.
                if (interstitial.isReady()) {
                    listener.onAdLoaded(new MoPubInterstitialData(interstitial, slotId, getFlowConfig().getUnitId()));
                } else {
                    LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialLoaded not ready");
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // Builds the category followed by the code's own toString text, with no separator.
                // For example, NETWORK_TIMEOUT becomes NETWORK_ERROR followed directly by that
                // text.
                String errorCodeString = "";
                switch (errorCode) {

                    // Both NO_FILL and NETWORK_NO_FILL fall under the NO_FILL prefix.
                    case NO_FILL:
                        errorCodeString = "NO_FILL" + errorCode.toString();
                        break;
                    // WARMUP, CANCELLED and both adapter errors share the INTERNAL_ERROR prefix
                    // with INTERNAL_ERROR itself.
                    case WARMUP:
                        errorCodeString = "INTERNAL_ERROR" + errorCode.toString();
                        break;
                    case SERVER_ERROR:
                        errorCodeString = "SERVER_ERROR" + errorCode.toString();
                        break;
                    case INTERNAL_ERROR:
                        errorCodeString = "INTERNAL_ERROR" + errorCode.toString();
                        break;
                    case CANCELLED:
                        errorCodeString = "INTERNAL_ERROR" + errorCode.toString();
                        break;
                    case ADAPTER_CONFIGURATION_ERROR:
                        errorCodeString = "INTERNAL_ERROR" + errorCode.toString();
                        break;
                    case ADAPTER_NOT_FOUND:
                        errorCodeString = "INTERNAL_ERROR" + errorCode.toString();
                        break;
                    // Reward, video and MRAID failures are grouped as MEDIATION_ERROR.
                    case REWARDED_CURRENCIES_PARSING_ERROR:
                        errorCodeString = "MEDIATION_ERROR" + errorCode.toString();
                        break;
                    case VIDEO_CACHE_ERROR:
                        errorCodeString = "MEDIATION_ERROR" + errorCode.toString();
                        break;
                    case VIDEO_DOWNLOAD_ERROR:
                        errorCodeString = "MEDIATION_ERROR" + errorCode.toString();
                        break;
                    case VIDEO_NOT_AVAILABLE:
                        errorCodeString = "MEDIATION_ERROR" + errorCode.toString();
                        break;
                    case VIDEO_PLAYBACK_ERROR:
                        errorCodeString = "MEDIATION_ERROR" + errorCode.toString();
                        break;
                    case REWARD_NOT_SELECTED:
                        errorCodeString = "MEDIATION_ERROR" + errorCode.toString();
                        break;
                    case UNSPECIFIED:
                        errorCodeString = "UNSPECIFIED_ERROR" + errorCode.toString();
                        break;
                    // Connectivity, timeout and invalid-state failures are grouped as
                    // NETWORK_ERROR.
                    case NO_CONNECTION:
                        errorCodeString = "NETWORK_ERROR" + errorCode.toString();
                        break;
                    case NETWORK_NO_FILL:
                        errorCodeString = "NO_FILL" + errorCode.toString();
                        break;
                    case NETWORK_TIMEOUT:
                        errorCodeString = "NETWORK_ERROR" + errorCode.toString();
                        break;
                    case NETWORK_INVALID_STATE:
                        errorCodeString = "NETWORK_ERROR" + errorCode.toString();
                        break;
                    case MRAID_LOAD_ERROR:
                        errorCodeString = "MEDIATION_ERROR" + errorCode.toString();
                        break;
                    // Any code without its own case falls back to UNSPECIFIED_ERROR, the same
                    // prefix as UNSPECIFIED.
                    default:
                        errorCodeString = "UNSPECIFIED_ERROR" + errorCode.toString();
                        break;
                }
                LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialFailed onError adError:" + errorCodeString);
                // The same string goes to the log and to the listener's onError.
                listener.onError(errorCodeString);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                // Showing maps to onAdOpened, a click to onAdClicked and dismissal to onAdClosed;
                // all of them reach the listener passed to load.
                LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialShown");
                listener.onAdOpened();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialClicked");
                listener.onAdClicked();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialDismissed");
                listener.onAdClosed();
            }
        });
        // Starts the request; results come back only through the listener set above.
        mopubInterstitial.load();
    }
}
