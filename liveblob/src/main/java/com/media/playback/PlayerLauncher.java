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

public class PlayerLauncher {

    /**
     * The signature is a dialog click callback with the context and intent in front. Any launch
     * failure, including no matching activity, is only logged.
     */
    static void startActivitySafely(Context context, Intent intent, DialogInterface dialogInterface, int i) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Argument order here is number, name, url, type, control, headers, user agent. This differs
     * from launchPlayer, where the player control comes first.
     */
    static void launchBackgroundPlayer(Context context, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        // An already running background player is left alone, so a second call never replaces the
        // current stream.
        if (AppUtils.isServiceRunning(context, BackgroundPlayer.class)) {
            return;
        }
        Intent intent = new Intent(context, BackgroundPlayer.class);
        intent.putExtra("MediaNo", str);
        intent.putExtra("MediaName", str2);
        intent.putExtra("MediaUrl", str3);
        intent.putExtra("MediaType", str4);
        intent.putExtra("PlayerControl", str5);
        intent.putExtra("Headers", str6);
        intent.putExtra("UserAgent", str7);
        // AutoStart and HeadSet are passed as the strings "true"/"false", not as booleans.
        intent.putExtra("AutoStart", "true");
        intent.putExtra("HeadSet", "false");
        AdReq.launch(context, intent);
    }

    /**
     * Arguments: str is the player type, str2 the player control, str3 the media number, str4 the
     * name, str5 the url, str6 the media type, str7 the headers and str8 the user agent.
     */
    public static void launchPlayer(final Context context, final String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        char c;
        Log.d("hahawhat", "m20341a: " + str + " " + str.hashCode());
        // Map the player type to a case index; unknown types fall to the default case
        switch (str.hashCode()) {
            // The hash only picks a candidate and equals confirms it. A different string with the
            // same hash gets 65535, which matches no case label.
            case -2096840428:
                if (str.equals("applaunch")) {
                    c = 1;
                    break;
                }
                c = (char) 65535;
                break;
            case -1870274251:
                if (str.equals("defaultserviceplayer")) {
                    c = 5;
                    break;
                }
                c = (char) 65535;
                break;
            case -1857575276:
                if (str.equals("vitamioplayer")) {
                    c = '\n';
                    break;
                }
                c = (char) 65535;
                break;
            case -1763584625:
                if (str.equals("backgroundplayer")) {
                    c = 4;
                    break;
                }
                c = (char) 65535;
                break;
            case -1710539362:
                if (str.equals("openbrowser")) {
                    c = 2;
                    break;
                }
                c = (char) 65535;
                break;
            case -1539408192:
                if (str.equals("moccaplayer")) {
                    c = '\f';
                    break;
                }
                c = (char) 65535;
                break;
            case -318269643:
                if (str.equals("webplayer")) {
                    c = 3;
                    break;
                }
                c = (char) 65535;
                break;
            case 485199813:
                if (str.equals("mediaplayer")) {
                    c = '\t';
                    break;
                }
                c = (char) 65535;
                break;
            case 1287303642:
                if (str.equals("mainplayer")) {
                    c = '\b';
                    break;
                }
                c = (char) 65535;
                break;
            case 1293204163:
                if (str.equals("vitamioserviceplayer")) {
                    c = 6;
                    break;
                }
                c = (char) 65535;
                break;
            case 1371069069:
                if (str.equals("popupplayer")) {
                    c = 11;
                    break;
                }
                c = (char) 65535;
                break;
            case 1796144226:
                if (str.equals("defaultplayer")) {
                    c = 7;
                    break;
                }
                c = (char) 65535;
                break;
            case 1852878299:
                if (str.equals("actionview")) {
                    c = 0;
                    break;
                }
                c = (char) 65535;
                break;
            default:
                c = (char) 65535;
                break;
        }
        switch (c) {
            case 0:
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(str5));
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Format "package#uri": open the uri if the package is installed, else offer to install it
                Matcher matcher = Pattern.compile("(.*?)#(.*?)$").matcher(str5);
                if (matcher.find()) {
                    PackageManager packageManager = context.getPackageManager();
                    String group = matcher.group(1);
                    if (group != null) {
                        try {
                            // This throws when the package is absent, which turns into the install
                            // dialog below.
                            packageManager.getPackageInfo(group, 128);
                            // Recurse with only the uri part as the url.
                            launchPlayer(context, "actionview", str2, str3, str4, matcher.group(2), str6, str7, str8);
                            return;
                        } catch (Exception e2) {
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
                Pattern.compile("(.*?)#(.*?)$").matcher(str5).find();
                Toast.makeText(context, context.getString(R.string.playertypes_IncompatibleContent), 0).show();
                return;
            case 2:
                Matcher matcher3 = Pattern.compile("(.*?)://(.*?)$").matcher(str5);
                if (matcher3.find()) {
                    try {
                        // Http urls open in a Custom Tab only when the player control is "true".
                        // Everything else goes to whichever app handles the uri.
                        if (str5.startsWith("http") && str2.equals("true")) {
                            CustomTabsIntent.Builder builder2 = new CustomTabsIntent.Builder();
                            builder2.setExitAnimations(context, 17432576, 17432577);
                            builder2.setStartAnimations(context, 17432576, 17432577);
                            builder2.setToolbarColor(-16777216);
                            builder2.build().launchUrl(context, Uri.parse(str5));
                        } else {
                            Intent intent3 = new Intent("android.intent.action.VIEW");
                            intent3.setData(Uri.parse(str5));
                            context.startActivity(intent3);
                        }
                        return;
                    } catch (Exception e4) {
                        // No app handles the uri: fall back to the web player or the web version of known schemes
                        Matcher matcher4 = Pattern.compile("(.*?)://(.*?)[/|-](.*?)$").matcher(str5);
                        if (matcher4.find()) {
                            String group2 = matcher4.group(1);
                            String group3 = matcher4.group(3);
                            // An http url that no app could open is handed to the in-app web
                            // player.
                            if (matcher4.groupCount() > 1 && group2 != null && group2.startsWith("http")) {
                                launchPlayer(context, "webplayer", str2, str3, str4, str5, str6, str7, str8);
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
                                // The rewritten url starts with https. If it fails again, the http
                                // branch above sends it to the web player, so the recursion stops.
                                launchPlayer(context, str, str2, str3, str4, sb.toString(), str6, str7, str8);
                                return;
                            }
                        }
                    }
                }
                Toast.makeText(context, context.getString(R.string.playertypes_IncompatibleContent), 0).show();
                return;
            case 3:
                Intent intent4 = new Intent(context, WebPlayer.class);
                intent4.putExtra("MediaNo", str3);
                intent4.putExtra("MediaName", str4);
                intent4.putExtra("MediaUrl", str5);
                intent4.putExtra("MediaType", str6);
                intent4.putExtra("PlayerControl", str2);
                intent4.putExtra("Headers", str7);
                intent4.putExtra("UserAgent", str8);
                context.startActivity(intent4);
                return;
            case 4:
            case 5:
            case 6:
                // The running instance is stopped first. Its replacement starts 500 ms later,
                // which gives the stop time to take effect.
                context.stopService(new Intent(context, BackgroundPlayer.class));
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one, such as the main thread.
                new Handler().postDelayed(new BackgroundPlayerStarter(context, str3, str4, str5, str6, str2, str7, str8), 500L);
                return;
            case 7:
            case '\b':
            case '\t':
            case '\n':
                // With the "UseMXPlayer" preference set, the url, headers and user agent go to the
                // external player instead of MainPlayer.
                if (context.getSharedPreferences("DB", 0).getBoolean("UseMXPlayer", false)) {
                    ExternalPlayer.openWithPlayer(context, str5, str7, str8);
                    return;
                }
                Intent intent5 = new Intent(context, MainPlayer.class);
                intent5.putExtra("MediaNo", str3);
                intent5.putExtra("MediaName", str4);
                intent5.putExtra("MediaUrl", str5);
                intent5.putExtra("MediaType", str6);
                intent5.putExtra("PlayerControl", str2);
                intent5.putExtra("Headers", str7);
                intent5.putExtra("UserAgent", str8);
                Log.d("connnn", "MediaNo: " + str3);
                Log.d("connnn", "MediaName: " + str4);
                Log.d("connnn", "MediaUrl: " + str5);
                Log.d("connnn", "MediaType: " + str6);
                Log.d("connnn", "PlayerControl: " + str2);
                Log.d("connnn", "Headers: " + str7);
                Log.d("connnn", "7777 : " + str8);
                context.startActivity(intent5);
                return;
            case 11:
                context.stopService(new Intent(context, PopupPlayer.class));
                new Handler().postDelayed(new PopupPlayerStarter(context, str3, str4, str5, str6, str2, str7, str8), 500L);
                return;
            case '\f':
                PackageManager packageManager2 = context.getPackageManager();
                // The external player receives the same extras as MainPlayer, addressed by
                // explicit package and class name.
                boolean isPackageInstalled = isPackageInstalled("com.example.externalplayer", packageManager2);
                if (isPackageInstalled) {
                    Intent intent6 = new Intent();
                    intent6.setClassName("com.example.externalplayer", "com.example.externalplayer.splash");
                    intent6.setAction("android.intent.action.SEND");
                    intent6.addFlags(268435456);
                    intent6.putExtra("UserAgent", str8);
                    intent6.putExtra("MediaNo", str3);
                    intent6.putExtra("MediaName", str4);
                    intent6.putExtra("MediaUrl", str5);
                    intent6.putExtra("MediaType", str6);
                    intent6.putExtra("PlayerControl", str2);
                    intent6.putExtra("Headers", str7);
                    Log.d("connnn2", "MediaNo: " + str3);
                    Log.d("connnn", "MediaName: " + str4);
                    Log.d("connnn", "MediaUrl: " + str5);
                    Log.d("connnn", "MediaType: " + str6);
                    Log.d("connnn", "PlayerControl: " + str2);
                    Log.d("connnn", "Headers: " + str7);
                    Log.d("connnn", "UserAgent " + str8);
                    context.startActivity(intent6);
                    return;
                }
                AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
                // The dialog uses its own layout. The transparent window background below lets
                // that layout's shape show.
                View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialoginstall, null);
                // The dialog cannot be cancelled. Only the image view dismisses it.
                builder3.setView(inflate).setCancelable(false);
                final AlertDialog create = builder3.create();
                create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Button button = (Button) inflate.findViewById(R.id.button2);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView2);
                create.show();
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
            // Unknown player types are ignored without any message.
            default:
                return;
        }
    }

    private static boolean isPackageInstalled(String str, PackageManager packageManager) {
        try {
            // Flags 0: only the package's existence matters.
            packageManager.getPackageInfo(str, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A do-nothing dialog click handler.
     */
    static void noOpClick(DialogInterface dialogInterface, int i) {
    }

    static void launchPopupPlayer(final Context context, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        boolean z = false;
        if (AppUtils.isServiceRunning(context, PopupPlayer.class)) {
            return;
        }
        // Below API 23 the overlay permission is granted at install time. Otherwise the user is
        // sent to the settings screen and nothing is started on this call.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)) {
            z = true;
        } else {
            AppUtils.showDialog(context, context.getString(R.string.standoutplayer_Permission_Title), context.getString(R.string.standoutplayer_Permission_Message), context.getString(17039370), new OverlayPermissionListener(context, new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()))), context.getString(17039360), NoOpClickListener.INSTANCE);
        }
        if (z) {
            Toast.makeText(context, context.getString(R.string.standoutplayer_ToastMessage), 1).show();
            // The popup's media details are stored in the "DB" preferences rather than passed as
            // intent extras.
            SharedPreferences.Editor edit = context.getSharedPreferences("DB", 0).edit();
            edit.putString("PopupPlayer_MediaNo", str);
            edit.putString("PopupPlayer_MediaName", str2);
            edit.putString("PopupPlayer_MediaUrl", str3);
            edit.putString("PopupPlayer_MediaType", str4);
            edit.putString("PopupPlayer_PlayerControl", str5);
            edit.putString("PopupPlayer_Headers", str6);
            edit.putString("PopupPlayer_UserAgent", str7);
            // commit writes synchronously, so the service is started only once the values are
            // saved.
            if (edit.commit()) {
                AdReq.launch(context, new Intent(context, PopupPlayer.class));
            }
        }
    }
}
