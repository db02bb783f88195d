package com.lanviren.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import b.b.c.h;
import b.b.c.u;

import c.a.c.n;
import c.a.c.s;
import c.a.c.x.m;
import c.d.b.a.h1;
import c.d.b.a.h2.e0;
import c.d.b.a.h2.k0;
import c.d.b.a.h2.s0;
import c.d.b.a.j1;
import c.d.b.a.j2.f;
import c.d.b.a.j2.l;
import c.d.b.a.k1;
import c.d.b.a.l2.k;
import c.d.b.a.l2.p;
import c.d.b.a.l2.r;
import c.d.b.a.l2.t;
import c.d.b.a.l2.w;
import c.d.b.a.m2.f0;
import c.d.b.a.o0;
import c.d.b.a.p0;
import c.d.b.a.t1;
import c.d.b.a.v1;
import c.d.b.a.y0;
import c.d.c.b.q;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.app.util.AdCountDownTimer;
import video.app.util.Decryptor;
import video.app.util.PlayerEventListener;
import video.player.stream.config.AppConfig;

/**
 * Plays AppConfig.url full screen, picking the DASH, HLS or buildMediaSource path by substrings of
 * the URL. Position and play state are kept across releases so the player can be rebuilt, and a
 * back press sends the ad config request before leaving.
 */
public class PlayerActivity extends h  {
    public PlayerView playerView;
    public t1 player;
    public boolean isFullscreen = false;
    public k.a_2 dataSourceFactory;
    public boolean playWhenReady = true;
    /**
     * resumeWindow, resumePosition and playWhenReady are written by releasePlayer and read back by
     * every init path.
     */
    public int resumeWindow = 0;
    public long resumePosition = 0L;
    public ImageView fullscreenButton;
    public ProgressBar progressBar;
    public MyApplication app;
    public boolean adsLoaded;
    public CountDownTimer adTimer = null;
    public boolean isExiting;

    public String videoUrl;

    public f trackSelector;

    /**
     * Shows one interstitial, chosen by comparing app.networkAd case-insensitively with the three
     * network codes. No match shows nothing. It also stores the application object in
     * activity.app.
     */
    public static void prepareAds(PlayerActivity activity) {
        activity.app = (MyApplication) activity.getApplicationContext();
        if (activity.app.networkAd.equalsIgnoreCase(activity.app.networkCodeAdmob)) {
            activity.app.showAdmobInterstitial();
        } else if (activity.app.networkAd.equalsIgnoreCase(activity.app.networkCodeFacebook)) {
            activity.app.showFacebookInterstitial();
        } else if (activity.app.networkAd.equalsIgnoreCase(activity.app.networkCodeRandom)) {
            activity.app.showRandomInterstitial(activity.app.randomNetwork());
        }
    }

    /**
     * Does nothing when no player exists, so a second call keeps the values saved by the first.
     */
    public final void releasePlayer() {
        if (player != null) {
            resumePosition = player.getCurrentPosition();
            resumeWindow = player.n0();
            playWhenReady = player.W();
            player.i();
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Release comes first so the position, window and play flag are saved even when an ad
        // delays the exit.
        releasePlayer();
        // isExiting turns later back presses into no-ops once an exit has started, and nothing
        // here resets it.
        if (!isExiting) {
            isExiting = true;
            // With ads loaded the activity neither navigates nor finishes here.
            if (adsLoaded) {
                fetchAdConfig();
            } else {
                if (adTimer!=null) {
                    adTimer.cancel();
                }

                Intent adIntent = new Intent(PlayerActivity.this, MainActivity.class);
                // The config request is asynchronous, so MainActivity starts and this activity
                // finishes before its callbacks run. Those callbacks still use
                // PlayerActivity.this.
                fetchAdConfig();
                startActivity(adIntent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        fullscreenButton = findViewById(R.id.exo_fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving fullscreen returns to portrait with FIT. Entering goes to landscape with
                // FILL and hides the system bars.
                if (isFullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    setFullscreenUi(isFullscreen);
                    isFullscreen = false;
                }
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    isFullscreen = true;
                    setFullscreenUi(isFullscreen);
                }
            }
        });
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // hide the action bar while it is showing
        u actionBar = (u) q();
        int actionBarHeight = actionBar.d.getHeight();
        if (actionBar.t && (actionBarHeight == 0
                || actionBar.c_4.getActionBarHideOffset() < actionBarHeight)) {
            u shownActionBar = (u) q();
            if (!shownActionBar.q) {
                shownActionBar.q = true;
                shownActionBar.g(false);
            }
        }
        progressBar = findViewById(R.id.progressbar);
        videoUrl = AppConfig.url;
        // These are substring tests on the whole URL, taken in this order: ".mpd" anywhere wins,
        // then any ".ts", and everything else goes to initializePlayer. onResume repeats the same
        // order.
        if (videoUrl.contains(".mpd")){
            initDashPlayer();
        } else if (videoUrl.endsWith(".ts") || videoUrl.contains(".ts")) {
            initHlsPlayer(AppConfig.url);
        } else {
            initializePlayer();

        }

    }

    @Override
    public void onDestroy() {
        // Unlike releasePlayer, this drops the player without saving the resume state.
        if (player != null) {
            player.i();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // f0.a is compared with 23 in onPause, onStop and onResume, so exactly one of onPause and
        // onStop releases the player. On the lower side onResume always rebuilds; on the higher
        // side it rebuilds only when the player is gone.
        if (f0.a <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (f0.a <= 23 || player == null) {
            if (AppConfig.url.contains(".mpd")) {
                initDashPlayer();
            } else if (videoUrl.endsWith(".ts") || videoUrl.contains(".ts")) {
                initHlsPlayer(AppConfig.url);
            } else {
                initializePlayer();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (f0.a > 23) {
            releasePlayer();
        }
    }

    public final void initializePlayer() {
        playerView = findViewById(R.id.player_view);
        playerView.setUseController(true);
        trackSelector = new f(this);
        f.d_2 parameters = new f.d_2(this);
        if (parameters.I.get(2)) {
            parameters.I.delete(2);
        }
        trackSelector.h(parameters.b());
        t1.b_2 builder = new t1.b_2(this);

        {
            m.r(!builder.q_2);
            builder.d = trackSelector;
        }
        player = builder.a();
        playerView.setPlayer(player);


        Context context = getApplicationContext();
        int timeToFirstByte = 2000;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode;
        // The network country is preferred. The locale country is used only when there is no
        // telephony service or the network ISO is empty.
        if (telephonyManager != null && !TextUtils.isEmpty(countryCode = telephonyManager.getNetworkCountryIso())) {
            if (countryCode != null) {
                // Locale.US keeps the upper-casing independent of the device locale, so the lookup
                // key is the same on every device.
                countryCode = countryCode.toUpperCase(Locale.US);
            }
        } else {
            countryCode = Locale.getDefault().getCountry();
            if (countryCode != null) {
                countryCode = countryCode.toUpperCase(Locale.US);
            }
        }
        q countryList = p.n.h(countryCode);
        // An unknown country falls back to index 2 for all five lookups below.
        if(countryList.isEmpty()) {
            int defautCountryIndex = 2;
            countryList = q.x(defautCountryIndex,defautCountryIndex,defautCountryIndex,defautCountryIndex,defautCountryIndex);
        }
        // Seven keys are stored. countryList supplies indices 0 to 4, key 0 gets a fixed 1000000,
        // and key 7 reuses the p.o lookup at index 0, the same value as key 2.
        HashMap initialBitrateEstimates = new HashMap<>(6);
        Long defaultBitrate = 1000000L;
        initialBitrateEstimates.put(0, defaultBitrate);
        initialBitrateEstimates.put(2, (Long) p.o.get((int)countryList.get(0)));
        initialBitrateEstimates.put(3, (Long) p.p_2.get((int)countryList.get(1)));
        initialBitrateEstimates.put(4, (Long) p.q_2.get((int)countryList.get(2)));
        initialBitrateEstimates.put(5, (Long) p.r_2.get((int)countryList.get(3)));
        initialBitrateEstimates.put(9, (Long) p.s_2.get((int)countryList.get(4)));
        initialBitrateEstimates.put(7, (Long) p.o.get((int)countryList.get(0)));


        c.d.b.a.m2.f clock = c.d.b.a.m2.f.a;
        p bandwidthMeter = new p(context,
                initialBitrateEstimates, timeToFirstByte,
                clock, true);
        dataSourceFactory = new r(
                this, f0.D(this, "DashPlayer"), bandwidthMeter);
        Uri videoUri = Uri.parse(AppConfig.url);
        List<e0> mediaSources = new ArrayList<>();
        // The whole URL is passed as overrideExtension, so it is never empty here and f0.F
        // receives "." plus the URL. For example, "v.mp4" becomes ".v.mp4".
        e0 mediaSource = buildMediaSource(videoUri, String.valueOf(videoUri));
        mediaSources.add(mediaSource);
        player.s();
        Objects.requireNonNull(player.k);
        player.d.j(mediaSources, -1, -9223372036854775807L, true);
        player.h(mediaSource, false);
        player.d0(new PlayerEventListener(PlayerActivity.this));
        // These restore what releasePlayer saved. On a first start they are true, window 0 and
        // position 0.
        player.P(playWhenReady);
        player.U(resumeWindow, resumePosition);
        player.d0(new k1.a_2() {

            public void A(v1 timeline, int reason) {
                j1.o(this, timeline, reason);
            }

            @Override
            public void D(int state) {
                // Only states 2 and 3 change the progress bar; any other state leaves it as it
                // was.
                switch (state) {
                    case 2: // buffering
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 3: // ready
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            public void E(boolean playWhenReady, int playbackState) {
                j1.e(this, playWhenReady, playbackState);
            }

            public void H(s0 trackGroups, l trackSelections) {
                j1.p(this, trackGroups, trackSelections);
            }

            public void L(boolean isLoading) {
                j1.m(this, isLoading);
            }

            public void M(h1 playbackParameters) {
                j1.f(this, playbackParameters);
            }

            public void S(boolean loadingOnline) {
                j1.a(this, loadingOnline);
            }

            public void U(boolean isLoading) {
                j1.c(this, isLoading);
            }

            public void c() {
                j1.l(this);
            }

            @Override
            public void d(int repeatMode) {
                j1.g(this, repeatMode);
            }

            public void e(boolean playWhenReady, int playbackState) {
                j1.i(this, playWhenReady, playbackState);
            }

            @Override
            public void f(int position) {
                j1.j(this, position);
            }

            @Override
            public void k(List list) {
                j1.n(this, list);
            }

            @Override
            public void m(int position) {
                j1.k(this, position);
            }

            @Override
            public void n(o0 error) {
                j1.h(this, error);
            }

            @Override
            public void q(boolean shuffleModeEnabled) {
                j1.b(this, shuffleModeEnabled);
            }

            @Override
            public void s(y0 mediaItem, int reason) {
                j1.d(this, mediaItem, reason);
            }

        });
    }

    private e0 buildMediaSource(Uri uri, String overrideExtension) {
        int type;
        // An empty override means the type comes from the URI path, and a URI without a path is
        // treated as type 3.
        if (TextUtils.isEmpty(overrideExtension)) {
            String path = uri.getPath();
            if (path == null) {
                type = 3;
            } else {
                type = f0.F(path);
            }
        } else {
            type = f0.F("." + overrideExtension);
        }
        Log.d("tyyyypeeeeee", "buildMediaSource: " + type + "url " + AppConfig.url);
        k.a_2 mediaDataSourceFactory = dataSourceFactory;

        switch (type) {
            case 0: {
                Log.d("typehere", "C.TYPE_DASH: ");
                return new DashMediaSource.Factory(mediaDataSourceFactory).a(y0.b(uri));
            }
            case 1: {
                Log.d("typehere", "C.TYPE_SS: ");
                SsMediaSource.Factory factory = new SsMediaSource.Factory(mediaDataSourceFactory);
                y0 source = y0.b(uri);
                return factory.a(source);
            }
            case 2: {
                Log.d("typehere", "C.TYPE_HLS: ");
                if (AppConfig.userAgent!=null) {
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                    String userAgent = AppConfig.userAgent;
                    ((c.d.b.a.c2.r) factory.f).d = userAgent;
                    return factory.a(y0.b(uri));
                } else  {
                    return new HlsMediaSource.Factory(dataSourceFactory).a(y0.b(uri));
                }

            }
            case 3: {
                Log.d("typehere", "C.TYPE_OTHER: "+type+uri);
                // The branches below are tried in order, so a URL containing both ".mp4" and
                // "m3u8" takes the first one.
                if (uri.toString().contains(".mp4")||uri.toString().contains(".wmv")||
                        uri.toString().contains(".mp3")||uri.toString().contains(".mkv")||
                        uri.toString().contains(".flv")) {
                    c.d.b.a.d2.f extractorsFactory = new c.d.b.a.d2.f();
                    c.d.b.a.c2.r drmSessionManagerProvider = new c.d.b.a.c2.r();
                    c.d.b.a.l2.u loadErrorHandlingPolicy = new c.d.b.a.l2.u();
                    y0 source = y0.b(uri);
                    Objects.requireNonNull(source.b);
                    return new k0(source, mediaDataSourceFactory, extractorsFactory,
                            drmSessionManagerProvider.b(source), loadErrorHandlingPolicy, 1048576);
                } else if (uri.toString().contains("&c=MA&")||uri.toString().contains("m3u8")||uri.toString().contains("RED_")){
                    Log.d("type", "buildMediaSource: 1");
                    y0 source = y0.b(uri);
                    String userAgent = f0.D(this, AppConfig.userAgent);
                    t defaultHttpDataSourceFactory = new t(userAgent, null, 8000,8000,true);
                    r defaultDataSourceFactory = new r(this, null, defaultHttpDataSourceFactory);
                    HlsMediaSource.Factory hlsMAFactory = new HlsMediaSource.Factory(defaultDataSourceFactory);
                    return   hlsMAFactory.a(source);


                } else {

                    // A null or empty user agent is replaced and written back to
                    // AppConfig.userAgent, so later calls reuse it.
                    if (AppConfig.userAgent == null || AppConfig.userAgent.equals("") ) {
                        AppConfig.userAgent = f0.D(this, getString(R.string.app_name));
                    }
                    Log.d("type", "buildMediaSource: 2");
                    // Only URLs starting with "http", which includes https, are built here. Other
                    // type 3 URLs fall out of the switch to the toast and the exception.
                    if (String.valueOf(uri).startsWith("http")) {
                        w.a_2 httpFactory = new t(AppConfig.userAgent);
                        // Headers are a JSON object mapping names to values. Null or empty means
                        // none are added.
                        if (AppConfig.headers!=null&&!AppConfig.headers.equals("")){
                            try {
                                JSONObject headers = new JSONObject(AppConfig.headers);
                                JSONArray headerNames = headers.names();
                                for(int i = 0 ; i< headers.length(); i++){
                                    // Range and User-Agent are skipped, compared
                                    // case-insensitively, so the JSON cannot override them.
                                    if (headerNames != null && !headerNames.getString(i).toLowerCase(Locale.ENGLISH).equals("range") && !headerNames.getString(i).toLowerCase(Locale.ENGLISH).equals("user-agent")) {
                                        w.g requestProperties = httpFactory.a;
                                        String name = headerNames.getString(i);
                                        // Values are taken with toString, so numeric or boolean
                                        // JSON values are sent as their text.
                                        String value = headers.get(headerNames.getString(i)).toString();
                                        synchronized (requestProperties) {
                                            requestProperties.b = null;
                                            requestProperties.a.put(name, value);
                                        }
                                    }

                                }
                            } catch (JSONException e) {

                                // Malformed header JSON stops at the failing entry. Headers added
                                // before it stay, and the source is still built.
                                e.printStackTrace();
                            }
                        }

                        c.d.b.a.d2.f extractorsFactory = new c.d.b.a.d2.f();
                        c.d.b.a.l2.u loadErrorHandlingPolicy = new c.d.b.a.l2.u();
                        Log.d("connnn", "m20408a: ");
                        y0.c_2 mediaItemBuilder = new y0.c_2();
                        mediaItemBuilder.b = uri;
                        y0 mediaItem = mediaItemBuilder.a();
                        Objects.requireNonNull(mediaItem.b);
                        y0.g playbackProperties = mediaItem.b;
                        Object tag = playbackProperties.h;
                        return new c.d.b.a.h2.u(playbackProperties.a, httpFactory, extractorsFactory,
                                loadErrorHandlingPolicy, null, 1048576, tag, null);
                    }

                }
            }
        }
        // Reached for any type outside 0 to 3 and for non-http type 3 URLs. The toast shows the
        // type number before the throw.
        Toast.makeText( this,""+type,Toast.LENGTH_SHORT).show();

        throw new IllegalStateException("Unsupported type: " + type);

    }

    /**
     * Requests the ad config and, on a valid response, shows an interstitial and starts the ad
     * timer. No outcome leaves this method: errors only produce a log line, and exceptions while
     * building or queueing the request are dropped.
     */
    public void fetchAdConfig() {

        try {


            c.a.c.x.k adsConfigRequest = new c.a.c.x.k(0, Decryptor.decrypt("F308F95C970B5D5330854CB96E39AE985A0F87185774D34E83FB71BF9FB91661E6DFD3C5A4ECC2872CEA443630C8AE913E9FDCB14BCD9539F9A95DD6A3118B31179D159E1C50A8403E1051B9678AC1CF73E0500AB784CF4C1EFCF42BB98DA3A0"), new c.a.c.q.b_2() {
                @Override
                public void a(Object response) {

                    String adConfigResponse = (String) response;
                    try {
                        JSONObject object = new JSONObject(adConfigResponse);
                        // The element read here is discarded. The call only makes a response
                        // without a non-empty "ALL_ADS" array throw, which skips both the ads and
                        // the timer below.
                        object.getJSONArray("ALL_ADS").getJSONObject(0);
                        // The timer is kept in adTimer so onBackPressed can cancel it. It is
                        // passed 60000L and 1000L.
                        prepareAds(PlayerActivity.this);

                        //method for adLoader timeout
                        adTimer = new AdCountDownTimer(PlayerActivity.this, 60000L, 1000L).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new c.a.c.q.a_2() {
                @Override
                public void a(c.a.c.u error) {

                    // Only the chosen message is logged. c.a.c.k, c.a.c.a_2 and c.a.c.m keep the
                    // connection message, and any unlisted error type ends as null.
                    boolean noConnection = error instanceof c.a.c.k;
                    String message = "Cannot connect to Internet...Please check your connection!";

                    if (!noConnection) {
                        if (error instanceof s) {
                            message = "The server could not be found. Please try again after some time!!";

                        } else if (!(error instanceof c.a.c.a_2)) {
                            if (error instanceof n) {
                                message = "Parsing error! Please try again after some time!!";

                            } else if (!(error instanceof c.a.c.m)) {
                                message = error instanceof c.a.c.t
                                        ? "Connection TimeOut! Please check your internet connection." : null;

                            }
                        }
                    }



                    Log.d("messageaa", "onErrorResponse: " + message);
                }
            });

            m.A(this).a(adsConfigRequest);
        } catch (Exception e) {

        }


    }

    public final void initDashPlayer() {

        playerView = findViewById(R.id.player_view);
        playerView.setUseController(true);

        // An existing player is kept, so only the first call applies the track limits below. The
        // listener and media source are still added on every call.
        if (player == null) {
            f trackSelector = new f(this);

            f.c_2 current = trackSelector.e.get();
            SparseArray overrides = current.K;
            // Overrides and disabled flags are copied so the new parameters share no mutable maps
            // with the current ones.
            SparseArray overridesCopy = new SparseArray<>();
            for (int i = 0; i < overrides.size(); i++) {
                overridesCopy.put(overrides.keyAt(i), new HashMap<>((Map) overrides.valueAt(i)));
            }
            SparseBooleanArray rendererDisabledFlags = current.L.clone();
            // current parameters with the maximum video size limited to 1279x719
            trackSelector.h(new f.c_2(1279, 719, current.l, current.m, current.n, current.o, current.p,
                    current.q_2, current.r, current.s, current.t, current.u, current.v, current.w, current.x,
                    current.c_4, current.d, current.y, current.z, current.A, current.B, current.C, current.D,
                    current.E, current.e, current.f, current.g, current.h, current.F, current.G, current.H,
                    current.I, current.J, overridesCopy, rendererDisabledFlags));
            t1.b_2 builder = new t1.b_2(this);
            m.r(!builder.q_2);
            builder.d = trackSelector;
            player = builder.a();
        }

        playerView.setPlayer(player);
        player.P(playWhenReady);
        player.U(resumeWindow, resumePosition);
        player.d0(new k1.a_2() {

            public void A(v1 timeline, int reason) {
                j1.o(this, timeline, reason);
            }

            @Override
            public void D(int state) {
                switch (state) {
                    case 2: // buffering
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 3: // ready
                        progressBar.setVisibility(View.INVISIBLE);


                        break;
                }
            }

            public void E(boolean playWhenReady, int playbackState) {
                j1.e(this, playWhenReady, playbackState);
            }

            public void H(s0 trackGroups, l trackSelections) {
                j1.p(this, trackGroups, trackSelections);
            }

            public void L(boolean isLoading) {
                j1.m(this, isLoading);
            }

            public void M(h1 playbackParameters) {
                j1.f(this, playbackParameters);
            }

            public void S(boolean loadingOnline) {
                j1.a(this, loadingOnline);
            }

            public void U(boolean isLoading) {
                j1.c(this, isLoading);
            }

            public void c() {
                j1.l(this);
            }

            @Override
            public void d(int repeatMode) {
                j1.g(this, repeatMode);
            }

            public void e(boolean playWhenReady, int playbackState) {
                j1.i(this, playWhenReady, playbackState);
            }

            @Override
            public void f(int position) {
                j1.j(this, position);
            }

            @Override
            public void k(List list) {
                j1.n(this, list);
            }

            @Override
            public void m(int position) {
                j1.k(this, position);
            }

            @Override
            public void n(o0 error) {
                j1.h(this, error);
            }

            @Override
            public void q(boolean shuffleModeEnabled) {
                j1.b(this, shuffleModeEnabled);
            }

            @Override
            public void s(y0 mediaItem, int reason) {
                j1.d(this, mediaItem, reason);
            }
        });
        Uri videoUri = Uri.parse("" + AppConfig.url);

        // This source uses its own data source factory, without the bandwidth meter built in the
        // other paths.
        r r1 = new r(this, "exoplayer", null);
        DashMediaSource.Factory factory = new DashMediaSource.Factory(r1);
        y0.c_2 mediaItemBuilder = new y0.c_2();
        mediaItemBuilder.b = videoUri;
        // The DASH MIME type is set explicitly, so the format does not depend on the URL.
        mediaItemBuilder.c_4 = "application/dash+xml";
        mediaItemBuilder.u = null;
        DashMediaSource mediaSource = factory.a(mediaItemBuilder.a());

        player.h(mediaSource, false);


    }

    /**
     * Uses the url argument, not videoUrl. A null url gives an item with a null URI.
     */
    public final void initHlsPlayer(String url) {

        playerView = findViewById(R.id.player_view);
        playerView.setUseController(true);

        playerView.setPlayer(player);


        Context context = getApplicationContext();
        int timeToFirstByte = 2000;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode;
        if (telephonyManager != null && !TextUtils.isEmpty(countryCode = telephonyManager.getNetworkCountryIso())) {
            if (countryCode != null) {
                countryCode = countryCode.toUpperCase(Locale.US);
            }
        } else {
            countryCode = Locale.getDefault().getCountry();
            if (countryCode != null) {
                countryCode = countryCode.toUpperCase(Locale.US);
            }
        }
        q countryList = p.n.h(countryCode);
        if(countryList.isEmpty()) {
            int defautCountryIndex = 2;
            countryList = q.x(defautCountryIndex,defautCountryIndex,defautCountryIndex,defautCountryIndex,defautCountryIndex);
        }
        HashMap initialBitrateEstimates = new HashMap<>(6);
        Long defaultBitrate = 1000000L;
        initialBitrateEstimates.put(0, defaultBitrate);
        initialBitrateEstimates.put(2, (Long) p.o.get((int)countryList.get(0)));
        initialBitrateEstimates.put(3, (Long) p.p_2.get((int)countryList.get(1)));
        initialBitrateEstimates.put(4, (Long) p.q_2.get((int)countryList.get(2)));
        initialBitrateEstimates.put(5, (Long) p.r_2.get((int)countryList.get(3)));
        initialBitrateEstimates.put(9, (Long) p.s_2.get((int)countryList.get(4)));
        initialBitrateEstimates.put(7, (Long) p.o.get((int)countryList.get(0)));


        c.d.b.a.m2.f clock = c.d.b.a.m2.f.a;
        p bandwidthMeter = new p(context,
                initialBitrateEstimates, timeToFirstByte,
                clock, true);
        dataSourceFactory = new r(
                this, f0.D(this, "DashPlayer"), bandwidthMeter);
        // extractor factory with TS payload reader flags 9
        c.d.b.a.h2.x0.g hlsExtractorFactory =
                new c.d.b.a.h2.x0.g(9, true);

        HlsMediaSource.Factory hlsMAFactory = new HlsMediaSource.Factory(dataSourceFactory);
        hlsMAFactory.b = hlsExtractorFactory;

        t1.b_2 builder = new t1.b_2(this);
        m.r(!builder.q_2);
        builder.e = hlsMAFactory;
        player = builder.a();

        playerView.setPlayer(player);
        player.d0(new k1.a_2() {

            public void A(v1 timeline, int reason) {
                j1.o(this, timeline, reason);
            }

            @Override
            public void D(int state) {
                switch (state) {
                    case 2: // buffering
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 3: // ready
                        progressBar.setVisibility(View.INVISIBLE);


                        break;
                }
            }

            public void E(boolean playWhenReady, int playbackState) {
                j1.e(this, playWhenReady, playbackState);
            }

            public void H(s0 trackGroups, l trackSelections) {
                j1.p(this, trackGroups, trackSelections);
            }

            public void L(boolean isLoading) {
                j1.m(this, isLoading);
            }

            public void M(h1 playbackParameters) {
                j1.f(this, playbackParameters);
            }

            public void S(boolean loadingOnline) {
                j1.a(this, loadingOnline);
            }

            public void U(boolean isLoading) {
                j1.c(this, isLoading);
            }

            public void c() {
                j1.l(this);
            }

            @Override
            public void d(int repeatMode) {
                j1.g(this, repeatMode);
            }

            public void e(boolean playWhenReady, int playbackState) {
                j1.i(this, playWhenReady, playbackState);
            }

            @Override
            public void f(int position) {
                j1.j(this, position);
            }

            @Override
            public void k(List list) {
                j1.n(this, list);
            }

            @Override
            public void m(int position) {
                j1.k(this, position);
            }

            @Override
            public void n(o0 error) {
                j1.h(this, error);
            }

            @Override
            public void q(boolean shuffleModeEnabled) {
                j1.b(this, shuffleModeEnabled);
            }

            @Override
            public void s(y0 mediaItem, int reason) {
                j1.d(this, mediaItem, reason);
            }
        });


        y0.c_2 mediaItemBuilder = new y0.c_2();
        mediaItemBuilder.b = url == null ? null : Uri.parse(url);
        y0 mediaItem = mediaItemBuilder.a();
        player.s();
        Objects.requireNonNull(player.k);
        p0 internalPlayer = player.d;
        Objects.requireNonNull(internalPlayer);
        internalPlayer.i(Collections.singletonList(mediaItem), true);
        player.P(playWhenReady);
        // Restores the state saved by releasePlayer once the item is set.
        player.U(resumeWindow, resumePosition);
        player.N();

    }
    /**
     * True hides the status and navigation bars in sticky immersive mode and lays out behind them.
     * False clears every system UI flag, not only these.
     */
    public void setFullscreenUi(boolean isFullscreen) {
        if(isFullscreen) {
            getWindow().getDecorView().setSystemUiVisibility(
                    (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));

        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);

        }
    }
}
