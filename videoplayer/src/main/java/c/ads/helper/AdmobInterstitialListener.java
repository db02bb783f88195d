package c.ads.helper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.lanviren.videoplayer.MyApplication;

/** Loads the next interstitial with the same request once one is closed. */
public class AdmobInterstitialListener extends AdListener {
    private final MyApplication app;
    private final AdRequest request;

    public AdmobInterstitialListener(MyApplication app, AdRequest request) {
        this.app = app;
        this.request = request;
    }

    @Override
    public void onAdClosed() {
        app.admobInterstitial.loadAd(request);
    }
}
