// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the view a native ad's media
// is shown in.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
