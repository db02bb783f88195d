/*
 * A Runnable that captures a context and seven stream strings when built and, each time it runs,
 * passes them unchanged and in the same order to PlayerLauncher.launchPopupPlayer, so it can be
 * posted to a handler and the launch happen later.
 */
package com.media.playback;

import android.content.Context;

/** Hands on to PlayerLauncher.launchPopupPlayer. */
class PopupPlayerStarter implements Runnable {
    private final Context context;
    private final String no, name, url, type, control, headers, userAgent;

    PopupPlayerStarter(Context context, String no, String name, String url, String type, String control, String headers, String userAgent) {
        this.context = context;
        this.no = no;
        this.name = name;
        this.url = url;
        this.type = type;
        this.control = control;
        this.headers = headers;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        PlayerLauncher.launchPopupPlayer(context, no, name, url, type, control, headers, userAgent);
    }
}
