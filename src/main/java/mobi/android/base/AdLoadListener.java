/*
 * Load outcome callbacks for a slot: loaded, or an error message.
 */
package mobi.android.base;

public interface AdLoadListener {
    void onLoad(String slotId);

    void onError(String slotId, String message);
}
