/*
 * Passes a Facebook banner's error message to MyApplication.logDebug, so a failed banner load is
 * logged and not shown to the user.
 */
package c.ads.helper;

import com.facebook.ads.AdListener;
import com.lanviren.videoplayer.MyApplication;

public class FacebookBannerListener implements AdListener {
    private final MyApplication app;

    public FacebookBannerListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onError(String message) {
        MyApplication.logDebug(app, "Facebook banner failed to load: " + message);
    }
}
