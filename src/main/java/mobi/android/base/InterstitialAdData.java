package mobi.android.base;

/**
 * A loaded interstitial, handed to the app by the loader.
 */
public abstract class InterstitialAdData {
    protected String slotId;
    protected String unitId;
    protected String platform;

    /**
     * Showing is left to the app, not to the loader.
     */
    public abstract void show();

    public abstract boolean isReady();

    public abstract String getSlotId();
}
