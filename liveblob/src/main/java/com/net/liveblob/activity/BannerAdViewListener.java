/*
 * Reacts to banner ad events for a Main activity. Any load or display failure hides the banner
 * container. A successful load attaches the ad view to that container once and then shows the
 * container. Every other event is ignored.
 */
package com.net.liveblob.activity;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

class BannerAdViewListener implements MaxAdViewAdListener {
    final Main this$0;

    BannerAdViewListener(final Main main) {
        this$0 = main;
    }

    public void onAdClicked(final MaxAd ad) {}

    public void onAdCollapsed(final MaxAd ad) {}

    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // A failed display hides the whole container, so no empty ad slot stays on screen.
        Main.access$100(this$0).setVisibility(View.GONE);
    }

    public void onAdDisplayed(final MaxAd ad) {}

    public void onAdExpanded(final MaxAd ad) {}

    public void onAdHidden(final MaxAd ad) {

    }

    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Main.access$100(this$0).setVisibility(View.GONE);
    }

    public void onAdLoaded(final MaxAd ad) {
        // A refresh loads again into the view already added, and a second addView would throw.
        if (Main.access$000(this$0).getParent() == null) {
            Main.access$100(this$0).addView(Main.access$000(this$0));
        }
        // The container is shown after each successful load, including loads that found the view
        // already attached.
        Main.access$100(this$0).setVisibility(View.VISIBLE);
    }
}
