/*
 * A single shared listener that passes each dialog button click, with its dialog and button index,
 * to PlayerLauncher.noOpClick.
 */
package com.media.playback;

import android.content.DialogInterface;

/** Hands on to PlayerLauncher.noOpClick. */
class NoOpClickListener implements DialogInterface.OnClickListener {
    static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlayerLauncher.noOpClick(dialog, which);
    }
}
