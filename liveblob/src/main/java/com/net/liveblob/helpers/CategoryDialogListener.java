/*
 * A dialog click listener that passes the dialog and the index of the chosen item or button to
 * onCategorySelected on the MainPlayer it was built with.
 */
package com.net.liveblob.helpers;

import android.content.DialogInterface;

import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.onCategorySelected. */
public class CategoryDialogListener implements DialogInterface.OnClickListener {
    private final MainPlayer owner;

    public CategoryDialogListener(MainPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onCategorySelected(dialog, which);
    }
}
