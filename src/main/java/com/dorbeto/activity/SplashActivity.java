/*
 * Launch screen that hides the system bars and waits 3000 ms. It then opens LoginActivity when the
 * stored user name is "Unknown" or missing, or LandingscreenActivity with a welcome toast
 * otherwise.
 */
package com.dorbeto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // Preferences are read once before the delay, so a change made during the wait is not
        // seen.
        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        final String userNameFromSharedPref = sharedpreferences.getString("userNameKey", "Unknown");
        final String empFullNameFromSharedPref = sharedpreferences.getString("empFullNameKey", "Unknown");

        // wait 3 seconds on start
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (userNameFromSharedPref.equals("Unknown")) {
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    i.putExtra("Class_NamE", "Splash");  //Class_NamE refers to class from where the request for loading loginActivity is coming
                    startActivity(i);
                } else {
                    Intent i = new Intent(SplashActivity.this, LandingscreenActivity.class);
                    Toast.makeText(SplashActivity.this, "Welcome " + empFullNameFromSharedPref, Toast.LENGTH_LONG).show();
                    startActivity(i);
                }
                // Finishing after either branch keeps back from returning to the splash screen.
                finish();
            }
        }, 3000);
    }
}
