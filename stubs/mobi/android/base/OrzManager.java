// Stand-in for the SDK base module's OrzManager. The real module keeps the expected app
// signature hidden; it is not decoded here. testJ answers "" always, so the adup signature
// check never matches a real signature and refuses.
package mobi.android.base;

import android.content.Context;

public class OrzManager {

    public static String testJ(Context context) {
        return "";
    }
}
