/*
 * Drives the app from its launcher intent to a logged-in home screen with Robolectric, against the
 * test server that Shop.server() starts and points the app's hosts at. openLauncher checks that
 * the launch intent names HomeActivity, which here finishes at once and starts LoginActivity; both
 * tests start from that login screen. One test asks for an SMS code, reads it back from the
 * server, logs in and checks what MasterSp stored and the home tabs; the other checks the
 * validation toasts shown before any request.
 */
package com.car.shop.master;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as a new user meets it: the launcher, the login gate, getting a code and logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Each test runs in a new Robolectric application, and server() notices that, clearing
        // Shop's offline calls and giving RxJava a new computation scheduler before any activity
        // is built.
        Shop.server();
    }

    private LoginActivity openLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.car.shop.master");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs the full create, start and resume cycle, so HomeActivity must have finished
        // itself inside it for the next assert to pass.
        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertTrue(home.isFinishing());
        // LoginActivity is built from the exact intent HomeActivity started, so any extras it
        // carries reach the login screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    @Test
    public void newUserGetsCodeLogsInAndSeesFiveTabs() {
        LoginActivity login = openLauncher();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800138000");
        login.findViewById(R.id.tv_login_get_code).performClick();
        // The code is read from the server's record for this phone rather than from the UI, since
        // the test has no SMS to read.
        Shop.waitFor(() -> Shop.server().smsCode("13800138000") != null);
        // The disabled button shows the screen has handled the code answer before the form is
        // filled in.
        Shop.waitFor(() -> !login.findViewById(R.id.tv_login_get_code).isEnabled());

        ((EditText) login.findViewById(R.id.et_login_code)).setText(Shop.server().smsCode("13800138000"));
        ((EditText) login.findViewById(R.id.et_login_shop)).setText("老王汽修");
        login.findViewById(R.id.btn_login).performClick();
        // Login answers arrive on RxJava's io threads; the screen finishing is the sign the answer
        // was handled and the user stored.
        Shop.waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(MasterSp.getUserId());
        // The stored shop name equals the typed one, so it came from this registration.
        assertEquals("老王汽修", MasterSp.getShopName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertFalse(home.isFinishing());
        assertEquals(5, ((RadioGroup) home.findViewById(R.id.rg_main)).getChildCount());
    }

    @Test
    public void loginChecksPhoneAndCodeFirst() {
        LoginActivity login = openLauncher();
        login.findViewById(R.id.btn_login).performClick();
        // An empty phone is rejected before any request, so the toast is already there without
        // waiting.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800138001");
        login.findViewById(R.id.btn_login).performClick();
        // With a valid phone but no code requested, the second check fires, showing the phone is
        // checked before the code.
        assertEquals("请先获得验证码", ShadowToast.getTextOfLatestToast());
    }
}
