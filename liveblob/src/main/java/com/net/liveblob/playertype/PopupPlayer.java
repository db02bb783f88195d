/*
 * Each start command reads the stream from the "DB" preferences under the PopupPlayer_ keys, not
 * from the intent, and puts the service in the foreground. On the first command it also builds a
 * player, a PlayerView without controls, and an overlay window that holds the view. The stream
 * then goes to AdReq.preparePlayer with autostart "true". DragListener moves that window by
 * rewriting its shared layout params, and onDestroy removes the view and releases the player.
 */
package com.net.liveblob.playertype;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.media.playback.AdReq;

/**
 * A floating player window over other apps, playing the stream saved in the PopupPlayer_*
 * preferences. It can be dragged; a double tap closes it.
 */
public class PopupPlayer extends Service {
    SimpleExoPlayer player;
    PlayerView playerView;
    WindowManager windowManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = getSharedPreferences("DB", MODE_PRIVATE);
        // The id is one above BackgroundPlayer's, so both services can be in the foreground at
        // once, each with its own notification; a missing name gives an empty title.
        startForeground(BackgroundPlayer.NOTIFICATION_ID + 1, BackgroundPlayer.playingNotification(this, prefs.getString("PopupPlayer_MediaName", "")));
        // The player, view and window are created together only here, so later commands just load
        // a new stream into the existing player and window.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
            playerView = new PlayerView(this);
            playerView.setUseController(false);
            playerView.setPlayer(player);
            // The size is 320×180 dp converted to pixels; at density 2.0 that is 640×360 px.
            // Android 8 and later require TYPE_APPLICATION_OVERLAY, and not focusable leaves key
            // input with the app underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    (int) (320 * getResources().getDisplayMetrics().density), (int) (180 * getResources().getDisplayMetrics().density),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Top-start gravity makes params.x and params.y offsets from the top and start edges,
            // which the drag arithmetic adds to.
            params.gravity = Gravity.TOP | Gravity.START;
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Adding an overlay window needs the draw-over-other-apps permission.
            windowManager.addView(playerView, params);
            // The listener shares this params object, so every change it makes applies to this
            // same window.
            playerView.setOnTouchListener(new DragListener(params));
        }
        // Missing keys read as empty strings; "true" starts playback as soon as the player is
        // ready.
        AdReq.preparePlayer(this, player, prefs.getString("PopupPlayer_MediaUrl", ""), prefs.getString("PopupPlayer_MediaType", ""),
                prefs.getString("PopupPlayer_Headers", ""), prefs.getString("PopupPlayer_UserAgent", ""), "true");
        return START_NOT_STICKY;
    }

    /**
     * Drags the window and stops the service on a double press; because it consumes every event,
     * the view gets no other touch handling.
     */
    class DragListener implements android.view.View.OnTouchListener {
        private final WindowManager.LayoutParams params;
        /**
         * The finger's raw screen position and the window offset at the last press; moves are
         * measured from these values.
         */
        private float startX, startY;
        private int startLeft, startTop;
        /**
         * Event time of the previous press, in milliseconds on the event clock.
         */
        private long lastDown;

        DragListener(WindowManager.LayoutParams params) {
            this.params = params;
        }

        @Override
        public boolean onTouch(android.view.View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // With presses at 1000 and 1250 ms the gap is 250 < 300, so the second press stops
                // the service; at 1000 and 1400 it starts a new drag instead.
                if (event.getEventTime() - lastDown < 300) {
                    stopSelf();
                    return true;
                }
                // Every press that does not close the window is recorded, so each press is
                // compared only with the one just before it.
                lastDown = event.getEventTime();
                startX = event.getRawX();
                startY = event.getRawY();
                startLeft = params.x;
                startTop = params.y;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The new offset is the offset at the press plus the finger's travel: a press at
                // raw x 100 with params.x 50, moved to 160, gives 110. The float difference is
                // truncated to int.
                params.x = startLeft + (int) (event.getRawX() - startX);
                params.y = startTop + (int) (event.getRawY() - startY);
                // The window moves only when the changed params are handed back to the
                // WindowManager.
                windowManager.updateViewLayout(playerView, params);
            }
            // Returning true for every action, including the press, keeps the following move
            // events coming to this listener.
            return true;
        }
    }

    @Override
    public void onDestroy() {
        // A non-null player means the first command also added the view, so there is a view to
        // remove.
        if (player != null) {
            windowManager.removeView(playerView);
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
