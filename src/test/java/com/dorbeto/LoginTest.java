package com.dorbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dorbeto.activity.LandingscreenActivity;
import com.dorbeto.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private static void signIn(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.et_userName)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void userSignsInAndReachesLanding() {
        LoginActivity login = follow(launch(), LoginActivity.class);
        signIn(login, "alice", "secret1");
        waitFor(login::isFinishing);

        follow(login, LandingscreenActivity.class);
        assertEquals("alice", storedUser());
        assertEquals("Alice Adams", RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefs", 0).getString("empFullNameKey", null));
    }

    @Test
    public void emptyFieldOrWrongPasswordStaysOnLogin() {
        LoginActivity login = follow(launch(), LoginActivity.class);
        signIn(login, "alice", "");
        assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());

        signIn(login, "alice", "wrong");
        waitFor(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("Unknown", storedUser());
    }
}
