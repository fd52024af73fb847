/*
 * Native ad callbacks per slot: the loaded ad data, an error, or a click.
 */
package mobi.android.base;

public interface NativeAdLoadListener {
    void onError(String slotId, String message);

    void onAdLoaded(String slotId, NativeAdData adData);

    void onAdClicked(String slotId);
}
