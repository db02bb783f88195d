/*
 * Robolectric tests for MainActivity, PlayerActivity and MyApplication, run against a local
 * HttpServer that records each request's headers. Requests under /live are held until the test
 * ends, so the player stays buffering while its request is inspected. /start serves the adConfig
 * field, and every other path gets a short non-media body. AppConfig is static and shared, so
 * startServer clears url, userAgent and headers before each test, and stopServer releases held
 * requests before stopping. waitFor polls while running the main looper, because network and
 * player callbacks arrive from other threads.
 */
package com.lanviren.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import video.player.stream.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private HttpServer server;
    private final List<Headers> requests = new CopyOnWriteArrayList<>();
    /**
     * The handler reads this at request time, so a test can change it before calling
     * fetchAdConfig.
     */
    private String adConfig = "{}";
    /**
     * Counted down only by stopServer; until then each /live request blocks inside the handler.
     */
    private final CountDownLatch answer = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        // The static AppConfig fields outlive a test, so values from an earlier test would leak
        // into the next one.
        AppConfig.url = AppConfig.userAgent = AppConfig.headers = null;
        // Port 0 lets the system pick a free port, and url() reads it back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestHeaders());
            if (exchange.getRequestURI().getPath().startsWith("/live")) {
                try {
                    answer.await(); // the stream stays buffering until the test has looked
                } catch (InterruptedException ignored) {
                }
            }
            // Only /start returns the ad config; every other path answers 200 with a body that is
            // not media.
            byte[] body = (exchange.getRequestURI().getPath().equals("/start") ? adConfig : "not a stream").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Releasing the latch first frees handler threads still blocked on /live before stop(0)
        // shuts the server down.
        answer.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Tries up to 500 times, each round running 10 ms of main-looper tasks and sleeping 10 ms, so
     * about 5 seconds at most. The final assert makes a timeout fail the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void playStartsThePlayerWithTheTypedUrlAndRefusesAnEmptyOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called directly with a null View: with the URL field empty, a toast is expected and no
        // activity is started.
        main.play(null);
        assertEquals("Please Insert URL", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // play is expected to copy the text of these EditTexts into AppConfig before starting the
        // player.
        main.urlLayout.getEditText().setText("http://host/live.m3u8");
        main.userAgentLayout.getEditText().setText("Agent/1");
        main.play(null);
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://host/live.m3u8", AppConfig.url);
        assertEquals("Agent/1", AppConfig.userAgent);
    }

    @Test
    public void launchExtrasGoStraightToThePlayerAndItsRequest() throws Exception {
        // The MediaUrl, UserAgent and Headers extras are expected to make MainActivity start the
        // player at once; Headers is a JSON object of header names to values.
        Intent launch = new Intent().putExtra("MediaUrl", url("/live/a.wav")).putExtra("UserAgent", "UA")
                .putExtra("Headers", "{\"X-Token\":\"tok\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // Building PlayerActivity from the started intent makes its request reach the local
        // server, where the headers are recorded.
        Robolectric.buildActivity(PlayerActivity.class, started).setup();
        waitFor(() -> !requests.isEmpty());
        assertEquals("UA", requests.get(0).getFirst("User-Agent"));
        assertEquals("tok", requests.get(0).getFirst("X-Token"));
    }

    @Test
    public void menuOpensPrivacyMarketOrWebAndShare() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With activity checks on, starting an intent that no installed activity handles throws,
        // so the rate and update items need a registered viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.privacy));
        assertEquals(privacy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With only an https viewer, the rate item is expected to open the Play web page; once a
        // market viewer exists, checkupdate is expected to use the market URI.
        addViewer("https");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals("https://play.google.com/store/apps/details?id=com.lanviren.videoplayer",
                shadowOf(main).getNextStartedActivity().getDataString());

        addViewer("market");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.checkupdate));
        assertEquals("market://details?id=com.lanviren.videoplayer", shadowOf(main).getNextStartedActivity().getDataString());

        // Share goes through a chooser, so checks are turned off before it is opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.lanviren.videoplayer", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Registers a fake activity that handles ACTION_VIEW for one scheme in the DEFAULT category,
     * the category that implicit startActivity intents are matched against.
     */
    private static void addViewer(String scheme) throws Exception {
        ComponentName viewer = new ComponentName("com.viewer", "com.viewer." + scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /**
     * Sets only the URL; userAgent and headers keep what the test set, and the activity is built
     * without an intent, so it reads AppConfig alone.
     */
    private PlayerActivity play(String url) {
        AppConfig.url = url;
        return Robolectric.buildActivity(PlayerActivity.class).setup().get();
    }

    @Test
    public void otherHttpStreamsAreRequestedWithTheHeadersAndUserAgentAndBufferingShowsProgress() throws Exception {
        AppConfig.userAgent = "TestAgent";
        // The JSON also carries a conflicting User-Agent, a Range and a number. The assertions
        // expect AppConfig.userAgent to win, Range to be dropped, and 3 to be sent as the text
        // "3".
        AppConfig.headers = "{\"Referer\":\"http://ref/\",\"User-Agent\":\"Other\",\"Range\":\"bytes=9-\",\"X-Count\":3}";
        PlayerActivity player = play(url("/live/stream"));
        assertEquals(url("/live/stream"), player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        waitFor(() -> !requests.isEmpty());
        Headers sent = requests.get(0);
        assertEquals("TestAgent", sent.getFirst("User-Agent"));
        assertEquals("http://ref/", sent.getFirst("Referer"));
        assertEquals("3", sent.getFirst("X-Count"));
        assertNull(sent.getFirst("Range"));
        // The /live request is still held, so the player stays buffering and the progress bar is
        // expected to be visible.
        waitFor(() -> player.progressBar.getVisibility() == View.VISIBLE);
    }

    @Test
    public void mediaSourceIsChosenByTheUrl() {
        // The choice is expected to go by the path and not the query: .mpd with ".ts" only in the
        // query gives the DASH MIME type.
        assertEquals("application/dash+xml", play("http://host/manifest.mpd?x=.ts").player.getCurrentMediaItem().playbackProperties.mimeType);
        // Here ".ts" sits inside the path, and the item is expected to keep the URI and carry no
        // MIME type.
        PlayerActivity hls = play("http://host/seg.ts/index");
        assertEquals("http://host/seg.ts/index", hls.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertNull(hls.player.getCurrentMediaItem().playbackProperties.mimeType);
        assertEquals("http://host/a.m3u8", play("http://host/a.m3u8").player.getCurrentMediaItem().playbackProperties.uri.toString());
        // An empty user agent is expected to be replaced by a default that starts with "Video
        // Player/".
        AppConfig.userAgent = "";
        play("http://host/other");
        assertTrue(AppConfig.userAgent.startsWith("Video Player/"));
    }

    @Test
    public void fullscreenTogglesAndBackReturnsOnce() {
        PlayerActivity player = play("http://host/a.mp4");
        // The first click expects landscape, FILL resizing and non-zero system UI flags; the
        // second expects portrait, FIT and flags of 0.
        player.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.playerView.getResizeMode());
        assertTrue(player.getWindow().getDecorView().getSystemUiVisibility() != 0);
        player.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.playerView.getResizeMode());
        assertEquals(0, player.getWindow().getDecorView().getSystemUiVisibility());

        // Seeking to 1234 ms lets the test check that back saves the position in resumePosition.
        player.player.seekTo(0, 1234);
        player.onBackPressed();
        assertEquals(1234, player.resumePosition);
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
        // A second back on the already finishing activity is expected to start nothing more.
        player.onBackPressed();
        assertNull(shadowOf(player).getNextStartedActivity());

        PlayerActivity withAds = play("http://host/a.mp4");
        withAds.adsLoaded = true; // the ad config cannot be had, so back still leaves
        withAds.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(withAds).getNextStartedActivity().getComponent().getClassName());
        assertTrue(withAds.isFinishing());
    }

    @Test
    public void adConfigSetsUpTheChosenNetworkAndAFailureLeavesItUnset() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Java cannot open a URL with the htp scheme, so the failure path runs: networkAd stays
        // null and MainActivity still comes up without finishing.
        app.configUrl = "htp://127.0.0.1/start";
        app.fetchAdConfig();
        // Runs whatever the failed fetch posted to the main thread before networkAd is checked.
        ShadowLooper.idleMainLooper();
        assertNull(app.networkAd);
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());

        // networkAd "A" is expected to build the AdMob banner and interstitial from banner_id and
        // Interstitial_id, and to leave the Facebook banner null.
        adConfig = "{\"ADS\":{\"networkAd\":\"A\",\"banner_id\":\"b\",\"Interstitial_id\":\"i\",\"Interstitial_idf\":\"fi\","
                + "\"banner_idf\":\"fb\",\"Nativeads_idf\":\"fn\",\"Nativeads_id\":\"n\"}}";
        app.configUrl = url("/start");
        app.fetchAdConfig();
        // The fetch finishes off the main thread, so the test polls until admobBanner is set.
        waitFor(() -> app.admobBanner != null);
        assertEquals("A", app.networkAd);
        assertNotNull(app.admobInterstitial);
        assertNull(app.facebookBanner);
    }
}
