package video.app.util;

import android.os.CountDownTimer;

import com.lanviren.videoplayer.PlayerActivity;

/**
 * Waits for the interstitial that PlayerActivity shows on back; when the time is up the player
 * screen is left for MainActivity, as a back press without ads would have done.
 */
public class AdCountDownTimer extends CountDownTimer {
    private final PlayerActivity activity;

    public AdCountDownTimer(PlayerActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.leaveAfterAdWait();
    }
}
