/*
 * A Runnable that, each time it runs, calls hideFooterAndPlay on the MainPlayer it holds.
 */
package com.net.liveblob.helpers;

import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.hideFooterAndPlay. */
public class FooterHideTask implements Runnable {
    private final MainPlayer owner;

    public FooterHideTask(MainPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideFooterAndPlay();
    }
}
