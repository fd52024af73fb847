// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a native ad of one placement.
// Its texts are made from the placement id once loaded; registering views logs an impression, and
// a click on a registered clickable view reports onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.load(this, placementId, listener, () -> loaded = true);
    }

    public String getAdHeadline() {
        return text("Headline ");
    }

    public String getAdvertiserName() {
        return text("Advertiser ");
    }

    public String getAdCallToAction() {
        return text("Install ");
    }

    private String text(String prefix) {
        return loaded ? prefix + placementId : null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView adIconView, List<View> clickableViews) {
        registeredViews.clear();
        registeredViews.add(view);
        registeredViews.add(mediaView);
        registeredViews.add(adIconView);
        if (clickableViews != null) {
            for (View clickable : clickableViews) {
                registeredViews.add(clickable);
                clickable.setOnClickListener(v -> listener.onAdClicked(this));
            }
        }
        AudienceNetworkAds.post(() -> listener.onLoggingImpression(this));
    }
}
