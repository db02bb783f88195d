/*
 * A checkbox listener that forwards each checked-state change, with the button and its new state,
 * to the Settings screen's onAutoMediaListUpdateChanged; it keeps no state of its own.
 */
package com.net.liveblob.helpers;

import android.widget.CompoundButton;

import com.net.liveblob.activity.Settings;

/** Hands on to Settings.onAutoMediaListUpdateChanged. */
public class AutoMediaListener implements CompoundButton.OnCheckedChangeListener {
    private final Settings owner;

    public AutoMediaListener(Settings owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.onAutoMediaListUpdateChanged(buttonView, isChecked);
    }
}
