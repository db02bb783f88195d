/*
 * A view click listener that hands each clicked view to refreshAdConsent on the Settings consent
 * callback it was built with.
 */
package com.net.liveblob.helpers;

import android.view.View;

import com.net.liveblob.activity.Settings;

/** Hands on to Settings.ConsentCallback.refreshAdConsent. */
public class PersonalizeClickListener implements View.OnClickListener {
    private final Settings.ConsentCallback owner;

    public PersonalizeClickListener(Settings.ConsentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.refreshAdConsent(view);
    }
}
