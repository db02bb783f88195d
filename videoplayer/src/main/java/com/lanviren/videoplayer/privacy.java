/*
 * Displays the privacy policy string resource as padded, scrollable plain text, with the views
 * built in code.
 */
package com.lanviren.videoplayer;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the privacy policy. */
public class privacy extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // These values are pixels, so the margin looks smaller on denser screens.
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.privacy_policy);
        // The ScrollView lets a policy longer than the screen be scrolled.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
