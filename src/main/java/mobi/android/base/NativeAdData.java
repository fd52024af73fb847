package mobi.android.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A loaded native ad. render(parent) binds it into the app's layout, given by the view binder.
 */
public abstract class NativeAdData {
    protected String slotId;
    protected String unitId;
    protected String platform;
    protected String reportPlatform;
    protected String aSessionId;
    protected NativeAdViewBinder nativeAdViewBinder;
    protected NativeAdViewController nativeAdViewController;

    public abstract String getTitle();

    public abstract String getSubTitle();

    public abstract String getCallToAction();

    public abstract String getIconUrl();

    public abstract String getCoverUrl();

    public abstract String getAdChoiceUrl();

    public abstract int getRatingBar();

    public abstract void render(ViewGroup parentView);

    public abstract boolean isCache();

    public abstract String getSlotId();

    public void setaSessionId(String sessionId) {
        this.aSessionId = sessionId;
    }

    /**
     * Inflates the binder's layout into adView, builds the view controller over it and fills the
     * title, subtitle and call-to-action views from this ad.
     */
    protected void setViewAndAdd(ViewGroup adView) {
        // nativeAdViewBinder must be set before this runs. Inflating against adView without
        // attaching gives the layout adView's layout params, and the next line then adds it.
        View layout = LayoutInflater.from(adView.getContext()).inflate(nativeAdViewBinder.getLayoutId(), adView, false);
        adView.addView(layout);
        // Call once per adView. Each call adds another copy of the layout and replaces the
        // controller.
        nativeAdViewController = new NativeAdViewController(layout, nativeAdViewBinder);
        // Text views the binder leaves out are null, and setText skips them.
        setText(nativeAdViewController.getTitleText(), getTitle());
        setText(nativeAdViewController.getSubTitleText(), getSubTitle());
        setText(nativeAdViewController.getCallToActionText(), getCallToAction());
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
