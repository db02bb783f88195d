/*
 * Handles rewarded ad events for Main. A successful load resets the failure count through
 * access$502. Each failed load bumps the count and schedules a RewardedRetryRunnable after a delay
 * that grows exponentially. A hidden ad or a failed display fetches the ad and calls
 * AdHook.trigger, and reward and playback callbacks are ignored.
 */
package com.net.liveblob.activity;

import hooks.AdHook;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.concurrent.TimeUnit;

class RewardedAdListener implements MaxRewardedAdListener {
    final Main this$0;

    RewardedAdListener(final Main main) {
        this$0 = main;
    }

    public void onRewardedVideoStarted(final MaxAd ad) {}

    public void onRewardedVideoCompleted(final MaxAd ad) {}

    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {}

    public void onAdLoaded(final MaxAd ad) {
        Main.access$502(this$0, 0);
    }

    public void onAdDisplayed(final MaxAd ad) {}

    public void onAdHidden(final MaxAd ad) {
        Main.access$600(this$0);
        AdHook.trigger();
    }

    public void onAdClicked(final MaxAd ad) {}

    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Main.access$508(this$0);
        // exponential back-off, capped at 64 seconds
        final long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, Main.access$500(this$0))));
        // The no-argument Handler posts to the calling thread's Looper, so the retry runs on that
        // thread.
        new Handler().postDelayed(new RewardedRetryRunnable(RewardedAdListener.this), delayMillis);
    }

    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Main.access$600(this$0);
        AdHook.trigger();
    }
}
