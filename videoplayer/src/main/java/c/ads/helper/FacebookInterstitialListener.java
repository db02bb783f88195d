/*
 * Logs a Facebook interstitial's load error and, once one is dismissed, starts loading the next
 * into the shared app.facebookInterstitial.
 */
package c.ads.helper;

import com.facebook.ads.InterstitialAdListener;
import com.lanviren.videoplayer.MyApplication;

/** Loads the next interstitial once one is dismissed. */
public class FacebookInterstitialListener implements InterstitialAdListener {
    private final MyApplication app;

    public FacebookInterstitialListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onError(String message) {
        MyApplication.logDebug(app, "Facebook interstitial failed to load: " + message);
    }

    @Override
    public void onInterstitialDismissed() {
        // Needs app.facebookInterstitial to be set already, since a dismissal calls straight into
        // it.
        app.facebookInterstitial.loadAd();
    }
}
