/*
 * Robolectric tests of LoginActivity. They cover the permission notice shown at start, the GPS
 * dialog when location is off, the order of the login checks, the agreement link and the login
 * gate on other screens. setUp grants the location permissions before any screen starts.
 * openAndAllow confirms the notice and returns the screen, while setGps chooses the branch taken
 * after it, so it must be called first. getCode and type fill fields and request a code, and staff
 * reads the stored account row from the test server.
 */
package com.car.shop.master;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.view.web.WebActivity;
import com.android.common.view.web.WebViewOption;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.LoginActivity;
import com.car.shop.master.ui.MyMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: the permission notice and the location branch, the login checks, the agreement, the gate. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Shop.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }

    /**
     * The GPS provider is switched through the LocationManager shadow. Tests call this before
     * opening the screen, because the dialog that follows the notice depends on it.
     */
    private static void setGps(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Opens the login screen and answers the permission notice with its button. */
    private static LoginActivity openAndAllow() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        // Right after setup, the latest dialog must be the permission notice, whose text starts
        // with its title and a GPS line.
        assertTrue(Shop.texts(notice.getWindow().getDecorView()).startsWith("权限提示\nGPS:"));
        notice.findViewById(com.android.common.R.id.btn_confirm).performClick();
        assertFalse(notice.isShowing());
        return login;
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * A disabled get-code button marks a code request that was accepted; for an invalid phone it
     * stays enabled.
     */
    private static void getCode(LoginActivity login, String phone) {
        type(login, R.id.et_login_phone, phone);
        login.findViewById(R.id.tv_login_get_code).performClick();
        Shop.waitFor(() -> !login.findViewById(R.id.tv_login_get_code).isEnabled());
    }

    @Test
    public void gpsOffAsksToTurnItOnAndOpensTheSettings() {
        setGps(false);
        LoginActivity login = openAndAllow();
        // With GPS off, confirming the notice brings a second dialog asking to turn GPS on.
        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(gps.isShowing());
        assertEquals("请打开GPS定位", Shop.texts(gps.getWindow().getDecorView()).split("\n")[0]);
        gps.findViewById(com.android.common.R.id.btn_confirm).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // Its confirm button starts the location settings screen for a result, with request code
        // 6000.
        assertEquals(6000, settings.requestCode);
    }

    @Test
    public void gpsOnWithoutAFixRegistersWithThePlaceholders() {
        setGps(true);
        LoginActivity login = openAndAllow();
        Dialog notice = ShadowDialog.getLatestDialog();
        // With GPS on, no further dialog follows, so the latest dialog is still the closed notice.
        assertFalse(notice.isShowing());
        getCode(login, "13800000701");
        Shop.waitFor(() -> ((TextView) login.findViewById(R.id.tv_login_get_code)).getText().toString()
                .startsWith("重新获取("));
        // The phone field is locked while the resend countdown runs.
        assertFalse(login.findViewById(R.id.et_login_phone).isEnabled());
        type(login, R.id.et_login_code, Shop.server().smsCode("13800000701"));
        type(login, R.id.et_login_shop, "七号汽修");
        login.findViewById(R.id.btn_login).performClick();
        Shop.waitFor(login::isFinishing);

        // With no location fix, the account is stored with the placeholder province, city and
        // district and a longitude of 0.
        Map<String, Object> staff = staff("13800000701");
        assertEquals("测试", staff.get("province"));
        assertEquals("测试", staff.get("city"));
        assertEquals("测试", staff.get("district"));
        assertEquals(0.0, Double.parseDouble(String.valueOf(staff.get("lng"))), 0);
        // After a successful login, MasterSp holds the new account's id, phone and avatar, and
        // HomeActivity is started.
        assertEquals(String.valueOf(staff.get("id")), MasterSp.getUserId());
        assertEquals("13800000701", MasterSp.getUserPhone());
        assertEquals(staff.get("avatar"), MasterSp.getUserPhoto());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first staff row with the given phone, or null when no account exists yet.
     */
    private static Map<String, Object> staff(String phone) {
        for (Map<String, Object> row : Shop.server().table("staff")) {
            if (phone.equals(row.get("phone"))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void loginChecksComeInOrder() {
        setGps(false);
        LoginActivity login = openAndAllow();
        // A seven-digit phone is refused before any code is sent, both by the get-code button and
        // by the login button.
        type(login, R.id.et_login_phone, "1380000");
        login.findViewById(R.id.tv_login_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(Shop.server().smsCode("1380000"));
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        getCode(login, "13800000702");
        String code = Shop.server().smsCode("13800000702");
        login.findViewById(R.id.btn_login).performClick();
        // With no code typed, the wrong-code message comes first. Three digits give the four-digit
        // message, and a wrong four-digit code gives the wrong-code message again.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_code, "123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入4位数的验证码", ShadowToast.getTextOfLatestToast());
        // Picks a four-digit code that differs from the one sent: "1001" if the real code is
        // "1000", and "1000" otherwise.
        type(login, R.id.et_login_code, code.equals("1000") ? "1001" : "1000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_code, code);
        login.findViewById(R.id.btn_login).performClick();
        // The right code with an empty shop name is still refused, and no account is created.
        assertEquals("请输入正确的名称", ShadowToast.getTextOfLatestToast());
        assertNull(staff("13800000702"));

        // no fixed code stands in for the one sent
        type(login, R.id.et_login_shop, "七号二店");
        // As above, the chosen code differs from the real one; if the real code happens to be the
        // tried value, the next number is used.
        type(login, R.id.et_login_code, code.equals("4857") ? "4858" : "4857");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_code, code);
        login.findViewById(R.id.btn_login).performClick();
        Shop.waitFor(login::isFinishing);
        // The shop name typed at login is stored on the new account.
        assertEquals("七号二店", staff("13800000702").get("shop_name"));
    }

    @Test
    public void agreementLinkOpensTheWebPageWithItsTitle() {
        setGps(false);
        LoginActivity login = openAndAllow();
        TextView point = login.findViewById(R.id.tv_login_point);
        Spanned text = (Spanned) point.getText();
        // The first clickable span must cover the agreement title; clicking it directly stands in
        // for a tap.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《车店大师用户协议和隐私政策》",
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(point);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebViewOption option = next.getParcelableExtra("extra_options");
        assertEquals("https://app.example/index/Html/article?article_id=11", option.url);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals("用户须知", HomeTest.webTitle(web));
        // The web view must have loaded the very URL passed in the options.
        assertEquals(option.url, shadowOf((android.webkit.WebView) web.findViewById(
                com.android.common.R.id.common_web_view)).getLastLoadedUrl());
    }

    @Test
    public void loginGateSendsALoggedOutUserToLogin() {
        // a screen without reqLogin opens for anybody
        assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
        // Logged out, MyMessageActivity finishes itself at once and starts LoginActivity instead.
        MyMessageActivity out = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        assertTrue(out.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        Shop.login("13800000703", "七号三店");
        // After login, the same screen stays open and starts nothing else.
        MyMessageActivity in = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        assertFalse(in.isFinishing());
        assertNull(shadowOf(in).getNextStartedActivity());
    }
}
