/*
 * Shows the About screen; onCreate only inflates the about layout, so the screen's text comes from
 * resources rather than from code.
 */
package com.briribex.pashtosongvideos.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.briribex.pashtosongvideos.R;

/**
 * The About screen opened from MainActivity's menu.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
