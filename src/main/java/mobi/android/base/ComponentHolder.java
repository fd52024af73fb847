package mobi.android.base;

import android.app.Activity;
import android.content.Context;

/**
 * The app's context and its no-display activity, set by the app before any ad call.
 */
public class ComponentHolder {
    /**
     * Static and unguarded. Both getters return null until the app calls the setters.
     */
    private static Context context;
    private static Activity noDisplayActivity;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ComponentHolder.context = context;
    }

    public static Activity getNoDisplayActivity() {
        return noDisplayActivity;
    }

    public static void setNoDisplayActivity(Activity activity) {
        noDisplayActivity = activity;
    }
}
