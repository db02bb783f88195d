/*
 * A Runnable that holds a MainPlayer and a ProgressDialog and, when run, calls that player's
 * onAdWaitFinished with the same dialog, so the callee decides what happens to it.
 */
package com.net.liveblob.helpers;

import android.app.ProgressDialog;

import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.onAdWaitFinished with the wait dialog. */
public class AdWaitDismissTask implements Runnable {
    private final MainPlayer owner;
    private final ProgressDialog dialog;

    public AdWaitDismissTask(MainPlayer owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        owner.onAdWaitFinished(dialog);
    }
}
