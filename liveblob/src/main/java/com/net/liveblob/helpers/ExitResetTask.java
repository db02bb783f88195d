/*
 * A Runnable that, each time it runs, calls clearExitPending on the MainPlayer it holds.
 */
package com.net.liveblob.helpers;

import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.clearExitPending. */
public class ExitResetTask implements Runnable {
    private final MainPlayer owner;

    public ExitResetTask(MainPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearExitPending();
    }
}
