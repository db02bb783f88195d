/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): ads never load and no callback is made. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd {
    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
    }
}
