/*
 * A checkbox listener built with the Settings screen and one CheckBox; each change passes that
 * stored box, the button that fired and its new state to onUseMXPlayerChanged, so the callee gets
 * both references even when they are different views.
 */
package com.net.liveblob.helpers;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.net.liveblob.activity.Settings;

/** Hands on to Settings.onUseMXPlayerChanged with the box itself. */
public class MxPlayerListener implements CompoundButton.OnCheckedChangeListener {
    private final Settings owner;
    private final CheckBox checkBox;

    public MxPlayerListener(Settings owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.onUseMXPlayerChanged(checkBox, buttonView, isChecked);
    }
}
