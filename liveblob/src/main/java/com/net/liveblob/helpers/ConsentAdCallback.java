/*
 * A Handler callback that lets the Settings consent callback handle each message; its boolean
 * result tells the Handler whether the message was consumed, and true skips the Handler's own
 * handleMessage.
 */
package com.net.liveblob.helpers;

import android.os.Handler;
import android.os.Message;

import com.net.liveblob.activity.Settings;

/** Hands on to Settings.ConsentCallback.handleConsentMessage. */
public class ConsentAdCallback implements Handler.Callback {
    private final Settings.ConsentCallback owner;

    public ConsentAdCallback(Settings.ConsentCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return owner.handleConsentMessage(msg);
    }
}
