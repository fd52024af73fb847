/*
 * Immutable set holding the app's native layout resource and the ids of views inside it.
 * NativeAdViewController looks up each view by these ids. The controller skips the lookup for an
 * id of 0 and keeps a null view, and a media id of 0 leaves no cover holder at all.
 */
package mobi.android.base;

/**
 * The app's native ad layout and the ids of its views; an id of 0 means the layout has no such
 * view.
 */
public class NativeAdViewBinder {
    private final int layoutId;
    private final int titleTextId;
    private final int subtitleTextId;
    private final int callToActionTextId;
    private final int iconImageId;
    /**
     * Unlike the other image ids, 0 here makes getCoverImage return null.
     */
    private final int mediaId;
    private final int adChoicesImageId;

    public NativeAdViewBinder(int layoutId, int titleTextId, int subtitleTextId, int callToActionTextId,
                              int iconImageId, int mediaId, int adChoicesImageId) {
        this.layoutId = layoutId;
        this.titleTextId = titleTextId;
        this.subtitleTextId = subtitleTextId;
        this.callToActionTextId = callToActionTextId;
        this.iconImageId = iconImageId;
        this.mediaId = mediaId;
        this.adChoicesImageId = adChoicesImageId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getTitleTextId() {
        return titleTextId;
    }

    public int getSubtitleTextId() {
        return subtitleTextId;
    }

    public int getCallToActionTextId() {
        return callToActionTextId;
    }

    public int getIconImageId() {
        return iconImageId;
    }

    public int getMediaId() {
        return mediaId;
    }

    public int getAdChoicesImageId() {
        return adChoicesImageId;
    }
}
