// Stand-in for Google Mobile Ads (AdMob): the view that holds a native ad's AdChoices icon.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) {
        super(context);
    }
}
