/*
 * A Handler callback that lets MainPlayer.handleMediaMessage handle each message; a true result
 * means the Handler skips its own handleMessage.
 */
package com.net.liveblob.helpers;

import android.os.Handler;
import android.os.Message;

import com.net.liveblob.playertype.MainPlayer;

/** Hands on to MainPlayer.handleMediaMessage. */
public class MediaLoadCallback implements Handler.Callback {
    private final MainPlayer owner;

    public MediaLoadCallback(MainPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return owner.handleMediaMessage(msg);
    }
}
