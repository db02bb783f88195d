/*
 * Starts the AppLovin SDK with the "max" mediation provider, then fetches a remote JSON ad
 * configuration with Volley. The public static strings hold ad switches, unit keys and an
 * interstitial click count, starting with ads off. A successful response overwrites seven of them
 * in place, so code reading them sees the defaults until the asynchronous reply arrives. A network
 * error only logs and leaves every default as it was.
 */
package com.net.liveblob;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends MultiDexApplication {
    private static final String TAG = "App";
    public static String BannerAd = "false";
    public static String BannerKey = "";
    public static String InterstitialAd = "false";
    public static String InterstitialKey = "";
    public static String InterstitialClick = "2";
    public static String RewardAd = "false";
    public static String RewardKey = "";
    public static String NativeAd = "";
    public static String Nativekey = "";
    public static String NativePlace = "";
    RequestQueue queue;

    @Override
    public void onCreate() {
        super.onCreate();
        // The mediation provider is set on the SDK instance before initialization starts; the
        // callback only logs completion.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.e(TAG, "onSdkInitialized: DONE");
            }
        });
        // Remote ad configuration
        String url = "https://adconfig.example/" + "a" + ".txt";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {

                    try {
                        // Keys are read in this order and getString throws at the first missing
                        // one, so earlier fields keep their new values and later ones keep their
                        // defaults. For example, if "RewardAd" is absent, the banner and
                        // interstitial values update but RewardAd and RewardKey stay "false" and
                        // "".
                        BannerAd = response.getString("BannerAd");
                        BannerKey = response.getString("BannerKey");
                        InterstitialAd = response.getString("InterstitialAd");
                        InterstitialKey = response.getString("InterstitialKey");
                        InterstitialClick = response.getString("InterstitialClick");
                        RewardAd = response.getString("RewardAd");
                        RewardKey = response.getString("RewardKey");
                    } catch (JSONException e) {
                        Log.e(TAG, "onResponse: " + e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: " + error.getLocalizedMessage());
            }
        });

        // The queue is built here and the request is added once, so the configuration is fetched
        // once per application start.
        queue = Volley.newRequestQueue(this);

        queue.add(jsonObjectRequest);
    }
}
