/*
 * A dialog click listener that passes the dialog and the clicked button or item index to
 * onClearDataConfirm on the Settings screen it was built with.
 */
package com.net.liveblob.helpers;

import android.content.DialogInterface;

import com.net.liveblob.activity.Settings;

/** Hands on to Settings.onClearDataConfirm. */
public class ClearDataDialogListener implements DialogInterface.OnClickListener {
    private final Settings owner;

    public ClearDataDialogListener(Settings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onClearDataConfirm(dialog, which);
    }
}
