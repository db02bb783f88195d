/*
 * Robolectric tests that drive PlayerLauncher.launchPlayer from a plain themed activity with fixed
 * media data: number "5", name "Five", type "m3u8", a Referer header and user agent "TestAgent".
 * Each test checks which activity, service, dialog or toast a player type leads to. Shadows of the
 * package manager register installed apps and URL handlers, and the main looper is advanced by
 * hand to release delayed work. The service tests then build the started services from their
 * intents and inspect their players, windows, notifications and timers.
 */
package com.media.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.net.liveblob.R;
import com.net.liveblob.playertype.BackgroundPlayer;
import com.net.liveblob.playertype.MainPlayer;
import com.net.liveblob.playertype.PopupPlayer;
import com.net.liveblob.playertype.WebPlayer;
import com.net.liveblob.service.SleepModeService;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the bare activity the app theme, which the dialogs the launcher shows on it are
        // built with.
        screen.setTheme(R.style.AppTheme);
    }

    /**
     * Every launch shares the media data and varies only type, control flag and URL; the header
     * JSON is what later appears as a Referer header in WebView and MX Player intents.
     */
    private void launch(String type, String control, String url) {
        PlayerLauncher.launchPlayer(screen, type, control, "5", "Five", url, "m3u8", "{\"Referer\":\"http://ref/\"}", "TestAgent");
    }

    /**
     * Pops the next activity intent the screen started, or null when none is left, which lets a
     * test assert that nothing was launched.
     */
    private Intent next() {
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Registers the package as installed, which is what the launcher's installed-app checks see.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Registers a viewer activity answering ACTION_VIEW for the scheme, so such intents resolve
     * once activity checking is on.
     */
    private void handle(String scheme) {
        ComponentName viewer = new ComponentName("com.viewer", "com.viewer." + scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void actionViewOpensTheUriOrOffersTheMissingApp() {
        // A plain URL with actionview is opened as the intent data, with no toast.
        launch("actionview", "false", "https://cams.example.org/harbour/live");
        assertEquals("https://cams.example.org/harbour/live", next().getDataString());
        assertNull(ShadowToast.getLatestToast());

        // From here on, starting an intent that no registered activity can handle throws, so the
        // handlers below decide what may open.
        shadowOf(app).checkActivities(true);
        handle("other");
        handle("market");
        // The "package#uri" form names an app that is not installed yet, so an install dialog
        // appears; its positive button opens the market details page for that package.
        launch("actionview", "false", "com.other.app#other://channel/1");
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.other.app", next().getDataString());

        // Once the package exists, only the part after '#' is opened.
        install("com.other.app");
        launch("actionview", "false", "com.other.app#other://channel/1");
        assertEquals("other://channel/1", next().getDataString());
        assertNull(ShadowToast.getLatestToast());

        // applaunch with "a#b" is refused with the incompatible-content toast and starts no
        // activity.
        launch("applaunch", "false", "a#b");
        assertEquals(app.getString(R.string.playertypes_IncompatibleContent), ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void openBrowserUsesACustomTabTheViewerOrTheWebFallbacks() {
        shadowOf(app).checkActivities(true);
        handle("https");
        // With control "true" and an https handler, the URL opens as a Custom Tab, which its
        // session extra marks.
        launch("openbrowser", "true", "https://site/page");
        Intent tab = next();
        assertEquals("https://site/page", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        launch("openbrowser", "false", "fb://page/123");
        assertEquals("https://www.facebook.com/123", next().getDataString());
        launch("openbrowser", "false", "vnd.youtube://watch/abc");
        assertEquals("https://www.youtube.com/watch?v=abc", next().getDataString());

        // An http URL with control "false" falls back to the in-app WebPlayer, which receives the
        // URL as MediaUrl.
        launch("openbrowser", "false", "http://plain/page");
        Intent web = next();
        assertEquals(WebPlayer.class.getName(), web.getComponent().getClassName());
        assertEquals("http://plain/page", web.getStringExtra("MediaUrl"));
    }

    @Test
    public void webPlayerShowsTheUrlWithUserAgentAndHeaders() {
        launch("webplayer", "true", "https://site/live");
        Intent intent = next();
        assertEquals(WebPlayer.class.getName(), intent.getComponent().getClassName());
        // Builds the real WebPlayer from the launched intent and reads its private WebView by
        // reflection to check the URL, header and user agent it got.
        WebPlayer web = Robolectric.buildActivity(WebPlayer.class, intent).setup().get();
        WebView view = ReflectionHelpers.getField(web, "webView");
        assertEquals("https://site/live", shadowOf(view).getLastLoadedUrl());
        assertEquals("http://ref/", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals("TestAgent", view.getSettings().getUserAgentString());
    }

    @Test
    public void backgroundPlayerIsRestartedWithTheNewStreamAndPlaysIt() {
        launch("defaultserviceplayer", "true", "http://host/live.m3u8");
        // The background service is stopped first, and right after the launch no start has
        // happened yet.
        assertEquals(BackgroundPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        // 500 ms of main-looper time releases the delayed start, which carries the new URL and
        // user agent.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundPlayer.class.getName(), start.getComponent().getClassName());
        assertEquals("http://host/live.m3u8", start.getStringExtra("MediaUrl"));
        assertEquals("TestAgent", start.getStringExtra("UserAgent"));

        // Runs the service with that intent: the stream reaches its player, playback is set to
        // start, and the notification is titled with the media name.
        BackgroundPlayer service = Robolectric.buildService(BackgroundPlayer.class, start).create().startCommand(0, 1).get();
        SimpleExoPlayer player = ReflectionHelpers.getField(service, "player");
        assertEquals("http://host/live.m3u8", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
        assertEquals("Five", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());
    }

    @Test
    public void mainPlayerTypesOpenMainPlayerOrMxPlayer() {
        // All four type names open MainPlayer with the number, type and control flag passed
        // through.
        for (String type : new String[]{"defaultplayer", "mainplayer", "mediaplayer", "vitamioplayer"}) {
            launch(type, "true", "http://host/live.m3u8");
            Intent intent = next();
            assertEquals(MainPlayer.class.getName(), intent.getComponent().getClassName());
            assertEquals("5", intent.getStringExtra("MediaNo"));
            assertEquals("m3u8", intent.getStringExtra("MediaType"));
            assertEquals("true", intent.getStringExtra("PlayerControl"));
        }
        // With MX Player installed and UseMXPlayer on, mainplayer targets that package instead,
        // with the headers as a flat name/value array that ends with User-Agent.
        install("com.mxtech.videoplayer.ad");
        app.getSharedPreferences("DB", Context.MODE_PRIVATE).edit().putBoolean("UseMXPlayer", true).commit();
        launch("mainplayer", "true", "http://host/live.m3u8");
        Intent mx = next();
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        assertEquals("http://host/live.m3u8", mx.getDataString());
        assertArrayEquals(new String[]{"Referer", "http://ref/", "User-Agent", "TestAgent"}, mx.getStringArrayExtra("headers"));
    }

    @Test
    public void popupPlayerNeedsTheOverlayPermissionThenShowsTheSavedStream() {
        // Without overlay permission the popup service is still stopped but not started, and a
        // dialog's positive button opens the overlay permission settings.
        ShadowSettings.setCanDrawOverlays(false);
        launch("popupplayer", "true", "http://host/live.m3u8");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(PopupPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next().getAction());

        // With permission, the URL is saved under PopupPlayer_MediaUrl and the service started;
        // building it shows the stream loaded and the view attached to a window.
        ShadowSettings.setCanDrawOverlays(true);
        launch("popupplayer", "true", "http://host/live.m3u8");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PopupPlayer.class.getName(), start.getComponent().getClassName());
        assertEquals("http://host/live.m3u8", app.getSharedPreferences("DB", Context.MODE_PRIVATE).getString("PopupPlayer_MediaUrl", ""));
        PopupPlayer popup = Robolectric.buildService(PopupPlayer.class, start).create().startCommand(0, 1).get();
        SimpleExoPlayer player = ReflectionHelpers.getField(popup, "player");
        assertEquals("http://host/live.m3u8", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(((android.view.View) ReflectionHelpers.getField(popup, "playerView")).isAttachedToWindow());
    }

    @Test
    public void moccaPlayerStartsTheExternalPlayerOrOffersItsInstall() {
        // Without the external app a custom dialog appears; button2 opens its store page and
        // imageView2 closes the dialog.
        shadowOf(app).checkActivities(true);
        launch("moccaplayer", "true", "http://host/live.m3u8");
        Dialog dialog = ShadowDialog.getLatestDialog();
        handle("https");
        dialog.findViewById(R.id.button2).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.externalplayer", next().getDataString());
        dialog.findViewById(R.id.imageView2).performClick();
        assertFalse(dialog.isShowing());

        // With activity checking off, the explicit component can start without a registered
        // activity.
        shadowOf(app).checkActivities(false);
        install("com.example.externalplayer");
        launch("moccaplayer", "true", "http://host/live.m3u8");
        Intent external = next();
        // The installed app is started at its splash activity, with URL and user agent extras.
        assertEquals("com.example.externalplayer.splash", external.getComponent().getClassName());
        assertEquals("http://host/live.m3u8", external.getStringExtra("MediaUrl"));
        assertEquals("TestAgent", external.getStringExtra("UserAgent"));

        // Neither an unknown type nor a different string with the same hash starts an activity or
        // a service, so types are told apart by their full value.
        for (String other : new String[]{"unknowntype", "nPccaplayer"}) { // the second has moccaplayer's hash
            launch(other, "true", "http://host/live.m3u8");
            assertNull(next());
            assertNull(shadowOf(app).getNextStartedService());
        }
    }

    @Test
    public void sleepModeEndsPlaybackWhenTheTimeIsUpUnlessStoppedFirst() {
        Intent timer = new Intent(app, SleepModeService.class).putExtra("Time", 1);
        // A one-minute timer whose service is destroyed before it fires; 61 s later nothing has
        // been stopped.
        ServiceController<SleepModeService> cancelled = Robolectric.buildService(SleepModeService.class, timer).create().startCommand(0, 1);
        cancelled.destroy();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStoppedService());

        SleepModeService service = Robolectric.buildService(SleepModeService.class, timer).create().startCommand(0, 1).get();
        // At 59 s nothing has ended; 2 s more pass the 60 000 ms mark, so both player services
        // stop, the home screen starts and the service stops itself.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStoppedService());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(BackgroundPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(PopupPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
