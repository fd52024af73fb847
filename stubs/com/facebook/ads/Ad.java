// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the type of every ad object.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
