/*
 * Presents a settings screen whose checkboxes read and write flags in the private "DB"
 * preferences, and lets the user review ad consent and erase their server-side data. onCreate
 * loads the stored values into the widgets and attaches listener objects built around this
 * activity. Every change goes through the one shared editor. The consent and clear-data controls
 * are wired only when an AdMob publisher id is non-empty, and the nested ConsentCallback decides
 * from the consent lookup whether they are shown. Clearing data posts the device identifiers to a
 * server, wipes all preferences once the reply is "ok", and restarts at Splash in a fresh task.
 */
package com.net.liveblob.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.net.liveblob.R;
import com.net.liveblob.helpers.ConsentAdCallback;
import com.net.liveblob.helpers.SensorLandscapeListener;
import com.net.liveblob.helpers.MxPlayerListener;
import com.net.liveblob.helpers.DarkThemeListener;
import com.net.liveblob.helpers.AutoMediaListener;
import com.net.liveblob.helpers.ClearDataDialogListener;
import com.net.liveblob.helpers.ClearDataRunnable;
import com.net.liveblob.helpers.PersonalizeClickListener;
import com.net.liveblob.helpers.ClearUserDataClickListener;
import com.media.playback.AdReq;
import com.media.playback.AppUtils;
import com.media.playback.ExternalPlayer;
import com.media.playback.HttpClient;

import java.util.HashMap;
import java.util.List;

public class Settings extends AppCompatActivity
{

    /**
     * Read once in onCreate; deviceNo is 0 and deviceHash is empty when they were never stored,
     * and both are sent unchanged by clearUserData.
     */
    private long deviceNo;
    private String deviceHash;
    /**
     * The checkbox and button are assigned only when a publisher id exists, so they stay null
     * otherwise; ConsentCallback is created only in that same case.
     */
    private CheckBox personalizeAdsCheckBox;
    private Button clearDataButton;
    /**
     * Null when no publisher id is configured, which is why clearUserData checks it before
     * resetting the consent status.
     */
    private ConsentInformation consentInformation;
    /**
     * Shared by every handler, so onCreate must run first; the handlers use apply, which writes in
     * the background, while clearUserData uses commit to get a success result.
     */
    private SharedPreferences.Editor prefsEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The same "DB" file is where MessagingService stores the firebaseToken.
        SharedPreferences prefs = getSharedPreferences("DB", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceNo = prefs.getLong("DeviceNo", 0);
        deviceHash = prefs.getString("DeviceHash", "");

        // Night mode is set before setContentView so the layout inflates with the dark resources.
        if (prefs.getBoolean("UseDarkTheme", false))
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        setContentView(R.layout.activity_settings);

        AppUtils.setTransparentStatusBar(true, getWindow());

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // AutoMediaListUpdate checkbox
        CheckBox checkBox = (CheckBox) findViewById(R.id.AutoMediaListUpdate);
        // The default is true, so automatic list updates are on until the user turns them off.
        checkBox.setChecked(prefs.getBoolean("AutoMediaListUpdate", true));
        checkBox.setOnCheckedChangeListener(new AutoMediaListener(this));

        // A stored id overrides the resource default; an empty result disables the whole consent
        // and clear-data section.
        String publisherId = prefs.getString("AdMobPublisherId", getString(R.string.admob_publisherid));

        if (! publisherId.equals(""))
        {
            String[] publisherIdArray = {publisherId};

            // Clear user data
            clearDataButton = (Button) findViewById(R.id.ClearUserData);
            clearDataButton.setOnClickListener(new ClearUserDataClickListener(this));

            // Personalize ads
            personalizeAdsCheckBox = (CheckBox) findViewById(R.id.PersonalizeAds);

            consentInformation = ConsentInformation.getInstance(this);
            // The lookup is asynchronous, and ConsentCallback later shows or hides the controls
            // from its result.
            consentInformation.requestConsentInfoUpdate(publisherIdArray, new ConsentCallback());
        }

        // Use Dark theme
        CheckBox checkBox_3 = (CheckBox) findViewById(R.id.UseDarkTheme);
        checkBox_3.setChecked(prefs.getBoolean("UseDarkTheme", false));
        checkBox_3.setOnCheckedChangeListener(new DarkThemeListener(this));

        // UseMXPlayer checkbox
        CheckBox checkBox_2 = (CheckBox) findViewById(R.id.UseMXPlayer);
        // Defaults to false; onUseMXPlayerChanged can force it back to false when the player is
        // not installed.
        checkBox_2.setChecked(prefs.getBoolean("UseMXPlayer", false));
        checkBox_2.setOnCheckedChangeListener(new MxPlayerListener(this, checkBox_2));

        // Sensor landscape orientation for the player
        CheckBox checkBox_4 = (CheckBox) findViewById(R.id.UseSensorLandscape);
        checkBox_4.setChecked(prefs.getBoolean("PLAYER_SENSOR_LANDSCAPE", false));
        checkBox_4.setOnCheckedChangeListener(new SensorLandscapeListener(this));
    }


    @Override
    public void onBackPressed()
    {
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            // The action-bar up arrow is treated like back and finishes the activity; the super
            // call still runs, and its result is returned.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * When MX Player is not found, the flag is stored as false and the box is unticked regardless
     * of isChecked, and a toast explains why.
     */
    public void onUseMXPlayerChanged(CheckBox checkBox, CompoundButton buttonView, boolean isChecked)
    {
        if (ExternalPlayer.findMxPlayer(this) == null)
        {
            prefsEditor.putBoolean("UseMXPlayer", false);
            checkBox.setChecked(false);

            Toast.makeText(this, getString(R.string.settings_UseMXPlayer_Error), Toast.LENGTH_LONG).show();
        }
        else
        {
            prefsEditor.putBoolean("UseMXPlayer", isChecked);
        }

        prefsEditor.apply();
    }


    public void onAutoMediaListUpdateChanged(CompoundButton buttonView, boolean isChecked)
    {
        prefsEditor.putBoolean("AutoMediaListUpdate", isChecked);
        prefsEditor.apply();
    }


    /**
     * Saves the choice and then restarts the whole process, so onCreate can apply the new night
     * mode from a clean start.
     */
    public void onUseDarkThemeChanged(CompoundButton buttonView, boolean isChecked)
    {
        prefsEditor.putBoolean("UseDarkTheme", isChecked);
        prefsEditor.apply();

        ProcessPhoenix.triggerRebirth(this);
    }


    public void onSensorLandscapeChanged(CompoundButton buttonView, boolean isChecked)
    {
        prefsEditor.putBoolean("PLAYER_SENSOR_LANDSCAPE", isChecked);
        prefsEditor.apply();
    }


    /**
     * Shows a yes/no dialog; yes goes to ClearDataDialogListener, and no passes a null listener so
     * it only dismisses.
     */
    public void showClearDataDialog(View view)
    {
        AppUtils.showDialog(this, getString(R.string.app_name), getString(R.string.settings_ClearUserData_Message),
                getString(android.R.string.yes), new ClearDataDialogListener(this), getString(android.R.string.no), null);
    }


    public void onClearDataConfirm(DialogInterface dialog, int which)
    {
        // Runs clearUserData on a new thread because HttpClient.post returns its response
        // synchronously and would otherwise block the UI thread.
        new Thread(new ClearDataRunnable(this)).start();
    }


    /**
     * Posts DeviceNo, DeviceHash, Token and UserID as form fields. Only the exact reply "ok" leads
     * to wiping local data. For example, a deviceNo of 42 is sent as "42". Any other reply leaves
     * everything as it was, with no message to the user.
     */
    public void clearUserData()
    {
        HashMap<String, String> formFields = new HashMap<>();
        formFields.put("DeviceNo", String.valueOf(deviceNo));
        formFields.put("DeviceHash", deviceHash);
        formFields.put("Token", AppUtils.getToken(this));
        formFields.put("UserID", AppUtils.getUserId(this));

        // The endpoint URL is built from the app_host string resource and this app's package name.
        String response = new HttpClient().post("https://apps." + getString(R.string.app_host) + "/" + getPackageName() + "/3.0.0/clearData.php",
                formFields, null, null);

        if (response.equals("ok"))
        {
            // commit writes synchronously and returns whether it worked. It removes every key in
            // "DB", including the theme flag and the firebaseToken.
            if (prefsEditor.clear().commit())
            {
                if (consentInformation != null)
                {
                    consentInformation.setConsentStatus(ConsentStatus.UNKNOWN);
                }

                Intent startSplash = new Intent(this, Splash.class);
                // CLEAR_TASK together with NEW_TASK discards this activity and its back stack, so
                // Splash starts as the root of a fresh task.
                startSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startSplash);
            }
        }
    }


    /**
     * Receives the result of the consent lookup. It also holds the handlers that
     * PersonalizeClickListener and ConsentAdCallback are constructed with.
     */
    public class ConsentCallback implements ConsentInfoUpdateListener
    {
        ConsentCallback()
        {
        }


        @Override
        public void onConsentInfoUpdated(ConsentStatus consentStatus)
        {
            // The controls are shown only when the request is in the EEA or its location is
            // unknown, and the status is known. For example, an UNKNOWN status inside the EEA
            // hides both controls.
            if (consentInformation.isRequestLocationInEeaOrUnknown() && consentStatus != ConsentStatus.UNKNOWN)
            {
                // PERSONALIZED ticks the box and NON_PERSONALIZED unticks it; any other status
                // leaves the box as it was.
                if (consentStatus == ConsentStatus.PERSONALIZED)
                {
                    personalizeAdsCheckBox.setChecked(true);
                }
                else
                {
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED)
                    {
                        personalizeAdsCheckBox.setChecked(false);
                    }
                }

                clearDataButton.setVisibility(View.VISIBLE);
                personalizeAdsCheckBox.setVisibility(View.VISIBLE);

                // The click listener is attached only on the shown path, so hidden controls never
                // get one.
                personalizeAdsCheckBox.setOnClickListener(new PersonalizeClickListener(this));
            }
            else
            {
                clearDataButton.setVisibility(View.GONE);
                personalizeAdsCheckBox.setVisibility(View.GONE);
            }
        }


        /**
         * On failure nothing changes, and the controls keep the visibility set in the layout.
         */
        @Override
        public void onFailedToUpdateConsentInfo(String errorDescription)
        {
        }


        /**
         * Re-reads the current consent status into the checkbox and ignores msg. It returns false
         * in every case.
         */
        public boolean handleConsentMessage(Message msg)
        {
            ConsentStatus consentStatus = consentInformation.getConsentStatus();

            if (consentStatus == ConsentStatus.PERSONALIZED)
            {
                personalizeAdsCheckBox.setChecked(true);
            }
            else
            {
                if (consentStatus == ConsentStatus.NON_PERSONALIZED)
                {
                    personalizeAdsCheckBox.setChecked(false);
                }
            }

            return false;
        }


        /**
         * Does nothing once the activity is finishing. When ad providers are available, it opens
         * the consent form with a ConsentAdCallback; otherwise it only resyncs the checkbox from
         * the stored status.
         */
        public void refreshAdConsent(View view)
        {
            if (! isFinishing())
            {
                List<AdProvider> adProviders = consentInformation.getAdProviders();

                if (adProviders != null)
                {
                    AdReq.showConsentForm(Settings.this, adProviders, consentInformation, new ConsentAdCallback(this));
                }
                else
                {
                    ConsentStatus consentStatus = consentInformation.getConsentStatus();

                    if (consentStatus == ConsentStatus.PERSONALIZED)
                    {
                        personalizeAdsCheckBox.setChecked(true);
                    }
                    else
                    {
                        if (consentStatus == ConsentStatus.NON_PERSONALIZED)
                        {
                            personalizeAdsCheckBox.setChecked(false);
                        }
                    }
                }
            }
        }
    }
}
