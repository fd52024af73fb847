/*
 * Wraps a loaded AdMob UnifiedNativeAd as a platform-neutral NativeAdData, exposing its text
 * fields and drawing it into a container the caller supplies. The text getters pass straight
 * through to the ad and return null when no ad is held. The icon, cover and ad-choices URL getters
 * always return null; the icon image is instead set from the ad's drawable during render. render
 * builds a UnifiedNativeAdView, takes its child views from the base class's view controller,
 * registers each one with the ad view, and only then binds the ad and adds the view to the parent.
 */
package com.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dotc.ll.LocalLogTag;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import mobi.android.base.DspType;
import mobi.android.base.NativeAdData;
import mobi.android.base.NativeAdViewBinder;

@LocalLogTag("AdmobNativeAdData")
public class AdmobNativeAdData extends NativeAdData {
    private UnifiedNativeAd nativeAd;

    public AdmobNativeAdData(final UnifiedNativeAd nativeAd, String slotId, String unitId, NativeAdViewBinder viewBinder) {
        this.nativeAd = nativeAd;
        this.slotId = slotId;
        this.unitId = unitId;
        this.nativeAdViewBinder = viewBinder;
        // Both values come from ADMOB_NATIVE: platform holds the enum's string form, and
        // reportPlatform holds the value used for reporting.
        this.platform = DspType.ADMOB_NATIVE.toString();
        this.reportPlatform = DspType.ADMOB_NATIVE.getPlatform();
    }

    @Override
    public String getTitle() {
        if (nativeAd != null) {
            return nativeAd.getHeadline();
        }
        return null;
    }

    @Override
    public String getSubTitle() {
        if (nativeAd != null) {
            return nativeAd.getAdvertiser();
        }
        return null;
    }

    @Override
    public String getCallToAction() {
        if (nativeAd != null) {
            return nativeAd.getCallToAction();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getAdChoiceUrl() {
        return null;
    }

    @Override
    public int getRatingBar() {
        if (nativeAd != null&&nativeAd.getStarRating() != null) {
            // The star rating is truncated, not rounded, so 4.7 becomes 4; a missing rating gives
            // 0.
            return (int)nativeAd.getStarRating().floatValue();
        }
        return 0;
    }

    @Override
    public void render(ViewGroup parentView) {
        if (parentView == null|| nativeAd == null) {
            return;
        }

        // The new ad view copies the parent's layout params, so it is laid out with the same size
        // rules as the parent.
        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
        UnifiedNativeAdView adView = new UnifiedNativeAdView(parentView.getContext());
        adView.setLayoutParams(layoutParams);
        setViewAndAdd(adView);

        View mediaView = null;
        if(nativeAdViewController.getCoverImage()!=null){
            mediaView = nativeAdViewController.getCoverImage().getAdmobMediaView();
        }
        // A media view is registered only when the cover image supplies one; otherwise the ad view
        // is bound without a media view.
        if (mediaView != null) {
            adView.setMediaView(nativeAdViewController.getCoverImage().getAdmobMediaView());
        }
        adView.setHeadlineView(nativeAdViewController.getTitleText());
        adView.setAdvertiserView(nativeAdViewController.getSubTitleText());
        adView.setCallToActionView(nativeAdViewController.getCallToActionText());
        // The icon and ad-choices views are read without a null check, so the view controller must
        // provide both of them.
        adView.setIconView(nativeAdViewController.getIconImage().getmImageView());
        adView.setAdChoicesView(nativeAdViewController.getAdChoiceImage().getAdmobAdchoicesView());

        // Any exception while fetching or setting the icon drawable is printed and skipped, so
        // rendering still completes without an icon.
        try {
            NativeAd.Image icon = nativeAd.getIcon();
            if (icon != null) {
                nativeAdViewController.getIconImage().getmImageView().setImageDrawable(icon.getDrawable());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ad is bound only after every asset view has been registered, so the SDK sees the
        // complete set of views when it binds.
        adView.setNativeAd(nativeAd);

        parentView.addView(adView);
    }

    @Override
    public boolean isCache() {
        return false;
    }

    @Override
    public String getSlotId() {
        return this.slotId;
    }
}
