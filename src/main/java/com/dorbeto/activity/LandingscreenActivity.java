package com.dorbeto.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorbeto.R;

/**
 * The landing screen: the cloud of topics of TestFragment.
 */
public class LandingscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landingscreen);
    }
}
