/*
 * Drives the MainPlayer activity under Robolectric, with a local HTTP server that records the
 * headers of every request it receives. It checks stream preparation, channel switching,
 * favourites, categories, volume and brightness gestures, screen modes, the sleep timer, the popup
 * handoff, exiting, reports and pausing during calls. Before each test, setUp resets Main's static
 * categories, hidden channel ids and media list, so every test starts from the same four items.
 * The player's internals are reached by reflection: the private player field, and the
 * PlayerStateListener inner class whose callbacks are called to act out ExoPlayer events.
 */
package com.net.liveblob.playertype;

import static com.net.liveblob.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.media.core.model.Category;
import com.media.core.model.MediaItem;
import com.net.liveblob.Backend;
import com.net.liveblob.R;
import com.net.liveblob.activity.Main;
import com.net.liveblob.service.SleepModeService;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences db = app.getSharedPreferences("DB", Context.MODE_PRIVATE);
    /**
     * Request headers arrive on the HTTP server's own threads while the test thread reads them, so
     * a copy-on-write list lets both sides use it without locking.
     */
    private final List<Headers> requests = new CopyOnWriteArrayList<>();
    private HttpServer streams;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url() reads the real port back from the server.
        streams = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        streams.createContext("/", exchange -> {
            requests.add(exchange.getRequestHeaders());
            // Every response has a body with token 'abc123'. Paths starting with /page get 200 and
            // all others get 404, so the stream fetches fail, but their headers are still
            // recorded.
            byte[] body = "<script>var token='abc123';</script>".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/page") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        streams.start();
        // Category "2" is listed in channelIds, and the category dialog is expected to leave it
        // out. Item 11 uses the webplayer type and is expected to be dropped from the list,
        // leaving Ten, Twelve and Thirteen at indexes 0, 1 and 2. Item 13's URL holds the TOKEN
        // placeholder, which is filled from its opener page.
        Main.categories = Arrays.asList(new Category("0", "All"), new Category("1", "News"), new Category("2", "Hidden"), new Category("3", "Sport"));
        Main.channelIds = new ArrayList<>(Arrays.asList("2"));
        Main.mediaList = new ArrayList<>(Arrays.asList(
                item("10", "Ten", "1", "mainplayer", url("/live/ten.m3u8"), ""),
                item("11", "Eleven", "1", "webplayer", url("/web"), ""),
                item("12", "Twelve", "3", "defaultplayer", url("/live/twelve.mpd"), ""),
                item("13", "Thirteen", "3", "backgroundplayer", url("/live/TOKEN.m3u8"), "token='(\\w+)'")));
    }

    @After
    public void tearDown() {
        streams.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + streams.getAddress().getPort() + path;
    }

    private MediaItem item(String no, String name, String category, String type, String url, String tokenRegex) {
        return new MediaItem(no, name, name + " channel", category, "1", "", url, "", type, "", "true",
                url("/page"), "http://referer/", "TOKEN", tokenRegex, "{\"Referer\":\"http://ref/\"}", "TestAgent");
    }

    private MainPlayer open(String no) {
        MediaItem item = null;
        for (MediaItem each : Main.mediaList) {
            if (each.getNo().equals(no)) {
                item = each;
            }
        }
        // MediaType is left empty, and the headers and user agent come from the item, so the test
        // can check that they reach the stream requests.
        Intent intent = new Intent(app, MainPlayer.class).putExtra("MediaNo", no).putExtra("MediaName", item.getName())
                .putExtra("MediaUrl", item.getUrl()).putExtra("MediaType", "").putExtra("PlayerControl", "true")
                .putExtra("Headers", item.getHeaders()).putExtra("UserAgent", item.getUserAgent());
        return Robolectric.buildActivity(MainPlayer.class, intent).setup().get();
    }

    private static SimpleExoPlayer player(MainPlayer screen) {
        // The player is private to the activity, so it is read by reflection.
        return ReflectionHelpers.getField(screen, "player");
    }

    private static String footer(MainPlayer screen) {
        return ((TextView) screen.findViewById(R.id.footerMediaName)).getText().toString();
    }

    private static int shown(MainPlayer screen) {
        // The list's filter publishes its results through the main looper, so the looper is idled
        // before the adapter's count is read.
        ShadowLooper.idleMainLooper();
        return ((ListView) screen.findViewById(R.id.MediaList)).getAdapter().getCount();
    }

    private static int imageOf(View button) {
        // Returns the resource id the button's drawable was made from, so the filled and empty
        // favourite icons can be told apart.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    /** The player's own callbacks, as ExoPlayer makes them. */
    private static Object playerEvents(MainPlayer screen) throws Exception {
        // PlayerStateListener is a non-static inner class, so its constructor takes the MainPlayer
        // it belongs to as its only argument.
        Constructor<?> listener = Class.forName(MainPlayer.class.getName() + "$PlayerStateListener").getDeclaredConstructor(MainPlayer.class);
        listener.setAccessible(true);
        return listener.newInstance(screen);
    }

    @Test
    public void openPreparesTheStreamKeepsPlayableItemsAndShowsTheFavourite() throws Exception {
        // Favourites are stored as a JSON array of item numbers; "12" makes Twelve a favourite
        // before it is opened.
        db.edit().putString("Favorites", "[\"12\"]").commit();
        MainPlayer screen = open("12");
        // The direct URL goes to the player unchanged. The first recorded request must carry the
        // item's user agent and the Referer from its headers JSON.
        assertEquals(url("/live/twelve.mpd"), player(screen).getCurrentMediaItem().playbackProperties.uri.toString());
        waitFor(() -> !requests.isEmpty());
        assertEquals("TestAgent", requests.get(0).getFirst("User-Agent"));
        assertEquals("http://ref/", requests.get(0).getFirst("Referer"));
        // Three of the four items are shown, because the webplayer item is dropped.
        assertEquals(3, shown(screen));
        assertEquals(R.drawable.ic_favorite_black_24dp, imageOf(screen.findViewById(R.id.menuFavorite)));
        // Twelve is at index 1, so one step right moves to index 2, Thirteen; the footer shows its
        // index, not its number.
        screen.RightButton(null);
        assertEquals("2 - Thirteen", footer(screen));
    }

    @Test
    public void channelChangeWrapsAroundAndPlaysThroughTheOpenerWithTheToken() throws Exception {
        MainPlayer screen = open("10");
        // DPAD_DOWN from Ten at index 0 steps back one place and wraps to the last index, 2, which
        // is Thirteen.
        screen.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        assertEquals("2 - Thirteen", footer(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.footerLayout).getVisibility());
        assertEquals("Thirteen channel", ((TextView) screen.findViewById(R.id.footerDescription)).getText().toString());
        // The footer is hidden after 1.5 seconds of looper time.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.footerLayout).getVisibility());
        waitFor(() -> player(screen).getCurrentMediaItem() != null
                && player(screen).getCurrentMediaItem().playbackProperties.uri.toString().equals(url("/live/abc123.m3u8")));
        assertTrue(requests.stream().anyMatch(sent -> "http://referer/".equals(sent.getFirst("Referer"))));
        // MEDIA_NEXT from the last index, 2, wraps forward to index 0.
        screen.onKeyDown(KeyEvent.KEYCODE_MEDIA_NEXT, null);
        assertEquals("0 - Ten", footer(screen));

        // With the list empty, the activity still opens, but moving right can only show the
        // not-found toast.
        Main.mediaList = new ArrayList<>();
        MainPlayer empty = Robolectric.buildActivity(MainPlayer.class, new Intent().putExtra("MediaNo", "1")).setup().get();
        empty.RightButton(null);
        assertEquals(app.getString(R.string.player_media_Notfound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void numberKeysPickAnIndexAndResetPastTheEnd() {
        // Fifty playable items, so the item at index i is named Channel i.
        List<MediaItem> many = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            many.add(item(String.valueOf(100 + i), "Channel" + i, "1", "mainplayer", url("/live/" + i + ".m3u8"), ""));
        }
        Main.mediaList = many;
        MainPlayer screen = open("100");
        // Typed digits build an index. 4 picks index 4, and then 7 makes 47. A 3 would make 473,
        // which is past the end, so the not-found toast is shown, the footer is hidden, and the
        // typed number starts over, so the next 2 picks index 2.
        screen.onKeyDown(KeyEvent.KEYCODE_4, null);
        assertEquals("4 - Channel4", footer(screen));
        screen.onKeyDown(KeyEvent.KEYCODE_7, null);
        assertEquals("47 - Channel47", footer(screen));
        screen.onKeyDown(KeyEvent.KEYCODE_3, null);
        assertEquals(app.getString(R.string.player_media_Notfound), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.footerLayout).getVisibility());
        screen.onKeyDown(KeyEvent.KEYCODE_2, null);
        assertEquals("2 - Channel2", footer(screen));
    }

    @Test
    public void favouritesAreSavedAndTheFavouriteFilterToggles() {
        MainPlayer screen = open("10");
        // menuFavorite toggles the current item in the stored JSON array. The first call adds "10"
        // and fills the icon, and the second call at the end removes it, leaving "[]".
        screen.menuFavorite(null);
        assertEquals("[\"10\"]", db.getString("Favorites", ""));
        assertEquals(R.drawable.ic_favorite_black_24dp, imageOf(screen.findViewById(R.id.menuFavorite)));
        // FavoriteButton toggles the favourites filter. On, only the one favourite is shown and
        // the category button reads Favorites. Off, all three playable items come back.
        screen.FavoriteButton(null);
        assertEquals(1, shown(screen));
        assertEquals(app.getString(R.string.player_media_Favorites), ((Button) screen.findViewById(R.id.CategoryButton)).getText().toString());
        screen.FavoriteButton(null);
        assertEquals(3, shown(screen));
        screen.menuFavorite(null);
        assertEquals("[]", db.getString("Favorites", ""));
    }

    @Test
    public void categoriesLeaveOutHiddenOnesAndFilterTheList() {
        MainPlayer screen = open("10");
        // The four categories, minus hidden "2", leave All, News and Sport. Picking index 2,
        // Sport, keeps Twelve and Thirteen.
        screen.CategoryButton(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        assertEquals(3, choices.getAdapter().getCount());
        assertEquals("Sport", choices.getAdapter().getItem(2));
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, shown(screen));
        assertEquals("Sport", ((Button) screen.findViewById(R.id.CategoryButton)).getText().toString());
    }

    @Test
    public void volumeMuteBrightnessAndGestures() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The stream starts at its maximum, so VolUp cannot raise it further, while VolDown lowers
        // it by one. Mute drops it to 0, and muting again restores the level it had before, max -
        // 1.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        MainPlayer screen = open("10");
        screen.VolUpButton(null);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.VolDownButton(null);
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.menuMute(null);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.menuMute(null);
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // A drag of a fifth of the screen height means something different in each place. Down at
        // the left edge is expected to set brightness to 0.9. Up at the right edge raises the
        // volume from max - 1 to max. Up in the middle moves from Ten to the next channel, Twelve
        // at index 1.
        screen.onDown(touch(10, height / 2f));
        screen.onScroll(touch(10, height / 2f), touch(10, height / 2f + height / 5f), 0, 0);
        assertEquals(0.9f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        screen.onDown(touch(width - 10, height / 2f));
        screen.onScroll(touch(width - 10, height / 2f), touch(width - 10, height / 2f - height / 5f), 0, 0);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.onDown(touch(width / 2f, height / 2f));
        screen.onScroll(touch(width / 2f, height / 2f), touch(width / 2f, height / 2f - height / 5f), 0, 0);
        assertEquals("1 - Twelve", footer(screen));

        // A double tap shows the left panel. The menu key's dialog starts with the add-favourite
        // entry, because Ten is not a favourite. A leftward fling, with negative x velocity from x
        // 500 to 10, hides the panel again.
        screen.onDoubleTap(touch(1, 1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.leftLayout).getVisibility());
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.player_menu_FavoriteAdd), options.getListView().getAdapter().getItem(0));
        screen.onFling(touch(500, 10), touch(10, 10), -1000, 0);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.leftLayout).getVisibility());
    }

    private static MotionEvent touch(float x, float y) {
        // Move events at the given point, with both times set to now; the handlers under test are
        // expected to use only the coordinates.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0);
    }

    @Test
    public void screenModesCycleOnceStartedAndTheControlBarShows() throws Exception {
        MainPlayer screen = open("10");
        PlayerView view = screen.findViewById(R.id.playerView);
        // Before the player reports ready, the screen-mode button leaves the resize mode at 0.
        // After onPlayerStateChanged(true, 3), where 3 is Player.STATE_READY, each press steps
        // through 1 to 4 and then wraps back to 0.
        screen.menuScreenMode(null);
        assertEquals(0, view.getResizeMode());
        ReflectionHelpers.callInstanceMethod(playerEvents(screen), "onPlayerStateChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, true), ReflectionHelpers.ClassParameter.from(int.class, 3));
        for (int mode : new int[]{1, 2, 3, 4, 0}) {
            screen.menuScreenMode(null);
            assertEquals(mode, view.getResizeMode());
        }
        // The control bar option turns on the player view's controller and shows it.
        screen.menuControlBar(null);
        assertTrue(view.getUseController());
        assertTrue(view.isControllerVisible());
    }

    @Test
    public void sleepModeStartsTheTimerOnlyForPositiveMinutes() {
        MainPlayer screen = open("10");
        screen.menuSleepMode(null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.closingTime)).setText("5");
        // Five minutes starts SleepModeService with Time set to 5, and shows the matching toast.
        // Zero starts no service and shows the cancel message instead.
        dialog.findViewById(R.id.setButton).performClick();
        Intent timer = shadowOf(app).getNextStartedService();
        assertEquals(SleepModeService.class.getName(), timer.getComponent().getClassName());
        assertEquals(5, timer.getIntExtra("Time", 0));
        assertEquals("Playback ends in 5 minutes.", ShadowToast.getTextOfLatestToast());

        screen.menuSleepMode(null);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.closingTime)).setText("0");
        dialog.findViewById(R.id.setButton).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.sleepmode_message_Cancel), ShadowToast.getTextOfLatestToast());

        screen.menuSleepMode(null);
        // Started services are cleared, so only the stop caused by the cancel button is recorded
        // next.
        shadowOf(app).clearStartedServices();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        assertEquals(SleepModeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void popupAsksForTheOverlayPermissionThenHandsTheStreamOver() {
        MainPlayer screen = open("12");
        // Without overlay permission, the popup option shows a dialog, which is expected to ask
        // for that permission, and the player stays open.
        ShadowSettings.setCanDrawOverlays(false);
        screen.menuPopup(null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());

        // With the permission granted, PopupPlayer is started. The stream's URL and name are saved
        // under the PopupPlayer_ keys, and the full-screen player finishes.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).clearStartedServices();
        screen.menuPopup(null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(PopupPlayer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(url("/live/twelve.mpd"), db.getString("PopupPlayer_MediaUrl", ""));
        assertEquals("Twelve", db.getString("PopupPlayer_MediaName", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitNeedsTwoPressesAndBackHidesTheFooterFirst() {
        MainPlayer screen = open("10");
        // RightButton makes the footer visible. Back then hides it and is consumed, returning
        // true, without closing the screen.
        screen.RightButton(null);
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.footerLayout).getVisibility());
        assertFalse(screen.isFinishing());

        // The first exit press only shows the toast. After 2 seconds of looper time the next press
        // again only warns, and the process is killed only by a press right after that.
        ShadowProcess.clearKilledProcesses();
        screen.menuExit(null);
        assertEquals(app.getString(R.string.main_exit_Message), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        screen.menuExit(null);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        screen.menuExit(null);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void reportsGoToTheSavedServerOnFirstPlayAndAfterThreeErrors() throws Exception {
        backend.BackendServer server = Backend.server();
        // The report URL is saved and contentReport is on, so the player's reports are expected at
        // the shared backend.
        db.edit().putString("ReportServerUrl", "https://apps.liveblob.example/com.net.liveblob/3.0.0/report.php")
                .putLong("DeviceNo", 9).putString("DeviceHash", "h9").putBoolean("contentReport", true).commit();
        int before = server.reports.size();
        MainPlayer screen = open("10");
        Object events = playerEvents(screen);
        // Reaching Player.STATE_READY (3) sends one "ok" report for the current item, with
        // exoplayer as its message.
        ReflectionHelpers.callInstanceMethod(events, "onPlayerStateChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, true), ReflectionHelpers.ClassParameter.from(int.class, 3));
        waitFor(() -> server.reports.size() == before + 1);
        Map<String, String> ok = server.reports.get(before);
        assertEquals("10", ok.get("MediaNo"));
        assertEquals("ok", ok.get("Status"));
        assertEquals("exoplayer", ok.get("Message"));
        assertEquals("9", ok.get("DeviceNo"));

        // Index 1 is Twelve. Three player errors in a row are expected to give exactly one "fail"
        // report for it, plus the error toast.
        screen.playItem(1);
        for (int i = 0; i < 3; i++) {
            ReflectionHelpers.callInstanceMethod(events, "onPlayerError", ReflectionHelpers.ClassParameter.from(
                    com.google.android.exoplayer2.ExoPlaybackException.class,
                    com.google.android.exoplayer2.ExoPlaybackException.createForSource(new java.io.IOException("no stream"))));
        }
        waitFor(() -> server.reports.size() == before + 2);
        assertEquals("fail", server.reports.get(before + 1).get("Status"));
        assertEquals("12", server.reports.get(before + 1).get("MediaNo"));
        assertEquals(app.getString(R.string.player_Error), ShadowToast.getTextOfLatestToast());
        assertNull(Main.socket);
    }

    @Test
    public void aCallPausesPlaybackItsEndResumesItAndPlayAfterAStopReopens() {
        MainPlayer screen = open("10");
        assertTrue(player(screen).getPlayWhenReady());
        // A ringing PHONE_STATE broadcast pauses playback and shows the paused toast; the IDLE
        // state that follows resumes it.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        ShadowLooper.idleMainLooper();
        assertFalse(player(screen).getPlayWhenReady());
        assertEquals(app.getString(R.string.player_Paused), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        ShadowLooper.idleMainLooper();
        assertTrue(player(screen).getPlayWhenReady());

        // After MEDIA_STOP leaves the player idle, ControlButton prepares the same stream again
        // and plays it.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        screen.onKeyDown(KeyEvent.KEYCODE_MEDIA_STOP, null);
        assertEquals(Player.STATE_IDLE, player(screen).getPlaybackState());
        screen.ControlButton(null);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(player(screen).getPlayWhenReady());
        assertFalse(player(screen).getPlaybackState() == Player.STATE_IDLE);
        assertEquals(url("/live/ten.m3u8"), player(screen).getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
