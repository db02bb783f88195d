/*
 * A Runnable that, each time it runs, calls showFooter on the MainPlayer it holds.
 */
package com.net.liveblob.helpers;

import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.showFooter. */
public class FooterUpdateTask implements Runnable {
    private final MainPlayer owner;

    public FooterUpdateTask(MainPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showFooter();
    }
}
