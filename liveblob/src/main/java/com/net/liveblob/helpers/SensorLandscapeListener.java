/*
 * A checkbox listener that forwards the changed button and its new checked state to the Settings
 * screen's onSensorLandscapeChanged; it keeps no state of its own.
 */
package com.net.liveblob.helpers;

import android.widget.CompoundButton;

import com.net.liveblob.activity.Settings;

/** Hands on to Settings.onSensorLandscapeChanged. */
public class SensorLandscapeListener implements CompoundButton.OnCheckedChangeListener {
    private final Settings owner;

    public SensorLandscapeListener(Settings owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.onSensorLandscapeChanged(buttonView, isChecked);
    }
}
