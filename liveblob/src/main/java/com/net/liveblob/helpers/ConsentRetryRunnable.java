/*
 * A Runnable that, each time it runs, calls retryConsentShow on the Main consent listener it
 * holds.
 */
package com.net.liveblob.helpers;

import com.net.liveblob.activity.Main;

/** Hands on to Main.ConsentListener.retryConsentShow. */
public class ConsentRetryRunnable implements Runnable {
    private final Main.ConsentListener owner;

    public ConsentRetryRunnable(Main.ConsentListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.retryConsentShow();
    }
}
