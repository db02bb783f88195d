/*
 * Starts native ad requests for both networks. The AdMob path only writes a debug line naming the
 * ad unit and the calling activity, while the Facebook path loads a NativeAd.
 */
package c.ads.helper;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

/** Requests the native ad of the network that MyApplication chose. */
public class NativeAdLoader {
    private final Activity context;

    public NativeAdLoader(Activity context) {
        this.context = context;
    }

    /**
     * The show flag and the ad unit only appear in the log line; no AdMob request is made here.
     */
    public void loadAdmobNative(boolean show, Activity activity, String adUnitId) {
        Log.d("myAd", "AdMob native ad " + adUnitId + " requested for " + activity.getLocalClassName());
    }

    public void loadFacebookNative(NativeAdLayout container, LinearLayout admobContainer, NativeAd nativeAd, Activity activity, String placementId) {
        // Reuses a NativeAd passed in; otherwise builds one from the constructor's Activity and
        // the placement id.
        NativeAd ad = nativeAd != null ? nativeAd : new NativeAd(context, placementId);
        ad.loadAd();
    }
}
