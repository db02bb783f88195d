/*
 * A dialog button listener that keeps the context and intent it was built with, and on each click
 * passes both, with the clicked dialog and button index, to PlayerLauncher.startActivitySafely.
 */
package com.media.playback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/** Opens the overlay permission page through PlayerLauncher.startActivitySafely. */
class OverlayPermissionListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final Intent intent;

    OverlayPermissionListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlayerLauncher.startActivitySafely(context, intent, dialog, which);
    }
}
