/*
 * A view click listener that keeps a context and passes it, with the clicked view, to
 * SleepModeDialog.onSleepCancelClick.
 */
package com.media.playback;

import android.content.Context;
import android.view.View;

/** Hands on to SleepModeDialog.onSleepCancelClick. */
class SleepCancelClickListener implements View.OnClickListener {
    private final Context context;

    SleepCancelClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        SleepModeDialog.onSleepCancelClick(context, view);
    }
}
