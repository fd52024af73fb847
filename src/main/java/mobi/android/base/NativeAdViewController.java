/*
 * Looks up the views of one inflated native layout by the binder's ids and keeps them for the ad
 * to fill. The text views are found once, in the constructor. Each image place is wrapped in an
 * ImageHolder, which creates its plain ImageView, AdMob MediaView or AdChoicesView lazily on first
 * request and caches it. A container in the layout receives the created view as a child, so
 * repeated getter calls add nothing more.
 */
package mobi.android.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.AdChoicesView;
import com.google.android.gms.ads.formats.MediaView;

/**
 * The views of one inflated native layout, found by the binder's ids.
 */
public class NativeAdViewController {
    private final TextView titleText;
    private final TextView subTitleText;
    private final TextView callToActionText;
    private final ImageHolder iconImage;
    private final ImageHolder coverImage;
    private final ImageHolder adChoiceImage;

    public NativeAdViewController(View layout, NativeAdViewBinder binder) {
        titleText = find(layout, binder.getTitleTextId());
        subTitleText = find(layout, binder.getSubtitleTextId());
        callToActionText = find(layout, binder.getCallToActionTextId());
        iconImage = new ImageHolder(layout.getContext(), find(layout, binder.getIconImageId()));
        // Icon and ad-choice holders are built even for an id of 0, wrapping a null view; only the
        // cover is skipped.
        coverImage = binder.getMediaId() == 0 ? null : new ImageHolder(layout.getContext(), find(layout, binder.getMediaId()));
        adChoiceImage = new ImageHolder(layout.getContext(), find(layout, binder.getAdChoicesImageId()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View layout, int id) {
        // The cast is unchecked, so a wrong view type surfaces as a ClassCastException at the
        // typed field assignment in the constructor.
        return id == 0 ? null : (T) layout.findViewById(id);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getSubTitleText() {
        return subTitleText;
    }

    public TextView getCallToActionText() {
        return callToActionText;
    }

    public ImageHolder getIconImage() {
        return iconImage;
    }

    /**
     * Null when the binder has no media id.
     */
    public ImageHolder getCoverImage() {
        return coverImage;
    }

    public ImageHolder getAdChoiceImage() {
        return adChoiceImage;
    }

    /**
     * One image place of the layout. An ImageView is used as it is; a container gets the view
     * that is asked for added into it. Without a view in the layout the image view is a detached
     * one and the network views are null.
     */
    public static class ImageHolder {
        private final Context context;
        private final View view;
        private ImageView mImageView;
        private MediaView admobMediaView;
        private AdChoicesView admobAdchoicesView;

        ImageHolder(Context context, View view) {
            this.context = context;
            this.view = view;
        }

        public ImageView getmImageView() {
            if (mImageView == null) {
                // A null or non-container view still yields a new ImageView, left detached, so
                // callers always get a non-null image view.
                mImageView = view instanceof ImageView ? (ImageView) view : addToContainer(new ImageView(context));
            }
            return mImageView;
        }

        public MediaView getAdmobMediaView() {
            // Returns null on every call when the place is not a container, since view never
            // changes.
            if (admobMediaView == null && view instanceof ViewGroup) {
                admobMediaView = addToContainer(new MediaView(context));
            }
            return admobMediaView;
        }

        public AdChoicesView getAdmobAdchoicesView() {
            if (admobAdchoicesView == null && view instanceof ViewGroup) {
                admobAdchoicesView = addToContainer(new AdChoicesView(context));
            }
            return admobAdchoicesView;
        }

        private <T extends View> T addToContainer(T child) {
            // Returns the child even when nothing was added, so it is cached either way.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).addView(child);
            }
            return child;
        }
    }
}
