/*
 * A Runnable that, on whatever thread runs it, calls clearUserData on the Settings screen it
 * holds.
 */
package com.net.liveblob.helpers;

import com.net.liveblob.activity.Settings;

/** Hands on to Settings.clearUserData. */
public class ClearDataRunnable implements Runnable {
    private final Settings owner;

    public ClearDataRunnable(Settings owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearUserData();
    }
}
