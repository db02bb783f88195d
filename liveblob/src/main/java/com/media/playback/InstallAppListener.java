/*
 * On a dialog button press, builds a view intent for the store page of its package and passes it
 * on with the dialog and the button pressed.
 */
package com.media.playback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the market page of the missing package through PlayerLauncher.startActivitySafely. */
class InstallAppListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String packageName;

    InstallAppListener(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        PlayerLauncher.startActivitySafely(context, market, dialog, which);
    }
}
