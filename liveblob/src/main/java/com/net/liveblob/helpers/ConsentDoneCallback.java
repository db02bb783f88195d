/*
 * A Handler callback that routes each message to Main's consent listener; when that returns true,
 * the Handler treats the message as consumed and skips its own handleMessage.
 */
package com.net.liveblob.helpers;

import android.os.Handler;
import android.os.Message;

import com.net.liveblob.activity.Main;

/** Hands on to Main.ConsentListener.handleMessage. */
public class ConsentDoneCallback implements Handler.Callback {
    private final Main.ConsentListener owner;

    public ConsentDoneCallback(Main.ConsentListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return owner.handleMessage(msg);
    }
}
