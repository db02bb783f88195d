/*
 * A checkbox listener that forwards the changed button and its new checked state to the Settings
 * screen's onUseDarkThemeChanged; it keeps no state of its own.
 */
package com.net.liveblob.helpers;

import android.widget.CompoundButton;

import com.net.liveblob.activity.Settings;

/** Hands on to Settings.onUseDarkThemeChanged. */
public class DarkThemeListener implements CompoundButton.OnCheckedChangeListener {
    private final Settings owner;

    public DarkThemeListener(Settings owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.onUseDarkThemeChanged(buttonView, isChecked);
    }
}
