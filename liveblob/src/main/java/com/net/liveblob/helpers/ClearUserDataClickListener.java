/*
 * A view click listener that hands each clicked view to showClearDataDialog on the Settings screen
 * it was built with.
 */
package com.net.liveblob.helpers;

import android.view.View;

import com.net.liveblob.activity.Settings;

/** Hands on to Settings.showClearDataDialog. */
public class ClearUserDataClickListener implements View.OnClickListener {
    private final Settings owner;

    public ClearUserDataClickListener(Settings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showClearDataDialog(view);
    }
}
