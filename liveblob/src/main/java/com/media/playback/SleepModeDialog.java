/*
 * Shows a dialog to set or cancel a sleep timer and starts or stops SleepModeService to match.
 * showSleepModeDialog stores the dialog in a static field that both click handlers dismiss, so it
 * must run before either handler fires. Showing a second dialog replaces the stored reference.
 */
package com.media.playback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.net.liveblob.R;
import com.net.liveblob.service.SleepModeService;

public class SleepModeDialog {
    /**
     * Holds the most recently shown dialog; both handlers dismiss whichever one it is.
     */
    private static AlertDialog sleepDialog;

    /**
     * Stops any running timer service, shows the cancel message and dismisses the stored dialog;
     * the view argument is unused.
     */
    static void onSleepCancelClick(Context context, View view) {
        context.stopService(new Intent(context, SleepModeService.class));
        Toast.makeText(context, context.getString(R.string.sleepmode_message_Cancel), 0).show();
        sleepDialog.dismiss();
    }

    static void onSleepSetClick(Context context, EditText editText, View view) {
        // The running timer is stopped before the input is parsed, so a rejected entry still
        // leaves no timer running.
        context.stopService(new Intent(context, SleepModeService.class));
        try {
            int parseInt = Integer.parseInt(editText.getText().toString());
            // Only a positive value starts the service. For example, "15" passes Time 15 and shows
            // it in the toast, while "0", "-3" or "abc" (a NumberFormatException) end in the
            // cancel toast below.
            if (parseInt > 0) {
                Intent intent = new Intent(context, SleepModeService.class);
                intent.putExtra("Time", parseInt);
                AdReq.launch(context, intent);
                Toast.makeText(context, context.getString(R.string.sleepmode_message_Ok, new Object[]{String.valueOf(parseInt)}), 0).show();
                sleepDialog.dismiss();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            Toast.makeText(context, context.getString(R.string.sleepmode_message_Cancel), 0).show();
            sleepDialog.dismiss();
            throw th;
        }
        Toast.makeText(context, context.getString(R.string.sleepmode_message_Cancel), 0).show();
        sleepDialog.dismiss();
    }

    public static void showSleepModeDialog(Context context, boolean useDarkTheme) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.sleepmode_message_Title));
        builder.setView(R.layout.dialog_sleepmode);
        sleepDialog = builder.create();
        sleepDialog.show();
        // The views are looked up after show(), once the layout given to setView has been inflated
        // into the dialog. If any view is missing, no listener is attached and the buttons do
        // nothing.
        Button button = sleepDialog.findViewById(R.id.setButton);
        Button button2 = sleepDialog.findViewById(R.id.cancelButton);
        EditText editText = sleepDialog.findViewById(R.id.closingTime);
        if (!(button == null || button2 == null || editText == null)) {
            // The dark theme only swaps the background drawables of the two buttons and the input
            // field.
            if (useDarkTheme) {
                button.setBackground(ContextCompat.getDrawable(context, R.drawable.buttonshape_dark));
                button2.setBackground(ContextCompat.getDrawable(context, R.drawable.buttonshape_dark));
                editText.setBackground(ContextCompat.getDrawable(context, R.drawable.buttonshape_dark));
            }
            button.setOnClickListener(new SleepSetClickListener(context, editText));
            button2.setOnClickListener(new SleepCancelClickListener(context));
        }
    }
}
