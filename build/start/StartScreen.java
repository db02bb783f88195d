/*
 * Runs an Android app's start screen inside a JVM unit test with Robolectric and reports what it
 * shows. The single test builds an intent from system properties, sets up that activity and
 * follows any activity of the same app it starts at once. It then walks the last activity's view
 * tree to print the visible texts and draws the tree into a PNG. The class config fixes screen
 * size and density, so every run renders at the same size. Native graphics mode makes the drawing
 * produce real pixels.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command of both apps (see README): Robolectric creates the app's Application, then
 * this starts the launcher activity, or the one named by -Dactivity (as `am start -n` would, with
 * string extras from -Dextras="Key=value;Key=value"), prints the texts on the screen and writes
 * the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {
    /**
     * The casts below are unchecked, so the loaded class is not verified as an Activity at run
     * time.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The Application that Robolectric created for the app; its class name is printed so each
        // run shows which one was used.
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // An empty or absent property means the launcher activity. A value starting with "." is
        // relative to the package, so ".Main" in package a.b becomes a.b.Main; any other value is
        // used as a full class name.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        // Entries are split on ";" and then on their first "=", so "Id=7;Q=a=b" gives Id "7" and Q
        // "a=b". Entries without "=" are skipped, such as the single empty entry left when the
        // property is unset.
        for (String extra : System.getProperty("extras", "").split(";")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        System.out.println("Starting " + intent.getComponent().getClassName());
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity;
        Intent next;
        try {
            // setup() takes the activity through create, start, post-create, resume and visible,
            // so its views are attached and laid out before they are read.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the work the activity posted to the main looper during setup, such as a
            // startActivity call, so it has happened before the check below.
            ShadowLooper.idleMainLooper();
            // A screen that opens another screen of the app at once hands the start on to it.
            while ((next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null
                    && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                // getNextStartedActivity removes the intent it returns, so each pass sees only
                // what the newest activity started. The loop stops when nothing was started, or
                // when the target has no component or is in another package; in that last case
                // next keeps the intent.
                System.out.println("It started " + next.getComponent().getClassName() + ", shown below");
                type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(type, next).setup().get();
                ShadowLooper.idleMainLooper();
            }
        } catch (UnsatisfiedLinkError e) {
            // A native-code failure during setup ends the run after this message, with no text
            // list and no image.
            System.out.println("It cannot run here: its code is hidden in a native library that is not in the repository (" + e.getMessage() + ")");
            return;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen texts:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size in pixels, which the qualifiers decide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        // Set here only when the loop stopped on an intent it did not follow, such as one for
        // another app.
        if (next != null) {
            System.out.println("It started " + next);
        }
    }

    /**
     * Prints depth-first in child order. A view that is not VISIBLE hides its whole subtree, even
     * children that are visible themselves. A TextView with empty text prints its hint instead,
     * and with neither nothing is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
