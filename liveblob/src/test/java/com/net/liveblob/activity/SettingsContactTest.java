/*
 * Drives the Settings and Contact activities under Robolectric. It checks their effects on the
 * "DB" shared preferences, on the ad consent status, on the activities they start, on their toasts
 * and on the shared test backend. The tests for clearing user data and sending a contact message
 * switch the backend's down flag to show that nothing is changed or sent while it is off. Every
 * test opens a fresh Settings screen through settings(), so each screen reads the state that the
 * test stored just before it.
 */
package com.net.liveblob.activity;

import static com.net.liveblob.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.media.playback.AppUtils;
import com.net.liveblob.Backend;
import com.net.liveblob.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsContactTest {
    /**
     * Both screens read and write the preference file named "DB", so the tests seed it and read it
     * back through this handle.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences db = app.getSharedPreferences("DB", Context.MODE_PRIVATE);

    @After
    public void backendUp() throws Exception {
        // The backend is one static instance for the whole run, so a test that fails while down is
        // true would otherwise leave it off for every later test.
        Backend.server().down = false;
    }

    private Settings settings() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    @Test
    public void checkBoxesShowAndSaveTheirPreferences() {
        // Only the sensor preference is stored. AutoMediaListUpdate has no stored value, so its
        // box being checked shows that the screen treats a missing value as true.
        db.edit().putBoolean("PLAYER_SENSOR_LANDSCAPE", true).commit();
        Settings screen = settings();
        CheckBox auto = screen.findViewById(R.id.AutoMediaListUpdate);
        CheckBox sensor = screen.findViewById(R.id.UseSensorLandscape);
        assertTrue(auto.isChecked());
        assertTrue(sensor.isChecked());
        // Each click flips its box and writes the new value at once, so both preferences read
        // false even though their defaults here are true.
        auto.performClick();
        sensor.performClick();
        assertFalse(db.getBoolean("AutoMediaListUpdate", true));
        assertFalse(db.getBoolean("PLAYER_SENSOR_LANDSCAPE", true));
    }

    @Test
    public void darkThemeIsSavedAndTheAppRestartsInNightMode() {
        Settings screen = settings();
        ((CheckBox) screen.findViewById(R.id.UseDarkTheme)).performClick();
        assertTrue(db.getBoolean("UseDarkTheme", false));
        // After the dark theme flag is saved, the screen starts ProcessPhoenix to restart the app.
        Intent rebirth = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), rebirth.getComponent().getClassName());
        // Night mode is forced off first, so when a fresh Settings screen switches it to
        // MODE_NIGHT_YES, that comes from the stored flag.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        settings();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void mxPlayerIsKeptOnlyWhenInstalled() {
        Settings screen = settings();
        CheckBox mx = screen.findViewById(R.id.UseMXPlayer);
        // The player's package is not installed yet, so checking the box is refused: it stays
        // unchecked, false is stored, and the error toast is shown.
        mx.performClick();
        assertFalse(mx.isChecked());
        assertFalse(db.getBoolean("UseMXPlayer", true));
        assertEquals(screen.getString(R.string.settings_UseMXPlayer_Error), ShadowToast.getTextOfLatestToast());

        PackageInfo mxPlayer = new PackageInfo();
        // This is the package name the screen checks for; once it is installed, the same click is
        // kept and saved.
        mxPlayer.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(app.getPackageManager()).installPackage(mxPlayer);
        mx.performClick();
        assertTrue(mx.isChecked());
        assertTrue(db.getBoolean("UseMXPlayer", false));
    }

    @Test
    public void consentBoxFollowsTheStoredStatusAndTheChoice() {
        ConsentInformation consent = ConsentInformation.getInstance(app);
        // No consent status has been stored yet, so both the personalize box and the clear-data
        // button are hidden.
        Settings unknown = settings();
        assertEquals(View.GONE, unknown.findViewById(R.id.PersonalizeAds).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.ClearUserData).getVisibility());

        consent.setConsentStatus(ConsentStatus.PERSONALIZED);
        Settings screen = settings();
        CheckBox box = screen.findViewById(R.id.PersonalizeAds);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ClearUserData).getVisibility());
        assertTrue(box.isChecked());
        // Unchecking the box opens a dialog, and its negative button stores NON_PERSONALIZED. The
        // main looper is idled so any work the dialog posts runs before the status and the box are
        // checked.
        box.performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        assertFalse(box.isChecked());
    }

    @Test
    public void clearUserDataWipesOnlyWhenTheBackendAgrees() throws Exception {
        BackendServer server = Backend.server();
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        db.edit().putLong("DeviceNo", 42).putString("DeviceHash", "h42").putString("firebaseToken", "tok").commit();
        server.devices.put("42", "h42");
        // While the backend is down, clearUserData must leave both the local DeviceNo and the
        // backend's device record in place, so the wipe happens only after the backend agrees.
        server.down = true;
        Settings screen = settings();
        screen.clearUserData();
        assertEquals(42, db.getLong("DeviceNo", 0));
        assertTrue(server.devices.containsKey("42"));

        server.down = false;
        // This time the clear goes through the button and its confirmation dialog's positive
        // button.
        screen.findViewById(R.id.ClearUserData).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wipe finishes asynchronously by starting Splash, so the test waits for a started
        // activity before checking that the preferences, the backend record and the consent status
        // have all been reset.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertFalse(db.contains("DeviceNo"));
        assertFalse(server.devices.containsKey("42"));
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(app).getConsentStatus());
        Intent splash = shadowOf(screen).getNextStartedActivity();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        // The flags must be exactly CLEAR_TASK and NEW_TASK, so that Splash replaces the whole
        // back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags());
    }

    @Test
    public void contactChecksThenSendsAndClosesOnOk() throws Exception {
        BackendServer server = Backend.server();
        db.edit().putLong("DeviceNo", 7).putString("DeviceHash", "h7").putString("firebaseToken", "tok7").commit();
        Contact screen = Robolectric.buildActivity(Contact.class).setup().get();
        EditText email = screen.findViewById(R.id.edt_EmailAdress);
        EditText message = screen.findViewById(R.id.edt_Message);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the connection error is reported before the form is checked. The
        // next calls then show the order of the remaining checks: email first, then message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.Send(null);
        assertEquals(screen.getString(R.string.contact_internet_connection_Error), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        screen.Send(null);
        assertEquals(screen.getString(R.string.contact_email_Notfound), ShadowToast.getTextOfLatestToast());
        // The surrounding spaces are kept in the field; the sent record below expects them
        // trimmed.
        email.setText(" me@example.org ");
        screen.Send(null);
        assertEquals(screen.getString(R.string.contact_message_Notfound), ShadowToast.getTextOfLatestToast());

        // With the backend down, sendMessage must neither store a message nor close the screen.
        server.down = true;
        message.setText("first");
        int stored = server.messages.size();
        screen.sendMessage();
        assertFalse(screen.isFinishing());
        assertEquals(stored, server.messages.size());

        server.down = false;
        message.setText("  Hello  ");
        // The success toast is shown as soon as Send is clicked, but the screen finishes only
        // later, so its finishing is polled for.
        screen.findViewById(R.id.Send).performClick();
        assertEquals(screen.getString(R.string.contact_send_Successful), ShadowToast.getTextOfLatestToast());
        waitFor(screen::isFinishing);
        // The newest stored message holds the device number and hash, the token saved as
        // firebaseToken under the key Token, the user id, and the trimmed email and message.
        Map<String, String> sent = server.messages.get(server.messages.size() - 1);
        assertEquals("7", sent.get("DeviceNo"));
        assertEquals("h7", sent.get("DeviceHash"));
        assertEquals("tok7", sent.get("Token"));
        assertEquals(AppUtils.getUserId(app), sent.get("UserID"));
        assertEquals("me@example.org", sent.get("Email"));
        assertEquals("Hello", sent.get("Message"));
    }

    @Test
    public void backAndHomeCloseTheScreens() {
        Settings screen = settings();
        // The toolbar's home item closes Settings, and the back key closes Contact.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
        contact.onBackPressed();
        assertTrue(contact.isFinishing());
    }
}
