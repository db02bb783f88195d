/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): ads never load and no callback is made. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
