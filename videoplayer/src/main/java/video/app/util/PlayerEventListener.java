/*
 * Handles ExoPlayer playback errors for PlayerActivity: it logs the exception, hides the
 * activity's buffering spinner and shows a short toast, and does nothing else to the player.
 */
package video.app.util;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.lanviren.videoplayer.PlayerActivity;

/** Tells the user when the stream cannot be played. */
public class PlayerEventListener implements Player.EventListener {
    private final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e("PlayerEventListener", "onPlayerError", error);
        // Without this, the spinner would keep suggesting that the failed stream is still loading.
        activity.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, "Cannot play this stream", Toast.LENGTH_SHORT).show();
    }
}
