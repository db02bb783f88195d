/*
 * Manages ads for the whole process. On start it downloads a JSON config, reads a network code and
 * ad unit ids from its "ADS" object, then creates and preloads banner and interstitial ads for
 * AdMob, Facebook Audience Network, or both. Activities later call showBanner, showNativeAd or the
 * interstitial methods, which switch on the same network code; with the random code each call
 * picks a network through randomNetwork. The config fields and ad objects are shared state that
 * stay null until the config response arrives; the banner and interstitial show methods return
 * early when their ad object is null.
 */
package com.lanviren.videoplayer;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import c.ads.helper.NativeAdLoader;
import c.ads.helper.AdmobBannerListener;
import c.ads.helper.AdmobInterstitialListener;
import c.ads.helper.FacebookBannerListener;
import c.ads.helper.FacebookInterstitialListener;

import com.facebook.ads.BuildConfig;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    public final String tag = MyApplication.class.getSimpleName();
    /**
     * Created by the init methods and kept here so one loaded banner can be moved between the
     * containers of different activities.
     */
    public com.facebook.ads.AdView facebookBanner;
    public AdView admobBanner;
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    public InterstitialAd facebookInterstitial;
    /**
     * Filled from the config response; all three are null until it arrives.
     */
    public String networkAd, nativeAdIdf,nativeAdId;
    // Network codes: AdMob, Facebook, or a random pick between both
    public String networkCodeAdmob = "a", networkCodeFacebook = "f", networkCodeRandom = "m";
    /**
     * Fetched once per process start by fetchAdConfig.
     */
    public String configUrl = "https://raw.githubusercontent.com/sampledev/sampledev.github.io/main/start";

    public MyApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The request runs asynchronously, so the ad fields are still null when onCreate returns.
        fetchAdConfig();
    }

    public void fetchAdConfig() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, configUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Keys are read in order, so a missing key throws part-way: if
                            // "Nativeads_id" is absent, networkAd and nativeAdIdf are set but
                            // nativeAdId stays null and no network is initialised.
                            JSONObject jsonObject = response.getJSONObject("ADS");
                            networkAd = jsonObject.getString("networkAd");
                            String admobBannerId = jsonObject.getString("banner_id");
                            String admobInterstitialId = jsonObject.getString("Interstitial_id");
                            String facebookInterstitialId = jsonObject.getString("Interstitial_idf");
                            String facebookBannerId = jsonObject.getString("banner_idf");
                            nativeAdIdf = jsonObject.getString("Nativeads_idf");
                            nativeAdId = jsonObject.getString("Nativeads_id");
                            Log.d(tag, "NativeadsIDf: " + nativeAdIdf);
                            Log.d(tag, "NativeadsID: " + nativeAdId);
                            // A code matching none of the three branches initialises nothing.
                            if (networkAd.equalsIgnoreCase(networkCodeAdmob)) {
                                try {
                                    initAdmobAds(admobBannerId, admobInterstitialId);
                                } catch (Exception ex) {
                                    logDebug(MyApplication.this, "Somthing wrong about AdMob Request cause : " + ex);
                                }
                            } else if (networkAd.equalsIgnoreCase(networkCodeFacebook)) {
                                try {
                                    initFacebookAds(facebookBannerId, facebookInterstitialId);
                                } catch (Exception ex) {
                                    logDebug(MyApplication.this, "Somthing wrong about Facebook Request cause : " + ex);
                                }
                            } else if (networkAd.equalsIgnoreCase(networkCodeRandom)) {
                                try {
                                    // Both networks are preloaded so either can be picked later;
                                    // both calls share one try, so if AdMob setup throws, Facebook
                                    // setup is skipped.
                                    initAdmobAds(admobBannerId, admobInterstitialId);
                                    initFacebookAds(facebookBannerId, facebookInterstitialId);
                                } catch (Exception ex) {
                                    logDebug(MyApplication.this, "Somthing wrong about Facebook & admob Request cause : " + ex);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors are ignored and no retry is scheduled.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * The first argument is the banner placement id and the second the interstitial placement id.
     */
    public void initFacebookAds(String id, String idf) {
        // The Audience Network SDK is initialised before any of its ads are created.
        com.facebook.ads.AudienceNetworkAds.initialize(MyApplication.this);
        // The banner is created at the 50dp-high banner size.
        facebookBanner = new com.facebook.ads.AdView(MyApplication.this, id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        facebookBanner.loadAd();
        facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(new FacebookBannerListener(MyApplication.this)).build());
        facebookInterstitial = new InterstitialAd(MyApplication.this, idf);
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new FacebookInterstitialListener(MyApplication.this)).build());
        facebookInterstitial.loadAd();
    }

    /**
     * The first argument is the banner unit id and the second the interstitial unit id.
     */
    public void initAdmobAds(String id, String idf) {
        admobBanner = new AdView(MyApplication.this);
        admobBanner.setAdSize(AdSize.BANNER);
        admobBanner.setAdUnitId(id);
        AdRequest request = new AdRequest.Builder().build();
        admobBanner.loadAd(request);
        // The listener is attached after loadAd has been called on the banner.
        admobBanner.setAdListener(new AdmobBannerListener(MyApplication.this));
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(MyApplication.this);
        admobInterstitial.setAdUnitId(idf);

        AdRequest.Builder builder = new AdRequest.Builder();
        // Only the interstitial request registers a test device; the banner request above has
        // none.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest request2 = builder.build();
        admobInterstitial.loadAd(request2);
        // The listener receives the same request object used for this load.
        admobInterstitial.setAdListener(new AdmobInterstitialListener(MyApplication.this, request2));
    }

    public void showBanner(RelativeLayout container) {
        if (networkAd.equalsIgnoreCase(networkCodeAdmob)) {
            showAdmobBanner(container);
        } else if (networkAd.equalsIgnoreCase(networkCodeFacebook)) {
            showFacebookBanner(container);
        } else if (networkAd.equalsIgnoreCase(networkCodeRandom)) {
            // The network is chosen per call, so with randomNetwork returning 1 this screen gets
            // the Facebook banner, and the next may get AdMob.
            showRandomBanner(randomNetwork(), container);
        }
    }

    public final void showAdmobBanner(RelativeLayout container) {
        if (admobBanner == null) {
            return;
        }
        // A view can have only one parent, so the shared banner is detached from its previous
        // container (for example an earlier screen) before being added here.
        if (admobBanner.getParent() != null) {
            ((ViewGroup) admobBanner.getParent()).removeView(admobBanner);
        }
        // Clears the container so the banner is its only child.
        container.removeAllViews();
        container.addView(admobBanner);
        container.invalidate();
    }

    public final void showFacebookBanner(RelativeLayout container) {
        if (facebookBanner == null) {
            return;
        }
        if (facebookBanner.getParent() != null) {
            ((ViewGroup) facebookBanner.getParent()).removeView(facebookBanner);
        }
        container.removeAllViews();
        container.addView(facebookBanner);
        container.invalidate();
    }

    public final void showRandomBanner(int networkRandom, RelativeLayout container) {
        switch (networkRandom) {
            case 0:
                showAdmobBanner(container);
                // The debug flag checked here comes from the imported com.facebook.ads BuildConfig
                // class.
                if (BuildConfig.DEBUG)
                    Log.d("Robin", "Banner Random " + 0 + " : admob");
                break;
            case 1:
                showFacebookBanner(container);
                if (BuildConfig.DEBUG)
                    Log.d("Robin", "Banner Random " + 1 + " : facebook");
                break;
        }
    }

    public final void showAdmobInterstitial() {
        if (admobInterstitial == null) {
            return;
        }
        // Shows only an already loaded ad; if it is still loading the call does nothing and
        // nothing is queued.
        if (admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    public final void showFacebookInterstitial() {
        if (facebookInterstitial == null) {
            return;
        }
        if (facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        }
    }

    /**
     * Returns 0 or 1 with equal odds, using a new Random on each call.
     */
    public final int randomNetwork() {
        Random r = new Random();
        return r.nextInt(2);
    }

    public final void showRandomInterstitial(int networkRandom) {
        switch (networkRandom) {
            case 0:
                showAdmobInterstitial();
                if (BuildConfig.DEBUG)
                    Log.d("Robin", "Interstitial Random " + 0 + " : admob");
                break;
            case 1:
                showFacebookInterstitial();
                if (BuildConfig.DEBUG)
                    Log.d("Robin", "Interstitial Random " + 1 + " : facebook");
                break;
        }
    }

    /**
     * Only the activity and the AdMob native id are passed to a new NativeAdLoader; no container
     * is given.
     */
    public final void showAdmobNative(Activity context) {
        new NativeAdLoader(context).loadAdmobNative(true, context,nativeAdId);
    }

    /**
     * The Facebook native id is passed along with the containers and optional preloaded ad
     * supplied by the caller.
     */
    public final void showFacebookNative(NativeAdLayout facebookMediaNativeAdContainer, LinearLayout admobMediaNativeAdContainer, NativeAd facebookMediaNativeAd, Activity context) {
        new NativeAdLoader(context).loadFacebookNative(facebookMediaNativeAdContainer, admobMediaNativeAdContainer, facebookMediaNativeAd, context,nativeAdIdf);
    }

    /**
     * Case 0 loads an AdMob native ad and case 1 a Facebook one, each through a new
     * NativeAdLoader.
     */
    public final void showRandomNative(int networkRandom, NativeAdLayout facebookMediaNativeAdContainer, LinearLayout admobMediaNativeAdContainer, NativeAd facebookMediaNativeAd, Activity context) {
        switch (networkRandom) {
            case 0:
                new NativeAdLoader(context).loadAdmobNative(true, context,nativeAdId);
                if (BuildConfig.DEBUG)
                    Log.d("Robin", "Native Random " + 0 + " : admob");
                break;
            case 1:
                new NativeAdLoader(context).loadFacebookNative(facebookMediaNativeAdContainer, admobMediaNativeAdContainer, facebookMediaNativeAd, context,nativeAdIdf);
                if (BuildConfig.DEBUG)
                    Log.d("Robin", "Native Random " + 1 + " : facebook");
                break;
        }
    }


    /**
     * Dispatches on the configured network code the same way showBanner does.
     */
    public final void showNativeAd(NativeAdLayout facebookMediaNativeAdContainer, LinearLayout admobMediaNativeAdContainer, NativeAd facebookMediaNativeAd, Activity context) {
        if (networkAd.equalsIgnoreCase(networkCodeAdmob)) {
            showAdmobNative(context);
        } else if (networkAd.equalsIgnoreCase(networkCodeFacebook)) {
            showFacebookNative(facebookMediaNativeAdContainer, admobMediaNativeAdContainer, facebookMediaNativeAd, context);
        } else if (networkAd.equalsIgnoreCase(networkCodeRandom)) {
            showRandomNative(randomNetwork(), facebookMediaNativeAdContainer, admobMediaNativeAdContainer, facebookMediaNativeAd, context);
        }
    }

    /**
     * Writes msg to the debug log under the "myAd" tag.
     */
    public static void logDebug(MyApplication context, String msg) {
        Log.d("myAd", msg);
    }
}
