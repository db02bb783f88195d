package com.net.liveblob.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.net.liveblob.playertype.BackgroundPlayer;
import com.net.liveblob.playertype.PopupPlayer;

/**
 * The sleep timer: "Time" minutes after it starts, playback ends (the playing services stop and
 * the player screen goes to the background, where it pauses). Stopping the service first cancels it.
 */
public class SleepModeService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sleep = this::endPlayback;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(sleep);
        int minutes = intent == null ? 0 : intent.getIntExtra("Time", 0);
        handler.postDelayed(sleep, minutes * 60000L);
        return START_NOT_STICKY;
    }

    void endPlayback() {
        stopService(new Intent(this, BackgroundPlayer.class));
        stopService(new Intent(this, PopupPlayer.class));
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        stopSelf();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sleep);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
