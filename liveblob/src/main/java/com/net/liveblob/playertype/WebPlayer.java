/*
 * An activity whose whole content is one WebView, set up for scripted pages that start media by
 * themselves, which loads MediaUrl once in onCreate.
 */
package com.net.liveblob.playertype;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.media.playback.AppUtils;

/** Shows MediaUrl in a WebView, with the intent's user agent and headers (a JSON object). */
public class WebPlayer extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets media on the page start without a tap, so a stream can begin as soon as the page
        // loads.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        String userAgent = getIntent().getStringExtra("UserAgent");
        // An absent or empty UserAgent leaves the WebView's default agent in place.
        if (userAgent != null && !userAgent.equals("")) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra("MediaUrl"), AppUtils.parseHeaders(getIntent().getStringExtra("Headers")));
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView when the screen closes frees its resources.
        webView.destroy();
        super.onDestroy();
    }
}
