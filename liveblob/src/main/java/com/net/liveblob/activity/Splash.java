/*
 * Declares the launch activity that Settings restarts after clearing data. Its lifecycle callbacks
 * and helper methods are all declared native, so the Java source shows only their fields and
 * signatures. The static initializer runs before any of them, registering this class with
 * DtcLoader and then calling Hidden0.
 */
package com.net.liveblob.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import java.util.regex.Matcher;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

public class Splash extends Activity
{
    private String userId;
    private String packageName;
    private String appHost;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private long startTime;


    static
    {
        // Registration has to happen before any native method is invoked; calling a native method
        // that has no linked implementation throws UnsatisfiedLinkError.
        DtcLoader.registerNativesForClass(6, Splash.class);
        Hidden0.special_clinit_6_220(Splash.class);
    }


    /**
     * Static, so that SplashRunnable can call it with the Splash instance it holds.
     */
    static native void access$000(Splash splash);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onStart();

    @Override
    protected native void onDestroy();

    private native void m13683f();

    public native void m13680c();

    private native void m13682e();

    public native void m13684a();

    public native void m13687a(String str);

    private native void m13679b();

    private native void m13681d();

    private native void m13677a(TextView textView, String str, String str2);

    public static native String m13676a(String str, Matcher matcher, String str2);


    public native void m13685a(DialogInterface dialogInterface);


    public native void m13689b(DialogInterface dialogInterface);


    public native void m13688a(String str, DialogInterface dialogInterface, int i);


    public native void m13690b(DialogInterface dialogInterface, int i);


    public native void m13691c(DialogInterface dialogInterface, int i);


    public native void m13692d(DialogInterface dialogInterface, int i);


    public native void m13693e(DialogInterface dialogInterface, int i);


    public native void m13686a(DialogInterface dialogInterface, int i);
}
