/*
 * Contact form screen that posts a trimmed email and message, together with the device number,
 * device hash, token and user id, to a server script. Send validates the input, starts a
 * SendMessageTask thread given this activity, and shows a toast. sendMessage does a blocking POST
 * and closes the screen on an "ok" reply. onCreate must run first, because it loads the stored
 * device values and binds the two text fields that both methods read.
 */
package com.net.liveblob.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.net.liveblob.R;
import com.net.liveblob.helpers.SendMessageTask;
import com.media.playback.AppUtils;
import com.media.playback.HttpClient;

import java.util.HashMap;

public class Contact extends AppCompatActivity {

    private long deviceNo;
    private String deviceHash;
    private EditText emailField, messageField;


    public void Send(View view) {

        // The connection error is the default text and is replaced only inside the network check,
        // so an offline device always sees it.
        int message = R.string.contact_internet_connection_Error;

        // This braceless if governs the whole if/else chain below it, so no field is checked while
        // offline.
        if (AppUtils.checkNetwork(this))
            if (emailField.getText().toString().trim().equals("")) {
                message = R.string.contact_email_Notfound;
            } else if (messageField.getText().toString().trim().equals("")) {
                message = R.string.contact_message_Notfound;
            } else {
                Thread t = new Thread(new SendMessageTask(this));
                t.start();
                // The success text is chosen as soon as the thread starts, before any server reply
                // is known.
                message = R.string.contact_send_Successful;
            }

        Toast.makeText(this, getString(message), Toast.LENGTH_LONG).show();
    }


    /**
     * Only an exact "ok" reply finishes the activity. Any other reply leaves the screen open, and
     * this method gives no feedback.
     */
    public void sendMessage() {

        HashMap<String, String> params = new HashMap<>();
        params.put("DeviceNo", String.valueOf(deviceNo));
        params.put("DeviceHash", deviceHash);
        params.put("Token", AppUtils.getToken(this));
        params.put("UserID", AppUtils.getUserId(this));
        params.put("Email", emailField.getText().toString().trim());
        params.put("Message", messageField.getText().toString().trim());

        // The path is built from the app_host string resource and the package name, with a fixed
        // version segment.
        String url = "https://apps." + getString(R.string.app_host) + "/" + getPackageName() + "/3.0.0/sendMessage.php";

        HttpClient httpClient = new HttpClient();
        String response = httpClient.post(url, params, null, null);

        if (response.equals("ok")) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same "DB" preferences hold the theme flag and the device values. If the device
        // values are missing, they fall back to 0 and "".
        SharedPreferences db = getSharedPreferences("DB", MODE_PRIVATE);

        // The night mode is applied before setContentView so the layout inflates with night
        // resources. It is only ever switched on here, never off.
        if (db.getBoolean("UseDarkTheme", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        setContentView(R.layout.activity_contact);

        AppUtils.setTransparentStatusBar(true, getWindow());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        deviceNo = db.getLong("DeviceNo", 0);
        deviceHash = db.getString("DeviceHash", "");

        emailField = findViewById(R.id.edt_EmailAdress);
        messageField = findViewById(R.id.edt_Message);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, which finishes the activity.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
