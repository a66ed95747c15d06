package com.dorbeto;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorbeto.activity.LandingscreenActivity;
import com.dorbeto.activity.LoginActivity;
import com.dorbeto.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void splashSendsNewUserToLoginAndKnownUserToLanding() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("Splash", follow(splash, LoginActivity.class).getIntent().getStringExtra("Class_NamE"));

        storeUser("alice", "Alice Adams");
        follow(start(SplashActivity.class, new Intent()), LandingscreenActivity.class);
        assertEquals("Welcome Alice Adams", ShadowToast.getTextOfLatestToast());
    }
}
