/*
 * Sends each AdMob banner load failure, with its error code, to MyApplication.logDebug, and leaves
 * every other callback at AdListener's behaviour.
 */
package c.ads.helper;

import com.google.android.gms.ads.AdListener;
import com.lanviren.videoplayer.MyApplication;

public class AdmobBannerListener extends AdListener {
    private final MyApplication app;

    public AdmobBannerListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        MyApplication.logDebug(app, "AdMob banner failed to load: " + errorCode);
    }
}
