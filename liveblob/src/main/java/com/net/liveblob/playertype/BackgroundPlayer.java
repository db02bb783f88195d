/*
 * A started, unbound service. Each start command puts it in the foreground with a notification
 * titled from the MediaName extra, builds an ExoPlayer only on the first command, and hands that
 * player, with the URL, type, headers, user agent and AutoStart extras, to AdReq.preparePlayer.
 * Later commands reuse the same player, and onDestroy releases it. PopupPlayer reuses
 * playingNotification for its own notification.
 */
package com.net.liveblob.playertype;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.media.playback.AdReq;
import com.net.liveblob.R;

/** Plays MediaUrl without a screen, in the foreground with a notification that names the stream. */
public class BackgroundPlayer extends Service {
    /**
     * PopupPlayer uses this id plus one, so the two services never share a notification id.
     */
    static final int NOTIFICATION_ID = 7101;
    SimpleExoPlayer player;

    static Notification playingNotification(Context context, String name) {
        // Notification channels exist only from Android 8; creating a channel whose id already
        // exists just updates it, so doing this on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("player", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing keeps the user from swiping the notification away while the service plays; on
        // versions before Android 8 the channel id is ignored.
        return new NotificationCompat.Builder(context, "player")
                .setSmallIcon(R.drawable.control_play_48dp)
                .setContentTitle(name)
                .setContentText(context.getString(R.string.app_name))
                .setOngoing(true)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there are no extras to play from, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A missing MediaName extra gives a null title.
        startForeground(NOTIFICATION_ID, playingNotification(this, intent.getStringExtra("MediaName")));
        // Built once per service instance; every later start command loads its stream into this
        // same player.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
        }
        AdReq.preparePlayer(this, player, intent.getStringExtra("MediaUrl"), intent.getStringExtra("MediaType"),
                intent.getStringExtra("Headers"), intent.getStringExtra("UserAgent"), intent.getStringExtra("AutoStart"));
        // Not sticky: if the process is killed, the system does not recreate the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The player can still be null if the service is destroyed before any start command;
        // clearing the field keeps a released player from being reused.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
