/*
 * Plays the one video whose URL is in AppConfig.url with ExoPlayer. It uses one of three players:
 * a DASH player, an HLS player with its own TS extractor, or a general player whose source type
 * buildMediaSource infers from the URL. onCreate and onResume pick the player by substrings of the
 * URL. releasePlayer stores the window, position and play-when-ready flag, and each init method
 * reads them back so playback resumes. A back press releases the player and requests an ad config
 * over Volley; a valid config shows an interstitial through the application object and starts an
 * ad timer, and with ads loaded leaveAfterAdWait returns to MainActivity when that wait ends.
 */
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import c.ads.helper.Decryptor;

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
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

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
import video.app.util.PlayerEventListener;
import video.player.stream.config.AppConfig;

public class PlayerActivity extends AppCompatActivity  {
    public PlayerView playerView;
    public SimpleExoPlayer player;
    /**
     * Records which mode the fullscreen button last applied; it starts false, so the first tap
     * switches to landscape.
     */
    public boolean isFullscreen = false;
    /**
     * Built by initializePlayer and initHlsPlayer and read by buildMediaSource, so it must be
     * assigned before buildMediaSource runs; initDashPlayer uses a separate factory instead.
     */
    public DataSource.Factory dataSourceFactory;
    /**
     * Saved by releasePlayer and reapplied when a player is rebuilt, so a paused video stays
     * paused after the player is recreated.
     */
    public boolean playWhenReady = true;
    /**
     * Saved by releasePlayer together with resumePosition (milliseconds) and passed to seekTo by
     * every init method; both start at zero, so a first run plays from the beginning.
     */
    public int resumeWindow = 0;
    public long resumePosition = 0L;
    public ImageView fullscreenButton;
    public ProgressBar progressBar;
    public MyApplication app;
    /**
     * When set, a back press does not leave at once but waits for the ad flow; leaveAfterAdWait
     * also requires it.
     */
    public boolean adsLoaded;
    /**
     * Assigned when a valid ad config arrives; a back press without ads cancels it before leaving.
     */
    public CountDownTimer adTimer = null;
    /**
     * Set by the first back press so that later presses do nothing; leaveAfterAdWait acts only
     * once it is set.
     */
    public boolean isExiting;

    /**
     * Copied from AppConfig.url in onCreate; onResume checks it for ".ts" when choosing the player
     * to rebuild.
     */
    public String videoUrl;

    /**
     * Assigned only by initializePlayer; initDashPlayer builds a local selector of its own.
     */
    public DefaultTrackSelector trackSelector;

    /**
     * Static helper that caches the application object in the activity and shows one interstitial,
     * chosen by comparing app.networkAd case-insensitively with the app's three network codes; if
     * none matches, no ad is shown.
     */
    public static void prepareAds(PlayerActivity activity) {
        activity.app = (MyApplication) activity.getApplicationContext();
        if (activity.app.networkAd.equalsIgnoreCase(activity.app.networkCodeAdmob)) {
            activity.app.showAdmobInterstitial();
        } else if (activity.app.networkAd.equalsIgnoreCase(activity.app.networkCodeFacebook)) {
            activity.app.showFacebookInterstitial();
        } else if (activity.app.networkAd.equalsIgnoreCase(activity.app.networkCodeRandom)) {
            // The random branch shows the interstitial of whichever network randomNetwork()
            // returns.
            activity.app.showRandomInterstitial(activity.app.randomNetwork());
        }
    }

    /**
     * Stores position, window and the start flag before releasing, so the next init call can
     * resume; it does nothing when no player exists, which leaves the last saved values in place.
     */
    public final void releasePlayer() {
        if (player != null) {
            resumePosition = player.getCurrentPosition();
            resumeWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Released first, so playback stops even while the ad config request is still pending.
        releasePlayer();
        if (!isExiting) {
            isExiting = true;
            // With ads loaded the activity neither navigates nor finishes here: leaveAfterAdWait
            // does, when the config's timer is up or the config fails or is invalid.
            if (adsLoaded) {
                fetchAdConfig();
            } else {
                if (adTimer!=null) {
                    adTimer.cancel();
                }

                Intent adIntent = new Intent(PlayerActivity.this, MainActivity.class);
                // The config request is queued even on this path, and leaving does not wait for
                // it.
                fetchAdConfig();
                startActivity(adIntent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        fullscreenButton = findViewById(R.id.exo_fullscreen);
        // Each tap flips orientation, resize mode and system UI together, so the three always
        // agree with isFullscreen.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullscreen) {
                    // Fit keeps the whole frame visible in portrait, while fill in landscape
                    // stretches the video over the view and ignores its aspect ratio.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    isFullscreen = false;
                    setFullscreenUi(isFullscreen);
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
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            actionBar.hide();
        }
        progressBar = findViewById(R.id.progressbar);
        videoUrl = AppConfig.url;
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
        // Released without saving the position, since the activity is going away and will not
        // rebuild this player.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Util.SDK_INT is compared with 23 in onPause, onStop and onResume, so exactly one of onPause and
        // onStop releases the player. On the lower side onResume always rebuilds; on the higher
        // side it rebuilds only when the player is gone.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT <= 23 || player == null) {
            releasePlayer(); // on the lower side the player built by onCreate is still here
            // Uses the same routing as onCreate, so the rebuilt player is the same kind as the
            // first and resumes from the saved window and position.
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
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    /**
     * Builds the general player and attaches it to the view. It then gives the player a single
     * source from buildMediaSource, restores the saved state and prepares it. It may throw
     * IllegalStateException through buildMediaSource when the URL matches no supported type.
     */
    public final void initializePlayer() {
        playerView = findViewById(R.id.player_view);
        playerView.setUseController(true);
        trackSelector = new DefaultTrackSelector(this);
        DefaultTrackSelector.ParametersBuilder parameters = new DefaultTrackSelector.ParametersBuilder(this);
        parameters.setRendererDisabled(2, false);
        trackSelector.setParameters(parameters.build());
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
        builder.setTrackSelector(trackSelector);
        player = builder.build();
        playerView.setPlayer(player);


        Context context = getApplicationContext();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode;
        // The country comes from the mobile network when the telephony service reports one,
        // otherwise from the default locale, and is uppercased in both cases, e.g. "in" becomes
        // "IN".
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
        // The country code seeds the meter's starting bitrate estimate before any transfer has
        // been measured, and the meter is handed to the data source factory so that it can measure
        // the transfers.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context)
                .setInitialBitrateEstimate(countryCode).setSlidingWindowMaxWeight(DefaultBandwidthMeter.DEFAULT_SLIDING_WINDOW_MAX_WEIGHT).build();
        // buildMediaSource reads this field, so it has to be assigned before the call below.
        dataSourceFactory = new DefaultDataSourceFactory(
                this, Util.getUserAgent(this, "DashPlayer"), bandwidthMeter);
        Uri videoUri = Uri.parse(AppConfig.url);
        List<MediaSource> mediaSources = new ArrayList<>();
        // The whole URL is passed as overrideExtension, so it is never empty here and Util.inferContentType
        // receives "." plus the URL. For example, "v.mp4" becomes ".v.mp4".
        MediaSource mediaSource = buildMediaSource(videoUri, String.valueOf(videoUri));
        mediaSources.add(mediaSource);
        // The first call resets the position. setMediaSource then replaces the playlist with the
        // same source without resetting it, and the seekTo below applies the saved window and
        // position.
        player.setMediaSources(mediaSources, true);
        player.setMediaSource(mediaSource, false);
        player.addListener(new PlayerEventListener(PlayerActivity.this));
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(resumeWindow, resumePosition);
        // Shows the progress bar while buffering and hides it once ready; every other state leaves
        // the bar as it was.
        player.addListener(new Player.EventListener() {

            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    case 2: // buffering
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 3: // ready
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
        // prepare comes last, after the source, the start flag and the seek are in place.
        player.prepare();
    }

    /**
     * Maps the inferred content type to a media source. DASH, SS and HLS use the dataSourceFactory
     * field. C.TYPE_OTHER is split by URL substrings into three cases: a progressive source for
     * known container extensions, an HLS source over a fresh HTTP factory, or, for http URLs, a
     * progressive source carrying the configured headers. Anything else leaves the switch and ends
     * in the exception at the bottom.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        int type;
        // An empty override means the type comes from the URI path, and a URI without a path is
        // treated as C.TYPE_OTHER.
        if (TextUtils.isEmpty(overrideExtension)) {
            String path = uri.getPath();
            if (path == null) {
                type = C.TYPE_OTHER;
            } else {
                type = Util.inferContentType(path);
            }
        } else {
            type = Util.inferContentType("." + overrideExtension);
        }
        Log.d("tyyyypeeeeee", "buildMediaSource: " + type + "url " + AppConfig.url);
        DataSource.Factory mediaDataSourceFactory = dataSourceFactory;

        switch (type) {
            case C.TYPE_DASH: {
                Log.d("typehere", "C.TYPE_DASH: ");
                return new DashMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            }
            case C.TYPE_SS: {
                Log.d("typehere", "C.TYPE_SS: ");
                SsMediaSource.Factory factory = new SsMediaSource.Factory(mediaDataSourceFactory);
                MediaItem source = MediaItem.fromUri(uri);
                return factory.createMediaSource(source);
            }
            case C.TYPE_HLS: {
                Log.d("typehere", "C.TYPE_HLS: ");
                // With a null AppConfig.userAgent the same HLS source is built, just without a DRM
                // user agent.
                if (AppConfig.userAgent!=null) {
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                    String userAgent = AppConfig.userAgent;
                    factory.setDrmUserAgent(userAgent);
                    return factory.createMediaSource(MediaItem.fromUri(uri));
                } else  {
                    return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                }

            }
            case C.TYPE_OTHER: {
                Log.d("typehere", "C.TYPE_OTHER: "+type+uri);
                if (uri.toString().contains(".mp4")||uri.toString().contains(".wmv")||
                        uri.toString().contains(".mp3")||uri.toString().contains(".mkv")||
                        uri.toString().contains(".flv")) {
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
                    DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                    MediaItem source = MediaItem.fromUri(uri);
                    // fromUri sets a URI, so playbackProperties is present here; the check would
                    // throw a NullPointerException otherwise.
                    Objects.requireNonNull(source.playbackProperties);
                    return new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory)
                            .setDrmSessionManager(drmSessionManagerProvider.get(source)).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                            .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(source);
                } else if (uri.toString().contains("&c=MA&")||uri.toString().contains("m3u8")||uri.toString().contains("RED_")){
                    Log.d("type", "buildMediaSource: 1");
                    MediaItem source = MediaItem.fromUri(uri);
                    String userAgent = Util.getUserAgent(this, AppConfig.userAgent);
                    DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
                    DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, null, defaultHttpDataSourceFactory);
                    HlsMediaSource.Factory hlsMAFactory = new HlsMediaSource.Factory(defaultDataSourceFactory);
                    return   hlsMAFactory.createMediaSource(source);


                } else {

                    // A null or empty agent is replaced and written back into AppConfig.userAgent,
                    // so later calls reuse the one built from the app name.
                    if (AppConfig.userAgent == null || AppConfig.userAgent.equals("") ) {
                        AppConfig.userAgent = Util.getUserAgent(this, getString(R.string.app_name));
                    }
                    Log.d("type", "buildMediaSource: 2");
                    // Only URIs starting with "http" get a source here; any other scheme falls out
                    // of the switch to the exception below.
                    if (String.valueOf(uri).startsWith("http")) {
                        HttpDataSource.Factory httpFactory = new DefaultHttpDataSourceFactory(AppConfig.userAgent);
                        if (AppConfig.headers!=null&&!AppConfig.headers.equals("")){
                            try {
                                JSONObject headers = new JSONObject(AppConfig.headers);
                                JSONArray headerNames = headers.names();
                                // Every header is copied except Range and User-Agent, compared in
                                // lowercase. For example {"Referer":"r","Range":"bytes=0-"} sets
                                // only Referer; headerNames is null only for an empty object, and
                                // then the loop does not run.
                                for(int i = 0 ; i< headers.length(); i++){
                                    if (headerNames != null && !headerNames.getString(i).toLowerCase(Locale.ENGLISH).equals("range") && !headerNames.getString(i).toLowerCase(Locale.ENGLISH).equals("user-agent")) {
                                        // The factory's default request properties are sent with
                                        // every request it makes, so each kept header goes with
                                        // all media requests of this source.
                                        HttpDataSource.RequestProperties requestProperties = httpFactory.getDefaultRequestProperties();
                                        String name = headerNames.getString(i);
                                        String value = headers.get(headerNames.getString(i)).toString();
                                        requestProperties.set(name, value);
                                    }

                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }

                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                        Log.d("connnn", "buildMediaSource: ");
                        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
                        mediaItemBuilder.setUri(uri);
                        MediaItem mediaItem = mediaItemBuilder.build();
                        Objects.requireNonNull(mediaItem.playbackProperties);
                        return new ProgressiveMediaSource.Factory(httpFactory, extractorsFactory)
                                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES)
                                .createMediaSource(mediaItem);
                    }

                }
            }
        }
        // Reached for any type outside the four cases, or for a C.TYPE_OTHER URI that matched no
        // container and does not start with "http"; the type is shown in a toast before the
        // exception reaches the caller.
        Toast.makeText( this,""+type,Toast.LENGTH_SHORT).show();

        throw new IllegalStateException("Unsupported type: " + type);

    }

    /**
     * Requests the ad config and, on a valid response, shows an interstitial and starts the ad
     * timer. No outcome leaves this method: errors produce a log line, and exceptions while
     * building or queueing the request are dropped; each failure ends a back press's wait.
     */
    public void fetchAdConfig() {

        try {


            // The request URL comes from Decryptor.decrypt each time a request is made; if
            // decrypting or building the request throws, the outer catch ends the back-press wait.
            StringRequest adsConfigRequest = new StringRequest(Request.Method.GET, Decryptor.decrypt("F308F95C970B5D5330854CB96E39AE985A0F87185774D34E83FB71BF9FB91661E6DFD3C5A4ECC2872CEA443630C8AE913E9FDCB14BCD9539F9A95DD6A3118B31179D159E1C50A8403E1051B9678AC1CF73E0500AB784CF4C1EFCF42BB98DA3A0"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    String adConfigResponse = response;
                    try {
                        JSONObject object = new JSONObject(adConfigResponse);
                        // Used only as a check: a body that is not JSON, or that lacks ALL_ADS, or
                        // whose ALL_ADS is empty (e.g. {"ALL_ADS":[]}), throws JSONException
                        // before any ad is shown.
                        object.getJSONArray("ALL_ADS").getJSONObject(0);
                        prepareAds(PlayerActivity.this);

                        //method for adLoader timeout
                        adTimer = new AdCountDownTimer(PlayerActivity.this, 60000L, 1000L).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        leaveAfterAdWait();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Only the chosen message is logged. NetworkError, AuthFailureError and NoConnectionError keep the
                    // connection message, and any unlisted error type ends as null.
                    boolean noConnection = error instanceof NetworkError;
                    String message = "Cannot connect to Internet...Please check your connection!";

                    if (!noConnection) {
                        // For example a ServerError logs the server message, a ParseError the
                        // parsing message and a TimeoutError the time-out message.
                        if (error instanceof ServerError) {
                            message = "The server could not be found. Please try again after some time!!";

                        } else if (!(error instanceof AuthFailureError)) {
                            if (error instanceof ParseError) {
                                message = "Parsing error! Please try again after some time!!";

                            } else if (!(error instanceof NoConnectionError)) {
                                message = error instanceof TimeoutError
                                        ? "Connection TimeOut! Please check your internet connection." : null;

                            }
                        }
                    }



                    Log.d("messageaa", "onErrorResponse: " + message);
                    // Every error ends the back-press wait, whatever message was chosen.
                    leaveAfterAdWait();
                }
            });

            // Each call creates a new request queue for this single request.
            Volley.newRequestQueue(this).add(adsConfigRequest);
        } catch (Exception e) {
            leaveAfterAdWait();
        }


    }

    /**
     * Ends the wait of a back press with ads loaded, when the ad timer is up or the ad config fails,
     * by leaving as a back press without ads does.
     */
    public void leaveAfterAdWait() {
        // isFinishing() becomes true after finish(), so a second call from the timer or a late
        // error cannot start MainActivity twice.
        if (isExiting && adsLoaded && !isFinishing()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Builds or reuses a player and restores the saved state. It then plays AppConfig.url as DASH
     * through a DashMediaSource and prepares the player.
     */
    public final void initDashPlayer() {

        playerView = findViewById(R.id.player_view);
        playerView.setUseController(true);

        // An existing player is reused with its current selector; only a newly built one gets the
        // video size limit below.
        if (player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
            // current parameters with the maximum video size limited to 1279x719
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSize(1279, 719));
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
            builder.setTrackSelector(trackSelector);
            player = builder.build();
        }

        playerView.setPlayer(player);
        // The start flag and the seek are set before the source, and setMediaSource with false
        // keeps that seek position instead of returning to the start.
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(resumeWindow, resumePosition);
        player.addListener(new Player.EventListener() {

            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    case 2: // buffering
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 3: // ready
                        progressBar.setVisibility(View.INVISIBLE);


                        break;
                }
            }
        });
        Uri videoUri = Uri.parse("" + AppConfig.url);

        // Has its own factory, with user agent "exoplayer" and no bandwidth meter, rather than the
        // dataSourceFactory field.
        DefaultDataSourceFactory dashDataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer", null);
        DashMediaSource.Factory factory = new DashMediaSource.Factory(dashDataSourceFactory);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(videoUri);
        // The explicit MIME type marks the item as DASH whatever the URL ends with.
        mediaItemBuilder.setMimeType("application/dash+xml");
        mediaItemBuilder.setTag(null);
        DashMediaSource mediaSource = factory.createMediaSource(mediaItemBuilder.build());

        player.setMediaSource(mediaSource, false);
        player.prepare();


    }

    /**
     * Always builds a new player whose media source factory is an HLS factory using the custom
     * extractor. It then plays the given URL as the only item, restoring the saved window,
     * position and start flag.
     */
    public final void initHlsPlayer(String url) {

        playerView = findViewById(R.id.player_view);
        playerView.setUseController(true);

        playerView.setPlayer(player);


        Context context = getApplicationContext();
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
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context)
                .setInitialBitrateEstimate(countryCode).setSlidingWindowMaxWeight(DefaultBandwidthMeter.DEFAULT_SLIDING_WINDOW_MAX_WEIGHT).build();
        dataSourceFactory = new DefaultDataSourceFactory(
                this, Util.getUserAgent(this, "DashPlayer"), bandwidthMeter);
        // extractor factory with TS payload reader flags 9
        DefaultHlsExtractorFactory hlsExtractorFactory =
                new DefaultHlsExtractorFactory(9, true);

        HlsMediaSource.Factory hlsMAFactory = new HlsMediaSource.Factory(dataSourceFactory);
        hlsMAFactory.setExtractorFactory(hlsExtractorFactory);

        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
        // With the HLS factory as the player's media source factory, every MediaItem given to
        // setMediaItems is built as an HLS source, whatever its URL.
        builder.setMediaSourceFactory(hlsMAFactory);
        player = builder.build();

        playerView.setPlayer(player);
        player.addListener(new Player.EventListener() {

            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    case 2: // buffering
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 3: // ready
                        progressBar.setVisibility(View.INVISIBLE);


                        break;
                }
            }
        });


        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        // A null url gives an item without a URI.
        mediaItemBuilder.setUri(url == null ? null : Uri.parse(url));
        MediaItem mediaItem = mediaItemBuilder.build();
        // true resets the position; the seekTo that follows restores the saved one before prepare.
        player.setMediaItems(Collections.singletonList(mediaItem), true);
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(resumeWindow, resumePosition);
        player.prepare();

    }
    /**
     * Fullscreen hides the status and navigation bars in sticky immersive mode, with layout flags
     * that keep the content laid out as if the bars were absent.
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
            // Zero clears every flag, which brings back the status and navigation bars.
            getWindow().getDecorView().setSystemUiVisibility(0);

        }
    }
}
