/*
 * A dialog button listener that keeps a MainPlayer and an intent, and on each click passes the
 * intent, the dialog and the button index to that player's startIntentSafely.
 */
package com.net.liveblob.helpers;

import android.content.DialogInterface;
import android.content.Intent;

import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.startIntentSafely with the overlay permission settings page. */
public class OverlayPermissionListener implements DialogInterface.OnClickListener {
    private final MainPlayer owner;
    private final Intent intent;

    public OverlayPermissionListener(MainPlayer owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startIntentSafely(intent, dialog, which);
    }
}
