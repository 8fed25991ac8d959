/*
 * Tests the login screen: a correct login that stores the user and leads home, a wrong password,
 * the form's own checks, and the stored login that skips the form. logIn and submit, with PHONE
 * and PASSWORD, are shared by the other screen tests, which mostly begin by logging in this way.
 */
package com.brimevia;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevia.activity.HomeActivity_;
import com.brimevia.activity.LoginActivity_;
import com.brimevia.utils.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHarness {
    /**
     * Credentials the tests expect the stub server to accept.
     */
    static final String PHONE = "13800138000";
    static final String PASSWORD = "123456";

    /** Logs in on the login screen as a user would and returns the screen it opens. */
    static Activity logIn(String phone, String password) {
        return next(submit(phone, password));
    }

    /** Fills in the login screen and presses 登录. */
    static LoginActivity_ submit(String phone, String password) {
        // Returns right after the click without waiting, so a caller chooses whether to follow the
        // next screen or only take its intent.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    @Test
    public void logInStoresTheUserAndOpensHomeWithTheServersFigures() {
        Activity home = logIn(PHONE, PASSWORD);

        assertEquals(HomeActivity_.class, home.getClass());
        assertTrue(LocalStorage.hasLogin());
        assertEquals(PHONE, LocalStorage.getCurPhone());
        assertEquals("王明", LocalStorage.getNAME());
        // The stored password must not contain the plain one.
        assertFalse(LocalStorage.getPSD().contains(PASSWORD));
        TextView newUserCount = home.findViewById(R.id.newUserCount);
        waitUntil(() -> "10个".equals(newUserCount.getText().toString()));

        // The login screen opened again logs in by itself with the stored login.
        assertEquals(HomeActivity_.class, next(Robolectric.buildActivity(LoginActivity_.class).setup().get()).getClass());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNum)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.loginBtn).performClick();

        // Waits for the toast and then settles, so a screen started by a late reply would be
        // caught by the check below.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(LocalStorage.hasLogin());
    }

    @Test
    public void formRules() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.phoneNum);
        EditText password = (EditText) login.findViewById(R.id.password);
        TextView loginBtn = (TextView) login.findViewById(R.id.loginBtn);

        loginBtn.performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());

        // An 11-digit number the form rejects shows the tip as soon as it is typed, with no click,
        // and the password field stays disabled until the phone is valid.
        phone.setText("12345678901");
        assertEquals(login.getString(R.string.login_phone_wrong_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(password.isEnabled());

        phone.setText(PHONE);
        assertTrue(password.isEnabled());

        // Three characters are too short for the password check, and the click reports it.
        password.setText("123");
        loginBtn.performClick();
        assertEquals("密码为6-16位字符", ShadowToast.getTextOfLatestToast());

        int yellow = RuntimeEnvironment.getApplication().getResources().getColor(R.color.theme_yellow);
        // Before a valid password the button must not be plain theme_yellow; a background of
        // another drawable type also passes.
        assertFalse(loginBtn.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) loginBtn.getBackground()).getColor() == yellow);
        password.setText(PASSWORD);
        // A valid password turns the background into a ColorDrawable of theme_yellow; any other
        // drawable makes the cast throw.
        assertEquals(yellow, ((ColorDrawable) loginBtn.getBackground()).getColor());
    }

    @Test
    public void startWithTheStoredLoginGoesStraightHome() throws Exception {
        // The login leaves the stored user behind, so launch from the splash screen ends on home.
        logIn(PHONE, PASSWORD);

        assertEquals(HomeActivity_.class, AppStart.launch().getClass());
    }
}
