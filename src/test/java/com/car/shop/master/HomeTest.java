/*
 * Robolectric tests of HomeActivity as the main screen. Each test logs in and builds the activity
 * through a controller in setUp, and tearDown destroys it. The tests cover tab clicks against the
 * visible fragment, the update dialog, leaving with a double back, and the message rows that open
 * a web page. webTitle is also used by LoginTest to read a WebActivity's title.
 */
package com.car.shop.master;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.common.view.title.TitleBuilder;
import com.android.common.view.web.WebActivity;
import com.android.common.view.web.WebViewOption;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.fragment.ForumFragment;
import com.car.shop.master.ui.fragment.HomeFragment;
import com.car.shop.master.ui.fragment.MineFragment;
import com.car.shop.master.ui.fragment.NewsFragment;
import com.car.shop.master.ui.fragment.WorkFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its five tabs, the version check, leaving with back, and the 消息 tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The controller is kept so tearDown can destroy the activity that setUp built.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        Shop.login("13800000710", "七号汽修");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    /** Ends the delayed version check with the screen, so its dialog does not come up after the test. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Lists the classes of the fragments that are currently visible. Fragments that are added but
     * hidden are left out, so the size shows how many are on screen.
     */
    private List<Class<?>> shownFragments() {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f.getClass());
            }
        }
        return shown;
    }

    /** The title a WebActivity shows in its title bar, which must be shown. */
    static String webTitle(WebActivity web) {
        // The title bar must be visible before its text is read; otherwise the assertion fails.
        assertEquals(View.VISIBLE, TitleBuilder.getTitleBarView(web).getVisibility());
        return ((TextView) web.findViewById(com.android.common.R.id.common_title_main)).getText().toString();
    }

    @Test
    public void tabsShowOneFragmentAtATime() {
        // tabs and fragments are parallel arrays. Ending on the home tab also checks that going
        // back to the first tab hides the others.
        int[] tabs = {R.id.rb_main_forum, R.id.rb_main_work, R.id.rb_main_marketing, R.id.rb_main_mine,
                R.id.rb_main_home};
        Class<?>[] fragments = {ForumFragment.class, WorkFragment.class, NewsFragment.class, MineFragment.class,
                HomeFragment.class};
        // Right after setup, only HomeFragment is visible.
        assertEquals(HomeFragment.class, shownFragments().get(0));
        assertEquals(1, shownFragments().size());
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            Shop.waitFor(() -> true);
            List<Class<?>> shown = shownFragments();
            assertEquals(1, shown.size());
            assertEquals(fragments[i], shown.get(0));
        }
    }

    @Test
    public void newerVersionBringsTheUpdateDialog() {
        // The test waits until the latest dialog is showing and its text begins with the update
        // title, since the version check arrives after setup.
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Shop.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("发现新版本"));
        Dialog update = ShadowDialog.getLatestDialog();
        // The whole dialog text is compared, including both button labels in order.
        assertEquals("发现新版本\n1. 新增保养提醒\n2. 修复已知问题\n以后再说\n立即更新\n",
                Shop.texts(update.getWindow().getDecorView()));
        // not forced: it can be put off
        update.findViewById(com.android.common.R.id.btn_cancel).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        // The first back press only shows the exit toast and leaves the activity running; the
        // second finishes it.
        home.onBackPressed();
        assertEquals("再按一次退出车店大师", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void newsRowsOpenTheOnlineService() {
        home.findViewById(R.id.rb_main_marketing).performClick();
        Shop.waitFor(() -> true);
        assertTrue(Shop.texts(home).contains("消息\n在线客服\n>\n订单消息\n>\n系统通知\n>"));
        // Each of the three rows must open a WebActivity whose URL starts with the same chat page
        // prefix.
        for (int row : new int[]{R.id.rl_list1, R.id.rl_list2, R.id.rl_list3}) {
            home.findViewById(row).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            WebViewOption option = next.getParcelableExtra("extra_options");
            assertTrue(option.url.startsWith("https://chat.sobot.com/chat/h5/v2/index.html?"));
            // The WebActivity is built from the captured intent so its title bar can be checked.
            WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
            assertEquals("在线客服", webTitle(web));
        }
    }
}
