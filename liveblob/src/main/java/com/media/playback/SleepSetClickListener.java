/*
 * A view click listener bound to a context and an EditText; each click forwards both, with the
 * clicked view, to SleepModeDialog.onSleepSetClick, handing over the field itself rather than a
 * value read from it.
 */
package com.media.playback;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/** Hands on to SleepModeDialog.onSleepSetClick. */
class SleepSetClickListener implements View.OnClickListener {
    private final Context context;
    private final EditText editText;

    SleepSetClickListener(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        SleepModeDialog.onSleepSetClick(context, editText, view);
    }
}
