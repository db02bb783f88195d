/*
 * A Runnable that, each time it runs, calls sendMessage on the Contact screen it holds.
 */
package com.net.liveblob.helpers;

import com.net.liveblob.activity.Contact;

/** Hands on to Contact.sendMessage. */
public class SendMessageTask implements Runnable {
    private final Contact owner;

    public SendMessageTask(Contact owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.sendMessage();
    }
}
