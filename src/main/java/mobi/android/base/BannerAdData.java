package mobi.android.base;

import android.view.View;

/**
 * A loaded banner; the app adds getAdView() to its layout.
 */
public abstract class BannerAdData {
    /**
     * Typed as Object so a banner can hold any network's engine.
     */
    protected Object engine;
    protected String slotId;
    protected String unitId;
    protected String platform;

    public BannerAdData(Object engine) {
        this.engine = engine;
    }

    public abstract <T extends View> T getAdView();

    public abstract String getSlotId();

    public abstract void destroyView();
}
