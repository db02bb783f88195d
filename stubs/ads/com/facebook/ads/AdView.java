/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): ads never load and no callback is made. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd() {
    }

    public void loadAd(LoadAdConfig config) {
    }
}
