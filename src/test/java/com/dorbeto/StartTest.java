package com.dorbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        // the splash is drawn first and moves on 3 s later
        assertFalse(splash.isFinishing());
        waitFor(splash::isFinishing);
        assertEquals("Splash", follow(splash, LoginActivity.class).getIntent().getStringExtra("Class_NamE"));

        storeUser("alice", "Alice Adams");
        follow(launch(), LandingscreenActivity.class);
        assertEquals("Welcome Alice Adams", ShadowToast.getTextOfLatestToast());
    }
}
