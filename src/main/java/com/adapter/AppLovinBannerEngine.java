/*
 * Loads an AppLovin banner for a slot and forwards its events to a BannerAdListener2. Each load
 * call builds a new banner-size AppLovinAdView for the flow config's unit id, attaches load,
 * display, click and view-event listeners, then asks for the next ad. Only four events reach the
 * caller's listener: receipt, load failure, clicks and the close of a fullscreen view. Display,
 * hide, fullscreen-open, leave-application and display-failure events are only logged.
 */
package com.adapter;

import android.content.Context;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.dotc.ll.LocalLog;

import mobi.android.base.DspType;

public class AppLovinBannerEngine extends BannerAdEngine {
    public AppLovinBannerEngine(Context context, AdConfig.FlowConfig flowConfig) {
        super(context, flowConfig);
    }

    @Override
    public DspType getDspType() {
        return DspType.APPLOVIN_BANNER;
    }

    @Override
    public void load(final String slotId, final BannerAdListener2 listener) {
        // The view is created before any ad arrives and is the object later handed to the caller,
        // who displays the banner through it.
        final AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, getFlowConfig().getUnitId(), getContext());

        AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                LocalLog.d("Banner loaded");
                // The unit id is passed as an empty string, not as the flow config's unit id.
                listener.onAdLoaded(new AppLovinBannerAdData(adView, slotId, "", AppLovinBannerEngine.this));
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                LocalLog.d("Banner failed to load with error code " + errorCode);
                // Failures are reported as text with the numeric code appended, so code 5 becomes
                // "appLovin Code:5".
                listener.onAdError("appLovin Code:" + errorCode);
            }
        };
        adView.setAdLoadListener(loadListener);

        AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                LocalLog.d("Banner Displayed");
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                LocalLog.d("Banner Hidden");
            }
        };
        adView.setAdDisplayListener(displayListener);

        AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                LocalLog.d("Banner Clicked");
                listener.onAdClicked();
            }
        };
        adView.setAdClickListener(clickListener);
        AppLovinAdViewEventListener eventListener = new AppLovinAdViewEventListener() {
            @Override
            public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                LocalLog.d("Banner opened fullscreen");
            }

            @Override
            public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                LocalLog.d("Banner closed fullscreen");
                // Closing a fullscreen view opened from the banner is the only event that drives
                // the listener's onAdClosed.
                listener.onAdClosed();
            }

            @Override
            public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                LocalLog.d("Banner left application");
            }

            @Override
            public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
                LocalLog.d("Banner failed to display with error code " + appLovinAdViewDisplayErrorCode);
            }
        };
        adView.setAdViewEventListener(eventListener);
        // Loading starts only after all four listeners have been attached to the view.
        adView.loadNextAd();
    }
}
