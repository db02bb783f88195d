/*
 * Receives push messages and token refreshes. A data payload is shown through
 * AdReq.showNotification only when its optional "package" condition matches this device. A
 * notification payload is shown separately with fixed options, so a message carrying both kinds
 * yields two notifications. New tokens are saved under "firebaseToken" in the same "DB"
 * preferences that the activities use.
 */
package com.net.liveblob.firebase;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.media.playback.AdReq;

import java.util.Map;

/**
 * Handles incoming FCM messages and token updates.
 */
public class MessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        try
        {
            // Every data value is a string; Boolean.parseBoolean gives false for a missing key or
            // anything other than "true", ignoring case.
            if (remoteMessage.getData().size() > 0)
            {
                boolean packageOk = true;
                Map<String, String> remoteMessageData = remoteMessage.getData();
                String packageName = remoteMessageData.get("package");

                // The message is shown only when "packageExists" matches whether the package is
                // installed. For example, packageExists "true" with the package absent means true
                // differs from false, so the message is skipped. A missing packageExists targets
                // devices that lack the package.
                if (packageName != null && ! packageName.equals(""))
                {
                    boolean packageInstalled = true;

                    try
                    {
                        // getPackageInfo throws when the package is absent, and any exception is
                        // counted as not installed.
                        getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                    }
                    catch (Exception e)
                    {
                        packageInstalled = false;
                    }

                    if (Boolean.parseBoolean(remoteMessageData.get("packageExists")) != packageInstalled)
                    {
                        packageOk = false;
                    }
                }

                if (packageOk)
                {
                    AdReq.showNotification(this,
                            remoteMessageData.get("setNotificationID"),
                            remoteMessageData.get("setTicker"),
                            remoteMessageData.get("setContentIcon"),
                            remoteMessageData.get("setContentTitle"),
                            remoteMessageData.get("setContentText"),
                            Boolean.parseBoolean(remoteMessageData.get("NoClearEnabled")),
                            Boolean.parseBoolean(remoteMessageData.get("SoundEnabled")),
                            Boolean.parseBoolean(remoteMessageData.get("VibrationEnabled")),
                            Boolean.parseBoolean(remoteMessageData.get("openedReport")),
                            Boolean.parseBoolean(remoteMessageData.get("receivedReport")),
                            remoteMessageData.get("setUri"));
                }
            }

            if (remoteMessage.getNotification() != null)
            {
                // The title serves as both the ticker and the content title. The id and icon are
                // empty, sound and vibration are on, no reports are requested, and the URI is
                // "startApp".
                AdReq.showNotification(this,
                        "",
                        remoteMessage.getNotification().getTitle(),
                        "",
                        remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody(),
                        false,
                        true,
                        true,
                        false,
                        false,
                        "startApp");
            }
        }
        catch (Exception e)
        {
            // Any exception is printed and swallowed, so a malformed message does not crash the
            // service.
            e.printStackTrace();
        }
    }


    @Override
    public void onNewToken(String token)
    {
        // Save firebaseToken
        SharedPreferences prefs = getSharedPreferences("DB", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // apply writes asynchronously; the token is kept until clearUserData in Settings wipes the
        // file.
        prefsEditor.putString("firebaseToken", token);
        prefsEditor.apply();
    }
}
