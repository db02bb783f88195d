/*
 * Sends per-media status reports to a server whose URL is kept in the "DB" preferences. It also
 * emits events on the socket held by the Main activity. sendReport does its checks on the caller's
 * thread and hands the request to a new thread.
 */
package com.media.playback;

import android.content.Context;
import android.content.SharedPreferences;

import com.net.liveblob.activity.Main;

import io.socket.client.Socket;

import java.util.HashMap;

import org.json.JSONObject;

public class ServerReporter {
    /**
     * Does nothing when no report URL is stored or AppUtils.checkNetwork fails. Otherwise each
     * call starts its own thread running ReportRequest.
     */
    public static void sendReport(Context context, String mediaNo, String status, String message) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DB", 0);
        String reportServerUrl = sharedPreferences.getString("ReportServerUrl", "");
        if (!reportServerUrl.equals("") && AppUtils.checkNetwork(context)) {
            new Thread(new ReportRequest(sharedPreferences, context, mediaNo, status, message, reportServerUrl)).start();
        }
    }

    static void postReport(SharedPreferences prefs, Context context, String mediaNo, String status, String message, String reportUrl) {
        HashMap<String, String> params = new HashMap<>();
        // An unset device number is sent as "0" and an unset hash as an empty string.
        params.put("DeviceNo", String.valueOf(prefs.getLong("DeviceNo", 0L)));
        params.put("DeviceHash", prefs.getString("DeviceHash", ""));
        params.put("UserID", AppUtils.getUserId(context));
        params.put("MediaNo", mediaNo);
        params.put("Status", status);
        params.put("Message", message);
        new HttpClient().post(reportUrl, params, null, null);
    }

    /**
     * An event is dropped, not queued, when no socket exists or it is not connected.
     */
    public static void emitSocketEvent(String event, JSONObject data) {
        Socket socket = Main.socket;
        if (socket != null && socket.connected()) {
            Main.socket.emit(event, data);
        }
    }
}
