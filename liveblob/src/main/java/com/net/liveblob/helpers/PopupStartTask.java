/*
 * A Runnable that, each time it runs, calls openPopupPlayer on the MainPlayer it holds.
 */
package com.net.liveblob.helpers;

import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.openPopupPlayer. */
public class PopupStartTask implements Runnable {
    private final MainPlayer owner;

    public PopupStartTask(MainPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.openPopupPlayer();
    }
}
