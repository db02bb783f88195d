/*
 * Unrelated static helpers: a running-service check, parsing a channel's JSON headers, a network
 * check, reading a stored token and a device id, window flags and a two-button dialog. None of
 * them holds state; each reads what it needs from the Context or Window passed in.
 */
package com.media.playback;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AppUtils {
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On Android 8 and later this list holds only the caller's own services; entries are
        // matched by full class name.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The request headers of a channel, a JSON object of names to values, in their order; none when it is empty or not JSON. */
    public static Map<String, String> parseHeaders(String headers) {
        // Insertion order is kept, so the headers are sent in the JSON's order.
        Map<String, String> parsed = new LinkedHashMap<>();
        try {
            // A null, empty or non-object string throws here and is caught below, leaving the map
            // empty. Numbers and booleans are read as their text, e.g. {"X-Id":5} gives "5".
            JSONObject json = new JSONObject(headers);
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                parsed.put(name, json.getString(name));
            }
        } catch (Exception ignored) {
            // no headers, or not a JSON object
        }
        return parsed;
    }

    public static boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The Firebase token that MessagingService saved, or "". */
    public static String getToken(Context context) {
        // The default "" is returned when the key was never written.
        return context.getSharedPreferences("DB", Context.MODE_PRIVATE).getString("firebaseToken", "");
    }

    /** The device's id: Android's id, or one made from the device's build values where it has none. */
    public static String getUserId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the fallback below.
        if (androidId != null && !androidId.equals("")) {
            return androidId;
        }
        // nameUUIDFromBytes hashes the joined build values into a type 3 UUID, so the same device
        // gives the same id on every call; getBytes uses the default charset.
        return UUID.nameUUIDFromBytes((Build.BRAND + Build.DEVICE + Build.MODEL + Build.HARDWARE + Build.FINGERPRINT).getBytes()).toString();
    }

    public static void setFullScreen(boolean fullScreen, Window window) {
        if (fullScreen) {
            // Adds or clears only the fullscreen flag and leaves the other window flags alone.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void enableImmersiveMode(Window window) {
        // setSystemUiVisibility replaces every flag the decor view had, so flags set earlier are
        // dropped.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /** Lets the window draw the status bar's background, clear; the layout stays below it. */
    public static void setTransparentStatusBar(boolean transparent, Window window) {
        // Does nothing for false, so a status bar made transparent earlier stays that way.
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void showDialog(Context context, String title, String message, String positiveText,
                                  DialogInterface.OnClickListener positive, String negativeText,
                                  DialogInterface.OnClickListener negative) {
        // A null listener still lets its button dismiss the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative)
                .show();
    }
}
