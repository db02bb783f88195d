/*
 * Exercises MessagingService, which turns incoming Firebase messages into notifications and saves
 * new tokens, and ServerReporter, which emits socket events and sends HTTP reports. Data messages
 * carry the notification's settings as string keys. The tests read back the posted notification,
 * its channel, and the intent held in its PendingIntent. Reports go to the URL saved under
 * ReportServerUrl, and only while a network is active. The backend's report list is shared by the
 * whole run, so the tests count from its size before they start.
 */
package com.net.liveblob.firebase;

import static com.net.liveblob.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.media.playback.AdReq;
import com.media.playback.AppUtils;
import com.media.playback.ServerReporter;
import com.net.liveblob.Backend;
import com.net.liveblob.activity.Main;
import com.net.liveblob.activity.Splash;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessagingReportsTest {
    /**
     * Saved as ReportServerUrl; the asserts expect reports sent to this URL to appear in the
     * shared backend's report list.
     */
    private static final String REPORTS = "https://apps.liveblob.example/com.net.liveblob/3.0.0/report.php";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences db = app.getSharedPreferences("DB", Context.MODE_PRIVATE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * A new service is created for every test instance, so no notification state carries over from
     * one test to the next.
     */
    private final MessagingService service = Robolectric.buildService(MessagingService.class).create().get();

    /**
     * The arguments alternate key, value, key, value, so an odd count would read past the end of
     * the array.
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    /**
     * Returns the Intent stored in the PendingIntent of the notification posted under this id,
     * which shows what tapping it would open.
     */
    private Intent target(int id) {
        Notification shown = shadowOf(notifications).getNotification(id);
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessagesShowANotificationThatOpensTheAppOrTheUri() {
        // The setUri value "startApp" opens Splash. SoundEnabled "false" gives a channel with no
        // sound, VibrationEnabled turns vibration on, and NoClearEnabled sets the ongoing flag.
        service.onMessageReceived(message("setNotificationID", "7", "setTicker", "tick", "setContentTitle", "Title",
                "setContentText", "Text", "NoClearEnabled", "true", "SoundEnabled", "false", "VibrationEnabled", "true", "setUri", "startApp"));
        Notification shown = shadowOf(notifications).getNotification(7);
        NotificationChannel channel = notifications.getNotificationChannel(shown.getChannelId());
        assertNull(channel.getSound());
        assertTrue(channel.shouldVibrate());
        assertEquals("Title", shadowOf(shown).getContentTitle());
        assertEquals("Text", shadowOf(shown).getContentText());
        assertEquals(Notification.FLAG_ONGOING_EVENT, shown.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(Splash.class.getName(), target(7).getComponent().getClassName());

        // Any other setUri becomes an ACTION_VIEW intent with that URI as its data. Without
        // VibrationEnabled, the channel does not vibrate.
        service.onMessageReceived(message("setNotificationID", "8", "setContentTitle", "Web", "SoundEnabled", "true", "setUri", "https://site/news"));
        channel = notifications.getNotificationChannel(shadowOf(notifications).getNotification(8).getChannelId());
        assertNotNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
        assertEquals(Intent.ACTION_VIEW, target(8).getAction());
        assertEquals("https://site/news", target(8).getDataString());

        // With packageExists "true" and the named package not installed, no notification is
        // posted; with "false", the same message is shown and opens Splash.
        service.onMessageReceived(message("setNotificationID", "9", "package", "com.not.installed", "packageExists", "true", "setUri", "startApp"));
        assertNull(shadowOf(notifications).getNotification(9));
        service.onMessageReceived(message("setNotificationID", "9", "package", "com.not.installed", "packageExists", "false", "setUri", "startApp"));
        assertEquals(Splash.class.getName(), target(9).getComponent().getClassName());
    }

    @Test
    public void notificationMessagesShowTitleAndBody() {
        // A message with the gcm.n.e key is shown from its gcm.n.title and gcm.n.body.
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Hello", "gcm.n.body", "World"));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hello", shadowOf(shown).getContentTitle());
        assertEquals("World", shadowOf(shown).getContentText());
    }

    @Test
    public void theTokenIsSaved() {
        // A new token is stored under firebaseToken, and AppUtils.getToken returns that stored
        // value.
        service.onNewToken("token-1");
        assertEquals("token-1", db.getString("firebaseToken", ""));
        assertEquals("token-1", AppUtils.getToken(app));
    }

    /** A socket whose connection state the test sets, recording what is emitted on it. */
    static class RecordingSocket extends Socket {
        /**
         * The value connected() reports; the test sets it to choose whether ServerReporter emits.
         */
        boolean up;
        final List<Object[]> sent = new ArrayList<>();

        RecordingSocket() {
            // The Manager is only needed by the Socket constructor; connected() and emit() are
            // overridden below, so the test sets the connection state directly.
            super(new Manager(URI.create("http://127.0.0.1:9")), "/", new Manager.Options());
        }

        @Override
        public boolean connected() {
            return up;
        }

        @Override
        public Emitter emit(String event, Object... args) {
            // Records the event name and its first argument only, which is all ServerReporter
            // passes here.
            sent.add(new Object[]{event, args[0]});
            return this;
        }
    }

    @Test
    public void socketEventsAreEmittedOnlyWhileConnected() throws Exception {
        RecordingSocket socket = new RecordingSocket();
        // ServerReporter reads the socket from the static Main.socket, so it is set here and
        // cleared at the end, keeping it out of other tests.
        Main.socket = socket;
        JSONObject playing = new JSONObject().put("Action", "playing");
        ServerReporter.emitSocketEvent("event", playing);
        // The socket reports itself as not connected, so nothing may be emitted.
        assertEquals(0, socket.sent.size());
        socket.up = true;
        ServerReporter.emitSocketEvent("event", playing);
        assertEquals("event", socket.sent.get(0)[0]);
        assertEquals(playing, socket.sent.get(0)[1]);
        Main.socket = null;
    }

    @Test
    public void reportsReachTheSavedServerOnlyWithAUrlAndAConnection() throws Exception {
        BackendServer server = Backend.server();
        int before = server.reports.size();
        // There is no saved URL yet, and then there is a URL but no network. Neither call may
        // reach the backend, so the count checked below rises by exactly one.
        ServerReporter.sendReport(app, "3", "ok", "exoplayer");
        db.edit().putString("ReportServerUrl", REPORTS).putLong("DeviceNo", 5).putString("DeviceHash", "h5").commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ServerReporter.sendReport(app, "3", "ok", "exoplayer");
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // With receivedReport set, receipt itself sends a "received" report, and the notification
        // id is sent as MediaNo.
        service.onMessageReceived(message("setNotificationID", "11", "setContentTitle", "T", "receivedReport", "true", "setUri", "startApp"));
        waitFor(() -> server.reports.size() > before);
        // A short extra pause before the exact count is checked lets any late request from the two
        // earlier calls show up.
        Thread.sleep(200);
        assertEquals(before + 1, server.reports.size());
        Map<String, String> report = server.reports.get(before);
        assertEquals("11", report.get("MediaNo"));
        assertEquals("received", report.get("Status"));
        assertEquals("5", report.get("DeviceNo"));
        assertEquals("h5", report.get("DeviceHash"));
        assertEquals(AppUtils.getUserId(app), report.get("UserID"));

        // openedReport sends nothing on receipt. Tapping opens AdReq.OpenedActivity, which
        // forwards to the URI and only then sends the "opened" report.
        service.onMessageReceived(message("setNotificationID", "12", "openedReport", "true", "setUri", "https://site/a"));
        assertEquals(before + 1, server.reports.size());
        AdReq.OpenedActivity opened = Robolectric.buildActivity(AdReq.OpenedActivity.class, target(12)).setup().get();
        assertEquals("https://site/a", shadowOf(opened).getNextStartedActivity().getDataString());
        waitFor(() -> server.reports.size() == before + 2);
        assertEquals("opened", server.reports.get(before + 1).get("Status"));
        assertEquals("12", server.reports.get(before + 1).get("MediaNo"));
    }
}
