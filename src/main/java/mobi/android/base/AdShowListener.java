/*
 * Show callbacks for a slot; onFinish carries a rewarded flag.
 */
package mobi.android.base;

public interface AdShowListener {
    void onStart(String slotId);

    void onFinish(String slotId, boolean rewarded);

    void onError(String slotId, String message);
}
