/*
 * Checks the sign-in screen. With a profile set in a system property, tapping the sign-in row
 * saves the user and opens HomeActivity marked as new. Without a profile, nothing is sent, and
 * back exits only when pressed twice.
 */
package com.valvatra.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvatra.AppTest;
import com.valvatra.HomeActivity;
import com.valvatra.R;
import com.valvatra.common.UserPrefs;

import org.junit.After;
import org.junit.Test;

public class LoginTest extends AppTest {

    @After
    public void clearProfile() {
        // The profile property belongs to the whole process, so clearing it after every test keeps
        // later tests on the no-profile path.
        System.clearProperty("wechat.profile");
    }

    @Test
    public void weChatSignInSavesUserAndOpensHome() {
        System.setProperty("wechat.profile",
                "{\"openid\":\"o-1\",\"nickname\":\"小明\",\"avatar\":\"https://www.app.example/a/1\",\"unionid\":\"u-1\"}");
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.lin_login_wechat).performClick();
        // The test waits until the activity is finishing rather than for a fixed time, and only
        // then reads the started intent.
        waitFor(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // is_new "1" marks a first sign-in, and the saved user must have the profile's nickname
        // and a non-empty key.
        assertEquals("1", home.getStringExtra("is_new"));
        assertEquals("小明", UserPrefs.loadUser().getU_name());
        assertFalse(UserPrefs.loadUser().getU_key().isEmpty());
    }

    @Test
    public void cancelledSignInSendsNothing() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.lin_login_wechat).performClick();
        pass(500);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        LoginActivity login = start(LoginActivity.class);
        // The first press only shows the exit prompt and keeps the activity. The second press
        // comes at once, so inside the three-second window, and finishes the activity.
        login.onBackPressed();
        assertEquals("再按一次返回键退出", toast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
