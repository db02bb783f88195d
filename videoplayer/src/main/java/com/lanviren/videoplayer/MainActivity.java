/*
 * Collects a media URL and optional user agent, either from the launching intent's extras or from
 * two text fields, and stores them in the static AppConfig fields. It then opens PlayerActivity
 * without passing any extras, so those static fields are the only hand-off. Separately, loadAds
 * sends a GET request and, only when it succeeds, asks the MyApplication instance to place a
 * banner and a native ad into this screen's containers. The options menu opens a privacy screen,
 * the Play Store page, or a share chooser.
 */
package com.lanviren.videoplayer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import c.ads.helper.Decryptor;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.textfield.TextInputLayout;

import video.player.stream.config.AppConfig;

public class MainActivity extends AppCompatActivity {

    /**
     * urlLayout must hold at least one character before play() starts the player; userAgentLayout
     * is read without any check.
     */
    public TextInputLayout urlLayout,userAgentLayout;
    /**
     * Assigned only inside the ad response callback, so it stays null until loadAds first
     * succeeds.
     */
    public MyApplication app;

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and any below it in the same task, so back leaves
        // the app instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        urlLayout=findViewById(R.id.textInputLayout);
        userAgentLayout=findViewById(R.id.textInputLayout2);

        // Each extra that is absent yields null and still overwrites the previous static value, so
        // a plain launch clears the user agent, URL, type and headers.
        AppConfig.userAgent = getIntent().getStringExtra("UserAgent");
        getIntent().getStringExtra("MediaNo");
        getIntent().getStringExtra("MediaName");
        AppConfig.url = getIntent().getStringExtra("MediaUrl");
        AppConfig.type = getIntent().getStringExtra("MediaType");
        getIntent().getStringExtra("PlayerControl");
        AppConfig.headers = getIntent().getStringExtra("Headers");

        // When launched with a MediaUrl extra the player opens at once, but this activity stays
        // underneath and still requests ads below.
        if (AppConfig.url != null) {
            startPlayer();
        }

        loadAds();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the event; unknown ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.privacy:
                Intent i2 = new Intent(this, privacy.class);
                // Sends a fresh ad request before the privacy screen opens, so ads can be placed
                // again when the user comes back.
                loadAds();
                startActivity(i2);
                return true;
            case R.id.checkupdate:
                String appName = getPackageName();
                try {
                    // The market scheme targets the Play Store app; if no activity handles it,
                    // ActivityNotFoundException switches to the web store page in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException e3) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }
                return true;
            case R.id.rate:
                String appName1 = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName1)));
                } catch (ActivityNotFoundException e2) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName1)));
                }
                return true;
            case R.id.share:
                String appName2 = getPackageName();
                String appName3 = getString(R.string.app_name);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is the web store link built from this package name, with the
                // app's display name as subject.
                String shareBodyText = "https://play.google.com/store/apps/details?id=" + appName2;
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName3);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                // createChooser makes the user pick the target app each time instead of using a
                // default.
                startActivity(Intent.createChooser(intent, "share app "));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Takes a View so it can serve as a click handler.
     */
    public void play(View v){
        // Any non-empty text passes, including a single space.
        if( urlLayout.getEditText().getText().toString().length()>=1 ) {
            if(userAgentLayout.getEditText().getText().toString()!=null){
                // This check always holds, so the field's text, even when empty, replaces any user
                // agent that came from the intent.
                AppConfig.userAgent=userAgentLayout.getEditText().getText().toString();
            }
            AppConfig.url=urlLayout.getEditText().getText().toString();
            if (AppConfig.url != null) {
                startPlayer();
            }
        }else{
            Toast.makeText(this,"Please Insert URL",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No extras are attached; the player depends on AppConfig being set first.
     */
    public final void startPlayer(){
        Intent i = new Intent(this, PlayerActivity.class);
        startActivity(i);
    }

    /**
     * The response body is never read; success alone triggers showing ads, and a failure is only
     * logged.
     */
    public void loadAds(){
        try{
            // On a successful response, show the banner and the native ad
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ""+Decryptor.decrypt("F308F95C970B5D5330854CB96E39AE985A0F87185774D34E83FB71BF9FB91661E6DFD3C5A4ECC2872CEA443630C8AE913E9FDCB14BCD9539F9A95DD6A3118B31179D159E1C50A8403E1051B9678AC1CF73E0500AB784CF4C1EFCF42BB98DA3A0"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The cast works only when the running application class is MyApplication.
                        MainActivity.this.app = (MyApplication) MainActivity.this.getApplicationContext();
                        RelativeLayout banner=findViewById(R.id.banner);
                        MainActivity.this.app.showBanner(banner);
                        MainActivity.this.app = (MyApplication) MainActivity.this.getApplicationContext();
                        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
                        // Passes null for both the AdMob container and a preloaded Facebook ad, so
                        // only the NativeAdLayout container is supplied.
                        MainActivity.this.app.showNativeAd(nativeAdLayout, null, null, MainActivity.this);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stays null for error types not listed, and is then logged as "null".
                    String message = null;
                    if ((error instanceof NetworkError)) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if ((error instanceof ServerError)) {
                        message = "The server could not be found. Please try again after some time!!";
                    } else if ((error instanceof AuthFailureError)) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if ((error instanceof ParseError)) {
                        message = "Parsing error! Please try again after some time!!";
                    } else if ((error instanceof NoConnectionError)) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if ((error instanceof TimeoutError)) {
                        message = "Connection TimeOut! Please check your internet connection.";
                    }
                    Log.d("messageaa", "onErrorResponse: " + message);
                }
            });
            // Creates a new request queue on every call rather than reusing one.
            Volley.newRequestQueue(this).add(stringRequest);
        }catch (Exception e){

        }
    }
}
