/*
 * A Runnable that, each time it runs, calls retryConsentUpdate on the Main consent listener it
 * holds.
 */
package com.net.liveblob.helpers;

import com.net.liveblob.activity.Main;

/** Hands on to Main.ConsentListener.retryConsentUpdate. */
public class ConsentUpdateRetryRunnable implements Runnable {
    private final Main.ConsentListener owner;

    public ConsentUpdateRetryRunnable(Main.ConsentListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.retryConsentUpdate();
    }
}
