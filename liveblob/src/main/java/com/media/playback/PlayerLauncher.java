/*
 * Routes a media item to a playback target chosen by a player-type string. The targets are the
 * platform VIEW handler, an installed app, a browser or Custom Tab, the in-app web or main player
 * activity, a background or popup service, or a separate player package. launchPlayer turns the
 * type into a small case index and dispatches on it. When a first attempt cannot be opened, it
 * calls itself again with a rewritten type or URL. Activity and service targets get the media
 * fields as Intent extras, while launchPopupPlayer stores them in the "DB" preferences instead.
 */
package com.media.playback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;

import com.net.liveblob.R;
import com.net.liveblob.playertype.BackgroundPlayer;
import com.net.liveblob.playertype.MainPlayer;
import com.net.liveblob.playertype.PopupPlayer;
import com.net.liveblob.playertype.WebPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static and the class keeps no state of its own.
 */
public class PlayerLauncher {

    /**
     * Takes the parameters of DialogInterface.OnClickListener.onClick but ignores the dialog and
     * button index. An exception from starting the Intent, such as no matching activity, is
     * printed rather than passed to the caller.
     */
    static void startActivitySafely(Context context, Intent intent, DialogInterface dialogInterface, int i) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the background player service is already running, so the new values are
     * dropped in that case. AutoStart and HeadSet are put as the strings "true" and "false", so
     * they arrive as String extras, not booleans.
     */
    static void launchBackgroundPlayer(Context context, String mediaNo, String mediaName, String mediaUrl, String mediaType, String playerControl, String headers, String userAgent) {
        if (AppUtils.isServiceRunning(context, BackgroundPlayer.class)) {
            return;
        }
        Intent intent = new Intent(context, BackgroundPlayer.class);
        intent.putExtra("MediaNo", mediaNo);
        intent.putExtra("MediaName", mediaName);
        intent.putExtra("MediaUrl", mediaUrl);
        intent.putExtra("MediaType", mediaType);
        intent.putExtra("PlayerControl", playerControl);
        intent.putExtra("Headers", headers);
        intent.putExtra("UserAgent", userAgent);
        intent.putExtra("AutoStart", "true");
        intent.putExtra("HeadSet", "false");
        AdReq.launch(context, intent);
    }

    /**
     * playerType must be non-null, because its hashCode is taken for the log line before any
     * check. The first switch branches on String.hashCode and then confirms with equals, so two
     * types that share a hash cannot be confused. The char it yields is the index the second
     * switch dispatches on.
     */
    public static void launchPlayer(final Context context, final String playerType, String playerControl, String mediaNo, String mediaName, String mediaUrl, String mediaType, String headers, String userAgent) {
        char c;
        Log.d("hahawhat", "launchPlayer: " + playerType + " " + playerType.hashCode());
        // Map the player type to a case index; unknown types fall to the default case
        switch (playerType.hashCode()) {
            case -2096840428:
                if (playerType.equals("applaunch")) {
                    c = 1;
                    break;
                }
                // (char) 65535 is the no-match marker; no label of the second switch equals it, so
                // it ends in that switch's silent default.
                c = (char) 65535;
                break;
            case -1870274251:
                if (playerType.equals("defaultserviceplayer")) {
                    c = 5;
                    break;
                }
                c = (char) 65535;
                break;
            case -1857575276:
                if (playerType.equals("vitamioplayer")) {
                    c = '\n';
                    break;
                }
                c = (char) 65535;
                break;
            case -1763584625:
                if (playerType.equals("backgroundplayer")) {
                    c = 4;
                    break;
                }
                c = (char) 65535;
                break;
            case -1710539362:
                if (playerType.equals("openbrowser")) {
                    c = 2;
                    break;
                }
                c = (char) 65535;
                break;
            case -1539408192:
                if (playerType.equals("moccaplayer")) {
                    c = '\f';
                    break;
                }
                c = (char) 65535;
                break;
            case -318269643:
                if (playerType.equals("webplayer")) {
                    c = 3;
                    break;
                }
                c = (char) 65535;
                break;
            case 485199813:
                if (playerType.equals("mediaplayer")) {
                    c = '\t';
                    break;
                }
                c = (char) 65535;
                break;
            case 1287303642:
                if (playerType.equals("mainplayer")) {
                    c = '\b';
                    break;
                }
                c = (char) 65535;
                break;
            case 1293204163:
                if (playerType.equals("vitamioserviceplayer")) {
                    c = 6;
                    break;
                }
                c = (char) 65535;
                break;
            case 1371069069:
                if (playerType.equals("popupplayer")) {
                    c = 11;
                    break;
                }
                c = (char) 65535;
                break;
            case 1796144226:
                if (playerType.equals("defaultplayer")) {
                    c = 7;
                    break;
                }
                c = (char) 65535;
                break;
            case 1852878299:
                if (playerType.equals("actionview")) {
                    c = 0;
                    break;
                }
                c = (char) 65535;
                break;
            // Matching is case-sensitive. For example, "MainPlayer" hashes differently from
            // "mainplayer", ends here, and launchPlayer returns without doing anything.
            default:
                c = (char) 65535;
                break;
        }
        // The char labels stand for small indices: '\b' is 8, '\t' 9, '\n' 10 and '\f' 12. So
        // "mainplayer" yields 8 and shares the main player branch with 7, 9 and 10.
        switch (c) {
            case 0:
                // First tries the URL unchanged with a generic VIEW intent. Any failure, such as
                // no app handling the scheme, continues to the package#uri fallback below.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(mediaUrl));
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Format "package#uri": open the uri if the package is installed, else offer to install it
                Matcher matcher = Pattern.compile("(.*?)#(.*?)$").matcher(mediaUrl);
                if (matcher.find()) {
                    PackageManager packageManager = context.getPackageManager();
                    String group = matcher.group(1);
                    if (group != null) {
                        try {
                            packageManager.getPackageInfo(group, 128);
                            // The recursive call gets a strictly shorter URL with the first '#'
                            // removed, so repeated fallbacks always end. If the package is
                            // installed but its uri still cannot be opened and holds no '#', the
                            // chain ends in the incompatible-content toast.
                            launchPlayer(context, "actionview", playerControl, mediaNo, mediaName, matcher.group(2), mediaType, headers, userAgent);
                            return;
                        } catch (Exception e2) {
                            // Reached when getPackageInfo cannot find the package. The install
                            // button receives the package name through InstallAppListener, and the
                            // negative button has no listener, so it only closes the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setIcon(17301543);
                            builder.setTitle(R.string.playertypes_app_Notinstalled);
                            builder.setMessage(R.string.playertypes_app_Message);
                            builder.setPositiveButton(R.string.playertypes_app_Install, new InstallAppListener(context, group));
                            builder.setNegativeButton(R.string.playertypes_app_NotNow, (DialogInterface.OnClickListener) null);
                            builder.show();
                            return;
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.playertypes_IncompatibleContent), 0).show();
                        return;
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.playertypes_IncompatibleContent), 0).show();
                    return;
                }
            case 1:
                Pattern.compile("(.*?)#(.*?)$").matcher(mediaUrl).find();
                Toast.makeText(context, context.getString(R.string.playertypes_IncompatibleContent), 0).show();
                return;
            case 2:
                Matcher matcher3 = Pattern.compile("(.*?)://(.*?)$").matcher(mediaUrl);
                if (matcher3.find()) {
                    try {
                        // A Custom Tab is used only for URLs starting with "http" when
                        // playerControl is "true". Every other scheme or value goes to a VIEW
                        // intent, so the app registered for that scheme opens it.
                        if (mediaUrl.startsWith("http") && playerControl.equals("true")) {
                            CustomTabsIntent.Builder builder2 = new CustomTabsIntent.Builder();
                            builder2.setExitAnimations(context, 17432576, 17432577);
                            builder2.setStartAnimations(context, 17432576, 17432577);
                            builder2.setToolbarColor(-16777216);
                            builder2.build().launchUrl(context, Uri.parse(mediaUrl));
                        } else {
                            Intent intent3 = new Intent("android.intent.action.VIEW");
                            intent3.setData(Uri.parse(mediaUrl));
                            context.startActivity(intent3);
                        }
                        return;
                    } catch (Exception e4) {
                        // No app handles the uri: fall back to the web player or the web version of known schemes
                        Matcher matcher4 = Pattern.compile("(.*?)://(.*?)[/|-](.*?)$").matcher(mediaUrl);
                        if (matcher4.find()) {
                            String group2 = matcher4.group(1);
                            String group3 = matcher4.group(3);
                            // groupCount() reports the pattern's three groups whatever the input,
                            // so the count checks hold and only the scheme decides. An http or
                            // https URL that failed to open is handed to the in-app web player.
                            if (matcher4.groupCount() > 1 && group2 != null && group2.startsWith("http")) {
                                launchPlayer(context, "webplayer", playerControl, mediaNo, mediaName, mediaUrl, mediaType, headers, userAgent);
                                return;
                            }
                            StringBuilder sb = null;
                            if (matcher4.groupCount() == 3 && group2 != null && group2.startsWith("fb") && group3 != null && !group3.equals("")) {
                                sb = new StringBuilder();
                                sb.append("https://www.facebook.com/");
                            } else if (matcher4.groupCount() == 3 && group2 != null && group2.startsWith("vnd.youtube") && group3 != null && !group3.equals("")) {
                                sb = new StringBuilder();
                                sb.append("https://www.youtube.com/watch?v=");
                            }
                            if (sb != null) {
                                sb.append(group3);
                                // Recurses with the same type and the new https URL. If that also
                                // fails to open, the http check above sends it to the web player,
                                // so the recursion goes at most one level deeper.
                                launchPlayer(context, playerType, playerControl, mediaNo, mediaName, sb.toString(), mediaType, headers, userAgent);
                                return;
                            }
                        }
                    }
                }
                Toast.makeText(context, context.getString(R.string.playertypes_IncompatibleContent), 0).show();
                return;
            case 3:
                // Starts the in-app web player activity with the seven media fields as extras. The
                // start is not wrapped in a try, so a failure reaches the caller.
                Intent intent4 = new Intent(context, WebPlayer.class);
                intent4.putExtra("MediaNo", mediaNo);
                intent4.putExtra("MediaName", mediaName);
                intent4.putExtra("MediaUrl", mediaUrl);
                intent4.putExtra("MediaType", mediaType);
                intent4.putExtra("PlayerControl", playerControl);
                intent4.putExtra("Headers", headers);
                intent4.putExtra("UserAgent", userAgent);
                context.startActivity(intent4);
                return;
            case 4:
            case 5:
            case 6:
                // All three service types share one path. The running background service is
                // stopped, and a starter is posted to run 500 ms later on a Handler tied to the
                // calling thread's Looper. This branch must therefore run on a thread with a
                // Looper, such as the main thread.
                context.stopService(new Intent(context, BackgroundPlayer.class));
                new Handler().postDelayed(new BackgroundPlayerStarter(context, mediaNo, mediaName, mediaUrl, mediaType, playerControl, headers, userAgent), 500L);
                return;
            case 7:
            case '\b':
            case '\t':
            case '\n':
                // When this preference flag in "DB" is set, only the URL, headers and user agent
                // go to ExternalPlayer.openWithPlayer, and the in-app main player is skipped.
                if (context.getSharedPreferences("DB", 0).getBoolean("UseMXPlayer", false)) {
                    ExternalPlayer.openWithPlayer(context, mediaUrl, headers, userAgent);
                    return;
                }
                Intent intent5 = new Intent(context, MainPlayer.class);
                intent5.putExtra("MediaNo", mediaNo);
                intent5.putExtra("MediaName", mediaName);
                intent5.putExtra("MediaUrl", mediaUrl);
                intent5.putExtra("MediaType", mediaType);
                intent5.putExtra("PlayerControl", playerControl);
                intent5.putExtra("Headers", headers);
                intent5.putExtra("UserAgent", userAgent);
                Log.d("connnn", "MediaNo: " + mediaNo);
                Log.d("connnn", "MediaName: " + mediaName);
                Log.d("connnn", "MediaUrl: " + mediaUrl);
                Log.d("connnn", "MediaType: " + mediaType);
                Log.d("connnn", "PlayerControl: " + playerControl);
                Log.d("connnn", "Headers: " + headers);
                Log.d("connnn", "7777 : " + userAgent);
                context.startActivity(intent5);
                return;
            case 11:
                // Uses the same stop-then-delayed-start pattern as the service types, applied to
                // the popup player service.
                context.stopService(new Intent(context, PopupPlayer.class));
                new Handler().postDelayed(new PopupPlayerStarter(context, mediaNo, mediaName, mediaUrl, mediaType, playerControl, headers, userAgent), 500L);
                return;
            case '\f':
                // Looks for the separate player package by its exact name. If it is present, its
                // splash component is started explicitly with a SEND action and the media fields;
                // otherwise an install dialog is shown.
                PackageManager packageManager2 = context.getPackageManager();
                boolean isPackageInstalled = isPackageInstalled("com.example.externalplayer", packageManager2);
                if (isPackageInstalled) {
                    Intent intent6 = new Intent();
                    intent6.setClassName("com.example.externalplayer", "com.example.externalplayer.splash");
                    intent6.setAction("android.intent.action.SEND");
                    intent6.addFlags(268435456);
                    intent6.putExtra("UserAgent", userAgent);
                    intent6.putExtra("MediaNo", mediaNo);
                    intent6.putExtra("MediaName", mediaName);
                    intent6.putExtra("MediaUrl", mediaUrl);
                    intent6.putExtra("MediaType", mediaType);
                    intent6.putExtra("PlayerControl", playerControl);
                    intent6.putExtra("Headers", headers);
                    Log.d("connnn2", "MediaNo: " + mediaNo);
                    Log.d("connnn", "MediaName: " + mediaName);
                    Log.d("connnn", "MediaUrl: " + mediaUrl);
                    Log.d("connnn", "MediaType: " + mediaType);
                    Log.d("connnn", "PlayerControl: " + playerControl);
                    Log.d("connnn", "Headers: " + headers);
                    Log.d("connnn", "UserAgent " + userAgent);
                    context.startActivity(intent6);
                    return;
                }
                // The install dialog is not cancelable, so back presses and outside touches leave
                // it open. Only the image view's listener below dismisses it.
                AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
                View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialoginstall, null);
                builder3.setView(inflate).setCancelable(false);
                final AlertDialog create = builder3.create();
                create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Button button = (Button) inflate.findViewById(R.id.button2);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView2);
                create.show();
                // Tries the store app through a market: link first. When no activity handles that
                // scheme, it opens the store's https page instead; the dialog stays open after
                // either.
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.externalplayer")));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.externalplayer")));
                        }
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        create.dismiss();
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Returns true exactly when getPackageInfo finds the package. Only NameNotFoundException is
     * turned into false; any other exception propagates.
     */
    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Ignores both arguments and has no effect.
     */
    static void noOpClick(DialogInterface dialogInterface, int i) {
    }

    /**
     * Returns at once when the popup player service is already running. Overlay drawing needs a
     * runtime grant only from API 23 on; below that it counts as allowed.
     */
    static void launchPopupPlayer(final Context context, String mediaNo, String mediaName, String mediaUrl, String mediaType, String playerControl, String headers, String userAgent) {
        boolean canDrawOverlays = false;
        if (AppUtils.isServiceRunning(context, PopupPlayer.class)) {
            return;
        }
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)) {
            canDrawOverlays = true;
        } else {
            // Without the grant, a dialog offers this package's overlay settings page, and nothing
            // is started on this call.
            AppUtils.showDialog(context, context.getString(R.string.standoutplayer_Permission_Title), context.getString(R.string.standoutplayer_Permission_Message), context.getString(android.R.string.ok), new OverlayPermissionListener(context, new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()))), context.getString(android.R.string.cancel), NoOpClickListener.INSTANCE);
        }
        if (canDrawOverlays) {
            Toast.makeText(context, context.getString(R.string.standoutplayer_ToastMessage), 1).show();
            // The media fields are written under PopupPlayer_ keys in "DB", and the Intent started
            // below carries no extras.
            SharedPreferences.Editor edit = context.getSharedPreferences("DB", 0).edit();
            edit.putString("PopupPlayer_MediaNo", mediaNo);
            edit.putString("PopupPlayer_MediaName", mediaName);
            edit.putString("PopupPlayer_MediaUrl", mediaUrl);
            edit.putString("PopupPlayer_MediaType", mediaType);
            edit.putString("PopupPlayer_PlayerControl", playerControl);
            edit.putString("PopupPlayer_Headers", headers);
            edit.putString("PopupPlayer_UserAgent", userAgent);
            // commit() writes synchronously and reports success, so the service starts only after
            // the values are stored. If the write fails, nothing starts after the toast.
            if (edit.commit()) {
                AdReq.launch(context, new Intent(context, PopupPlayer.class));
            }
        }
    }
}
