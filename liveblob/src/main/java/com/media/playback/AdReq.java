/*
 * Static helpers for starting services, preparing an ExoPlayer for a stream, posting push
 * notifications and asking for ad consent. A notification's tap can be routed through the nested
 * OpenedActivity, which reports the tap and then opens the real target. The arrival of a
 * notification can be reported as well. The consent dialog stores the user's choice in the given
 * ConsentInformation before calling back.
 */
package com.media.playback;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.net.liveblob.R;
import com.net.liveblob.service.SleepModeService;

import java.util.List;

public class AdReq {
    /**
     * Prefix of every notification channel id, e.g. "liveblob_sound_vibration" when both options
     * are on.
     */
    static final String CHANNEL_ID = "liveblob";

    /** Starts a service; the playing services start in the foreground where Android asks for it. */
    public static void launch(Context context, Intent intent) {
        // Any explicit intent except one for SleepModeService counts as foreground; an intent
        // without a component is started as a plain service.
        boolean foreground = intent.getComponent() != null && !intent.getComponent().getClassName().equals(SleepModeService.class.getName());
        // On Android 8 and later a foreground start requires the service to call startForeground
        // soon afterwards; older versions lack startForegroundService.
        if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Prepares the player with the url: HLS for m3u8, DASH for mpd, a progressive stream
     * otherwise. The headers (a JSON object) and the user agent go with every request;
     * playWhenReady "true" starts playback once ready.
     */
    public static void preparePlayer(Context context, SimpleExoPlayer player, String url, String mediaType,
                                     String headers, String userAgent, String playWhenReady) {
        // Cross-protocol redirects let a stream move between http and https; the parsed headers go
        // with every request of the sources built from this factory.
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(AppUtils.parseHeaders(headers));
        if (userAgent != null && !userAgent.equals("")) {
            http.setUserAgent(userAgent);
        }
        // Type and url are lowercased, and HLS is tested first. So "a/live.M3U8?t=1" with no type
        // plays as HLS, and type "mpd" with a url holding ".m3u8" still gives HLS.
        String type = (mediaType == null ? "" : mediaType).toLowerCase();
        String path = (url == null ? "" : url).toLowerCase();
        // A null url becomes an empty uri instead of failing here.
        MediaItem item = MediaItem.fromUri(url == null ? "" : url);
        MediaSource source;
        if (type.equals("m3u8") || type.equals("hls") || path.contains(".m3u8")) {
            source = new HlsMediaSource.Factory(http).createMediaSource(item);
        } else if (type.equals("mpd") || type.equals("dash") || path.contains(".mpd")) {
            source = new DashMediaSource.Factory(http).createMediaSource(item);
        } else {
            source = new ProgressiveMediaSource.Factory(http).createMediaSource(item);
        }
        player.setMediaSource(source);
        player.prepare();
        // Only "true" in any case starts playback; null, "1" or "yes" leave the player paused once
        // ready.
        player.setPlayWhenReady(Boolean.parseBoolean(playWhenReady));
    }

    /**
     * Shows a push notification. Its tap opens the app's launcher for "startApp" and the uri with
     * ACTION_VIEW otherwise. With receivedReport the arrival is reported, with openedReport the tap.
     */
    public static void showNotification(Context context, String id, String ticker, String contentIcon, String title,
                                        String text, boolean noClear, boolean sound, boolean vibration,
                                        boolean openedReport, boolean receivedReport, String uri) {
        // A missing or non-numeric id such as "abc" becomes 1, so all such notifications share one
        // id and replace each other.
        int notificationId;
        try {
            notificationId = Integer.parseInt(id);
        } catch (Exception e) {
            notificationId = 1;
        }
        Intent target;
        // A null uri also opens the app. The launch intent can itself be null, and then the
        // notification gets no tap action.
        if (uri == null || uri.equals("startApp")) {
            target = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            target = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 the channel decides sound and vibration: one channel per combination.
        String channelId = CHANNEL_ID + (sound ? "_sound" : "") + (vibration ? "_vibration" : "");
        // Creating a channel whose id already exists does not change its sound or vibration, hence
        // a distinct id per combination: sound on with vibration off gives "liveblob_sound".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound) {
                // A new channel plays the default sound unless it is cleared here; vibration is
                // set explicitly either way.
                channel.setSound(null, null);
            }
            channel.enableVibration(vibration);
            manager.createNotificationChannel(channel);
        }
        // An ongoing notification cannot be swiped away, and only a clearable one is removed when
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(noClear)
                .setAutoCancel(!noClear);
        // The tap first opens OpenedActivity to report it; the original target travels as
        // EXTRA_INTENT and the id as a string extra.
        if (target != null && openedReport) {
            target = new Intent(context, OpenedActivity.class).putExtra("NotificationID", String.valueOf(notificationId))
                    .putExtra(Intent.EXTRA_INTENT, target);
        }
        if (target != null) {
            // The notification id is the request code, so each id has its own PendingIntent, and
            // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId, target,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (sound) {
            // Builder sound and vibration apply only below Android 8; from there the channel set
            // above decides.
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (vibration) {
            // Pattern in milliseconds: no delay, 300 on, 200 off, 300 on.
            builder.setVibrate(new long[]{0, 300, 200, 300});
        }
        // Posting with an id that is already shown replaces that notification.
        manager.notify(notificationId, builder.build());
        if (receivedReport) {
            // Sent after posting, with the id as text, so a non-numeric id is reported as "1".
            ServerReporter.sendReport(context, String.valueOf(notificationId), "received", "notification");
        }
    }

    /** Reports that a notification was opened, then opens its target. */
    public static class OpenedActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ServerReporter.sendReport(this, getIntent().getStringExtra("NotificationID"), "opened", "notification");
            Intent target = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
            if (target != null) {
                // No dialog is involved here, so null and 0 fill the dialog and button arguments.
                PlayerLauncher.startActivitySafely(this, target, null, 0);
            }
            // Finishes at once, so this activity never shows a screen of its own.
            finish();
        }
    }

    /** Asks whether ads may be personalised, keeps the answer as the consent status and calls back. */
    public static void requestConsent(Activity activity, List<AdProvider> adProviders, ConsentInformation consentInformation, Handler.Callback callback) {
        // Not cancelable: back and outside taps do nothing, so the callback runs only after one of
        // the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_Title)
                .setMessage(R.string.consent_Message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_Personalized, (dialog, which) -> choose(consentInformation, ConsentStatus.PERSONALIZED, callback))
                .setNegativeButton(R.string.consent_NonPersonalized, (dialog, which) -> choose(consentInformation, ConsentStatus.NON_PERSONALIZED, callback))
                .show();
    }

    /**
     * Shows the same dialog as requestConsent.
     */
    public static void showConsentForm(Activity activity, List<AdProvider> adProviders, ConsentInformation consentInformation, Handler.Callback callback) {
        requestConsent(activity, adProviders, consentInformation, callback);
    }

    private static void choose(ConsentInformation consentInformation, ConsentStatus status, Handler.Callback callback) {
        consentInformation.setConsentStatus(status);
        // The callback receives an empty Message from the pool, and its return value is ignored.
        callback.handleMessage(Message.obtain());
    }
}
