/*
 * A dialog click listener that passes the dialog and the chosen option or button index to
 * onMenuOptionSelected on the MainPlayer it holds.
 */
package com.net.liveblob.helpers;

import android.content.DialogInterface;

import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.onMenuOptionSelected. */
public class MenuOptionListener implements DialogInterface.OnClickListener {
    private final MainPlayer owner;

    public MenuOptionListener(MainPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onMenuOptionSelected(dialog, which);
    }
}
