/*
 * Runnable used in Main's interstitial flow. It fetches the interstitial ad, calls AdHook.trigger,
 * and then stores a count parsed from App.InterstitialClick.
 */
package com.net.liveblob.activity;

import hooks.AdHook;

import com.net.liveblob.App;

class InterstitialRetryRunnable implements Runnable {
    final Main this$0;

    InterstitialRetryRunnable(final Main main) {
        this$0 = main;
    }

    public void run() {
        Main.access$200(this$0);
        AdHook.trigger();
        // Integer.parseInt throws NumberFormatException if App.InterstitialClick is null or not a
        // whole number.
        Main.access$302(this$0, Integer.parseInt(App.InterstitialClick));
    }
}
