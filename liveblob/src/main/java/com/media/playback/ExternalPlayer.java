package com.media.playback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Hands streams to MX Player. */
public class ExternalPlayer {
    static final String[] MX_PLAYER_PACKAGES = {"com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ad"};

    /** The package of the installed MX Player (the paid one first), or null. */
    public static String findMxPlayer(Context context) {
        for (String packageName : MX_PLAYER_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return packageName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }

    /** Opens the url in MX Player with the headers (a JSON object) and the user agent. */
    public static void openWithPlayer(Context context, String url, String headers, String userAgent) {
        String packageName = findMxPlayer(context);
        if (packageName == null) {
            return;
        }
        List<String> headerList = new ArrayList<>();
        for (Map.Entry<String, String> header : AppUtils.parseHeaders(headers).entrySet()) {
            headerList.add(header.getKey());
            headerList.add(header.getValue());
        }
        if (userAgent != null && !userAgent.equals("")) {
            headerList.add("User-Agent");
            headerList.add(userAgent);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.setPackage(packageName);
        intent.putExtra("headers", headerList.toArray(new String[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
