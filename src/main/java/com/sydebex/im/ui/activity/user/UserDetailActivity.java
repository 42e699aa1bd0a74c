/*
 * Shows only the target_id string extra as the whole screen's text; with no such extra,
 * getStringExtra returns null and the TextView stays empty.
 */
package com.sydebex.im.ui.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class UserDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra("target_id"));
        setContentView(textView);
    }
}
