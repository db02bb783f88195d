package com.net.liveblob.playertype;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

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
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        String userAgent = getIntent().getStringExtra("UserAgent");
        if (userAgent != null && !userAgent.equals("")) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        Map<String, String> headers = new HashMap<>();
        try {
            JSONObject json = new JSONObject(getIntent().getStringExtra("Headers"));
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                headers.put(name, json.getString(name));
            }
        } catch (Exception ignored) {
            // no headers, or not a JSON object
        }
        webView.loadUrl(getIntent().getStringExtra("MediaUrl"), headers);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
