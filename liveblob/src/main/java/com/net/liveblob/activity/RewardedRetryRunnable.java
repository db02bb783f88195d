/*
 * Delayed retry for a failed rewarded load. It reaches Main through the listener's this$0, fetches
 * the rewarded ad through access$600 and calls AdHook.trigger.
 */
package com.net.liveblob.activity;

import hooks.AdHook;

class RewardedRetryRunnable implements Runnable {
    final RewardedAdListener this$1;

    RewardedRetryRunnable(final RewardedAdListener rewardedAdListener) {
        this$1 = rewardedAdListener;
    }

    public void run() {
        Main.access$600(this$1.this$0);
        AdHook.trigger();
    }
}
