package com.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dotc.ll.LocalLogTag;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import mobi.android.base.DspType;
import mobi.android.base.NativeAdData;
import mobi.android.base.NativeAdViewBinder;

/**
 * Native ad data backed by a Facebook Audience Network NativeAd; icon, cover and ad-choice URLs
 * are always null because rendering registers the layout's views with the SDK directly.
 */
@LocalLogTag("FacebookNativeAdData")
public class FacebookNativeAdData extends NativeAdData {
    /**
     * May be null: the text getters and render all check it.
     */
    private NativeAd nativeAd;

    public FacebookNativeAdData(NativeAd nativeAd, String slotId, String unitId, NativeAdViewBinder viewBinder) {
        this.nativeAd = nativeAd;
        this.slotId = slotId;
        this.unitId = unitId;
        this.nativeAdViewBinder = viewBinder;
        this.platform = DspType.FACEBOOK_NATIVE.toString();
        // platform holds the enum name and reportPlatform its getPlatform value; both name
        // Facebook native.
        this.reportPlatform = DspType.FACEBOOK_NATIVE.getPlatform();
    }

    @Override
    public String getTitle() {
        // Every getter returns null when no ad is held, so callers must handle null text.
        if (nativeAd != null) {
            return nativeAd.getAdHeadline();
        }
        return null;
    }

    @Override
    public String getSubTitle() {
        if (nativeAd != null) {
            return nativeAd.getAdvertiserName();
        }
        return null;
    }

    @Override
    public String getCallToAction() {
        if (nativeAd != null) {
            return nativeAd.getAdCallToAction();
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
        // Always 0: no rating is taken from the ad.
        return 0;
    }

    @Override
    public void render(ViewGroup parentView) {
        // Rendering is a no-op without a parent or an ad, leaving the parent untouched.
        if (parentView == null || nativeAd == null) {
            return;
        }

        // The container copies the parent's layout params so it takes the same size the parent
        // was laid out with.
        FrameLayout adView = new FrameLayout(parentView.getContext());
        if (parentView.getLayoutParams() != null) {
            adView.setLayoutParams(parentView.getLayoutParams());
        }
        // The nativeAdViewController lookups below come after this call.
        setViewAndAdd(adView);

        // Facebook shows its media only in its own MediaView, so it takes the place of the cover
        // image when the layout has one; otherwise the ad renders without media.
        MediaView mediaView = null;
        if (nativeAdViewController.getCoverImage() != null) {
            mediaView = replaceWithMediaView(nativeAdViewController.getCoverImage().getmImageView());
        }

        List<View> clickableViews = new ArrayList<>();
        if (nativeAdViewController.getTitleText() != null) {
            clickableViews.add(nativeAdViewController.getTitleText());
        }
        if (nativeAdViewController.getCallToActionText() != null) {
            clickableViews.add(nativeAdViewController.getCallToActionText());
        }
        // Only title and call to action are made clickable. The SDK gets adView as the whole ad,
        // along with the media view and the icon image.
        nativeAd.registerViewForInteraction(adView, mediaView, nativeAdViewController.getIconImage().getmImageView(), clickableViews);

        // adView is appended, so any children the parent already has stay in place.
        parentView.addView(adView);
    }

    /**
     * Puts a MediaView where the cover image view sits, with its id and layout params. Returns
     * null when the image view is not in the layout.
     */
    private MediaView replaceWithMediaView(ImageView coverView) {
        // A cover with no ViewGroup parent yields null, and the ad then registers with no media
        // view.
        if (!(coverView.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup container = (ViewGroup) coverView.getParent();
        int index = container.indexOfChild(coverView);
        MediaView mediaView = new MediaView(coverView.getContext());
        // Keeping the id and index lets id lookups and the child order treat the MediaView like
        // the image it replaces.
        mediaView.setId(coverView.getId());
        container.removeView(coverView);
        // Reusing the params keeps size and position rules, such as a RelativeLayout rule other
        // views point to by id.
        container.addView(mediaView, index, coverView.getLayoutParams());
        return mediaView;
    }

    @Override
    public boolean isCache() {
        // Always false: this data never reports itself as cached.
        return false;
    }

    @Override
    public String getSlotId() {
        return this.slotId;
    }
}
