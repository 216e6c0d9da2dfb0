/*
 * Drives the Mine tab of the home screen under Robolectric and checks what it shows, which screens
 * its rows start, and whether edits made on the user-data screen reach the backend's staff table
 * and come back on Mine. Tests that need the tab call openMine first. It logs a phone in, builds
 * the home activity, switches to the Mine tab and waits until the phone appears. click and
 * staffRow then work on the home and me that openMine set, and tearDown destroys the controller it
 * kept.
 */
package com.car.shop.master;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.common.view.web.WebActivity;
import com.car.shop.master.bean.UserBean;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.AboutUsActivity;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.ImgActivity;
import com.car.shop.master.ui.MyMessageActivity;
import com.car.shop.master.ui.MyPostActivity;
import com.car.shop.master.ui.OilShopActivity;
import com.car.shop.master.ui.PurchaseActivity;
import com.car.shop.master.ui.UserDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, the screens its rows open, and the user's own data. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Set only by openMine; it stays null in tests that never open Mine, which tearDown checks
     * for.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private UserBean.DataBean.StaffBean me;

    /**
     * Logs the phone in with a fixed shop name and keeps the returned staff as me. It then waits
     * for the header, since the user data arrives later and the phone is the first sign of it.
     */
    private void openMine(String phone) {
        me = Shop.login(phone, "七号汽修");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.rb_main_mine).performClick();
        Shop.waitFor(() -> Shop.texts(home).contains(phone));
    }

    /**
     * Clicks the view on home and returns the activity that click started, taken from home's
     * shadow. The result is null if the click started nothing, so callers that dereference it rely
     * on a screen having been opened.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Finds the logged-in user's row in the backend staff table. Ids are compared as strings
     * because me.getId() is a String and the row's id is turned into one with String.valueOf.
     * Returns null when no row matches.
     */
    private Map<String, Object> staffRow() {
        for (Map<String, Object> row : Shop.server().table("staff")) {
            if (me.getId().equals(String.valueOf(row.get("id")))) {
                return row;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        // Called before every test for its side effect; the returned value is discarded.
        Shop.server();
    }

    /** Ends the delayed version check with the main screen. */
    @After
    public void tearDown() {
        // Null when the test never called openMine, as in the image screen test.
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void mineShowsTheUserAndItsRowsOpenTheirScreens() {
        openMine("13800000720");
        String shown = Shop.texts(home.findViewById(R.id.rn_mine_header_layout));
        // Shop.texts ends each shown text with a newline, so the header reads name, phone and
        // credit line, then each value followed by its caption.
        assertEquals("七号汽修\n13800000720\n信用 100\n100\n信用\n50\n短信条数\n20\n红包\n", shown);
        assertEquals(View.GONE, home.findViewById(R.id.tv_mine_msg_num).getVisibility());

        home.findViewById(R.id.tv_mine_daily_reward).performClick();
        assertEquals("今日奖励红包已到账！", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.tv_mine_lottery).performClick();
        assertEquals("双11活动即将开始！", ShadowToast.getTextOfLatestToast());

        // The user row passes the staff record as the parcelable extra user_data; its shop name
        // shows the logged-in record was sent.
        Intent user = click(R.id.rl_mine_user_layout);
        assertEquals(UserDataActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("七号汽修", ((UserBean.DataBean.StaffBean) user.getParcelableExtra("user_data")).getShop_name());
        assertEquals(PurchaseActivity.class.getName(), click(R.id.rl_mine_purchase_record_layout).getComponent().getClassName());
        assertEquals(OilShopActivity.class.getName(), click(R.id.rl_mine_red_money_layout).getComponent().getClassName());
        assertEquals(MyPostActivity.class.getName(), click(R.id.rl_mine_post_layout).getComponent().getClassName());

        // The message and about screens are built from the intents the rows started, so their
        // extras reach them as they would in the app.
        Intent messages = click(R.id.rl_mine_msg_layout);
        MyMessageActivity message = Robolectric.buildActivity(MyMessageActivity.class, messages).setup().get();
        assertEquals("我的消息", ((TextView) message.findViewById(R.id.common_title_main)).getText().toString());

        Intent aboutIntent = click(R.id.rl_mine_about_platform_layout);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, aboutIntent).setup().get();
        String aboutText = Shop.texts(about);
        assertTrue(aboutText, aboutText.contains("关于我们"));
        assertTrue(aboutText, aboutText.contains("商务合作请联系: 0000-0000000"));
        assertTrue(aboutText, aboutText.contains("@2019 示例企业"));
        // The about text carries a clickable span; clicking its first span starts a web screen
        // whose title is checked below.
        TextView point = about.findViewById(R.id.tv_about_us_point);
        ((Spanned) point.getText()).getSpans(0, point.length(), ClickableSpan.class)[0].onClick(point);
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals("用户须知", HomeTest.webTitle(Robolectric.buildActivity(WebActivity.class, agreement).setup().get()));
    }

    @Test
    public void newAreaAndAvatarAreSavedAndShownByMineAgain() throws Exception {
        openMine("13800000721");
        // Opening the user-data screen from the intent of Mine's user row gives it the same extras
        // as a real tap; the area it first shows comes from the logged-in record.
        UserDataActivity data = Robolectric.buildActivity(UserDataActivity.class, click(R.id.rl_mine_user_layout))
                .setup().get();
        assertTrue(Shop.texts(data).contains("北京市 北京市 东城区"));

        // The picker dialog shows after the area row is clicked, so the test waits for any alert
        // dialog before using it.
        data.findViewById(R.id.rl_user_data_area_layout).performClick();
        Shop.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // 广东省 深圳市 is preselected; the user turns the last wheel to 福田区
        NumberPicker[] wheels = new NumberPicker[3];
        // Gathers the dialog's NumberPickers in layout order, so index 2 is the last wheel.
        collect(picker.getWindow().getDecorView(), wheels, new int[1]);
        wheels[2].setValue(1);
        // Confirming sends the chosen area to the backend; the success toast marks that the save
        // finished.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.waitForToast("修改成功");
        assertTrue(Shop.texts(data).contains("广东省 深圳市 福田区"));
        assertEquals("福田区", staffRow().get("district"));
        assertEquals("广东省", staffRow().get("province"));
        // Longitude stays 116.4: the area pick changed province and district but not the stored
        // coordinates.
        assertEquals("116.4", staffRow().get("lng"));

        // the album's result goes to upload(path): Luban, then the object store, then updateUserInfo
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clears toasts so the earlier 修改成功 cannot satisfy the wait for the avatar save.
        ShadowToast.reset();
        // upload is private, so it is called through reflection with the file path, skipping the
        // photo picker that would normally supply it.
        Method upload = UserDataActivity.class.getDeclaredMethod("upload", String.class);
        upload.setAccessible(true);
        upload.invoke(data, photo.getPath());
        Shop.waitForToast("修改成功");
        String avatar = String.valueOf(staffRow().get("avatar"));
        // The stored avatar is a URL on the backend's own host that ends in the uploaded image's
        // extension.
        assertTrue(avatar, avatar.startsWith(Shop.server().url() + "/") && avatar.endsWith(".png"));
        // Saving the avatar leaves the district picked earlier as it was.
        assertEquals("福田区", staffRow().get("district"));

        // Mine, shown again, shows the new data
        home.findViewById(R.id.rb_main_home).performClick();
        // Switching away and back makes Mine load the user again; the wait ends once the photo
        // saved in MasterSp matches the new avatar.
        home.findViewById(R.id.rb_main_mine).performClick();
        Shop.waitFor(() -> avatar.equals(MasterSp.getUserPhoto()));
        UserDataActivity again = Robolectric.buildActivity(UserDataActivity.class, click(R.id.rl_mine_user_layout))
                .setup().get();
        assertTrue(Shop.texts(again).contains("广东省 深圳市 福田区"));
    }

    /**
     * Depth-first walk that stores each NumberPicker into wheels in the order found. n is a
     * one-element array, so the next free index is shared across the recursive calls.
     */
    private static void collect(View view, NumberPicker[] wheels, int[] n) {
        if (view instanceof NumberPicker) {
            wheels[n[0]++] = (NumberPicker) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels, n);
            }
        }
    }

    @Test
    public void userInfoWithoutNetworkToastsTheErrorAndKeepsTheShownUser() {
        openMine("13800000723");
        // Only getUserInfo is made to fail; the tab switch below makes Mine ask for it again.
        Shop.offline("getUserInfo");
        home.findViewById(R.id.rb_main_home).performClick();
        home.findViewById(R.id.rb_main_mine).performClick();
        Shop.waitForToast("网络异常，请稍后重试");
        // The failed reload leaves the header showing the user that was loaded before.
        assertTrue(Shop.texts(home.findViewById(R.id.rn_mine_header_layout)).contains("13800000723"));
    }

    @Test
    public void imageScreenShowsThePictureAndTapOrBackCloses() throws Exception {
        // This test logs in but never opens Mine, so controller stays null.
        Shop.login("13800000722", "七号汽修");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "show.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgActivity.class).putExtra("img_show", photo.getPath());
        ImgActivity img = Robolectric.buildActivity(ImgActivity.class, intent).setup().get();
        ImageView shown = img.findViewById(R.id.iv_activity_img_show);
        // The picture is loaded asynchronously, so the test waits for a drawable before tapping.
        Shop.waitFor(() -> shown.getDrawable() != null);
        assertFalse(img.isFinishing());
        shown.performClick();
        assertTrue(img.isFinishing());

        // A second instance built from the same intent checks that back also closes the screen.
        ImgActivity other = Robolectric.buildActivity(ImgActivity.class, intent).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
