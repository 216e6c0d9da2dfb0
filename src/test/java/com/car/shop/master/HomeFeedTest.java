/*
 * Robolectric tests for the home tab of HomeActivity. Each test logs in and launches the activity,
 * then clicks banner images, entry buttons, the release popup or the tab pages, or pulls the list
 * up for more. Every click that should open a screen is checked with next, which takes the next
 * intent from the activity's shadow queue. A test therefore needs exactly one next call per
 * expected start, or later checks read the wrong intent. The page, visibleList and showAll helpers
 * find and lay out the list of the selected tab, so tests can read all of its rows as text.
 */
package com.car.shop.master;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.common.view.web.WebActivity;
import com.android.common.view.web.WebViewOption;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.ForumDetailsActivity;
import com.car.shop.master.ui.FrameNumberActivity;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.MarketingClassActivity;
import com.car.shop.master.ui.OilShopActivity;
import com.car.shop.master.ui.PostPostActivity;
import com.car.shop.master.ui.PostTransactionActivity;
import com.car.shop.master.ui.RecruitmentActivity;
import com.car.shop.master.ui.RecruitmentListActivity;
import com.car.shop.master.ui.TransactionActivity;
import com.car.shop.master.ui.TranscribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banner, entries, 发布, and each tab's article list with its paging. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Logs in with the given phone and a fixed shop name, then starts HomeActivity. It waits until
     * the tab strip's text includes the video tab label, so callers get a screen whose tabs have
     * already loaded.
     */
    static HomeActivity openHome(String phone) {
        Shop.login(phone, "首页测试店");
        // Starting from the package's launch intent gives HomeActivity the same intent a launcher
        // would send, not a bare component intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.car.shop.master");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        Shop.waitFor(() -> Shop.texts(home.findViewById(R.id.sl_home_tab)).contains("小视频"));
        return home;
    }

    /** Scrolls the list to its end and drags further up, as a user pulls up for the next page. */
    static void pullUp(RecyclerView list) {
        // 100000 px is far more than any test list's height, so the scroll stops at the last row.
        list.scrollBy(0, 100000);
        // The gesture goes to the list's parent, which is assumed to be the refresh layout that
        // reacts to a pull-up; the cast fails if the parent is not a View.
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y 400, a move to y 100 and an up there make one 300 px upward drag; all three
        // events share the down time t.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** Lays the list out tall enough to show every row. */
    static RecyclerView showAll(RecyclerView list) {
        // An exact 1080 by 20000 spec makes RecyclerView bind and lay out every row as a child, so
        // getChildCount matches the item count for any list shorter than 20000 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /**
     * Takes one intent from the shadow's queue of started activities. The message names the
     * expected screen when nothing was started, and the component's class name must match exactly.
     */
    private static Intent next(HomeActivity home, Class<?> expected) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * WebActivity options travel as a Parcelable under the key extra_options; only its url field
     * is read.
     */
    private static String webUrl(Intent intent) {
        WebViewOption option = intent.getExtras().getParcelable("extra_options");
        return option.url;
    }

    /**
     * ViewPager children are not kept in position order, and pages far from the current one may
     * not be attached. Each page's tag is expected to hold its position as an Integer, and an
     * AssertionError follows when no attached page has that position.
     */
    private static View page(HomeActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.vp_home_content);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getTag() != null && (int) page.getTag() == position) {
                return page;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static RecyclerView visibleList(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.vp_home_content);
        return page(home, pager.getCurrentItem()).findViewById(R.id.rv_home_content);
    }

    @Test
    public void bannerEntriesAndReleaseOpenTheirScreens() {
        HomeActivity home = openHome("13800000800");
        ViewGroup banner = home.findViewById(R.id.be_home_banner);
        ViewPager images = findPager(banner);
        // Two banner entries are expected. The first image opens forum details with article id
        // "10", and the second opens a web page.
        assertEquals(2, images.getAdapter().getCount());
        images.getChildAt(0).performClick();
        assertEquals("10", next(home, ForumDetailsActivity.class).getStringExtra("forum_data"));
        images.getChildAt(1).performClick();
        assertTrue(webUrl(next(home, WebActivity.class)).endsWith("/seed/activity.html"));

        home.findViewById(R.id.lv_oil_purchase).performClick();
        next(home, OilShopActivity.class);
        home.findViewById(R.id.lv_accessories_purchase).performClick();
        // The accessories page carries the logged-in user's phone as a query parameter, so it must
        // match the phone passed to openHome.
        assertEquals("https://mall.shop.example/mobile.php?phone=13800000800", webUrl(next(home, WebActivity.class)));
        home.findViewById(R.id.lv_marketing_class).performClick();
        // The marketing class and difficult-fault entries both open MarketingClassActivity and
        // differ only in the class_title extra.
        assertEquals("营销课", next(home, MarketingClassActivity.class).getStringExtra("class_title"));
        home.findViewById(R.id.lv_residual_transaction).performClick();
        next(home, TransactionActivity.class);
        home.findViewById(R.id.lv_job_recruitment).performClick();
        next(home, RecruitmentListActivity.class);
        home.findViewById(R.id.lv_frame_number).performClick();
        next(home, FrameNumberActivity.class);
        home.findViewById(R.id.lv_violations).performClick();
        assertEquals("https://m.weizhang8.cn/", webUrl(next(home, WebActivity.class)));
        home.findViewById(R.id.lv_information).performClick();
        assertEquals("https://docs.shop.example/", webUrl(next(home, WebActivity.class)));
        home.findViewById(R.id.lv_fault).performClick();
        assertEquals("http://fault.partner.example/XmData/Wc/index", webUrl(next(home, WebActivity.class)));
        home.findViewById(R.id.lv_intractable_disease).performClick();
        assertEquals("疑难杂症", next(home, MarketingClassActivity.class).getStringExtra("class_title"));

        // items and screens are parallel arrays: index i pairs a popup entry with the activity it
        // must start.
        int[] items = {R.id.tv_pop_release_post, R.id.tv_pop_release_residual, R.id.tv_pop_release_recruitment,
                R.id.tv_pop_release_video};
        Class<?>[] screens = {PostPostActivity.class, PostTransactionActivity.class, RecruitmentActivity.class,
                TranscribeActivity.class};
        // The camera, audio and storage permissions are granted before the loop, and each click is
        // expected to start its screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int i = 0; i < items.length; i++) {
            // The popup is reopened on every round, because picking an entry must dismiss it, as
            // the last check in the loop asserts.
            home.findViewById(R.id.tv_title_home_release).performClick();
            PopupWindow release = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(release.isShowing());
            release.getContentView().findViewById(items[i]).performClick();
            next(home, screens[i]);
            assertFalse(release.isShowing());
        }
    }

    /**
     * Only direct children of the banner are searched. The first ViewPager found is returned, and
     * a pager nested deeper is not found.
     */
    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) group.getChildAt(i);
            }
        }
        throw new AssertionError("no pager");
    }

    @Test
    public void tabsListArticlesAndOpenOne() {
        HomeActivity home = openHome("13800000801");
        ViewPager pager = home.findViewById(R.id.vp_home_content);
        // Tab 1 is chosen, and the test waits for the video article's title so the list has been
        // filled before it is measured.
        pager.setCurrentItem(1);
        Shop.waitFor(() -> Shop.texts(visibleList(home)).contains("更换刹车片的视频演示"));
        RecyclerView list = showAll(visibleList(home));
        String shown = Shop.texts(list);
        assertTrue(shown, shown.contains("150浏览量 / 技术交流"));
        assertTrue(shown, shown.contains("冷车启动困难怎么办"));
        // Maps each row's first text line, its title, to the row's view type. A repeated title
        // keeps the type of its last row.
        Map<String, Integer> types = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            types.put(Shop.texts(row).split("\n")[0], list.getChildViewHolder(row).getItemViewType());
        }
        // one picture or none, three pictures, video
        assertEquals(Integer.valueOf(1), types.get("冷车启动困难怎么办"));
        assertEquals(Integer.valueOf(2), types.get("发动机抖动的排查顺序"));
        assertEquals(Integer.valueOf(3), types.get("更换刹车片的视频演示"));

        // The first row is clicked, and its title is then looked up in the server's articles table
        // to get the id the detail screen should receive. If titles repeat, the last match wins.
        list.getChildAt(0).performClick();
        String title = Shop.texts(list.getChildAt(0)).split("\n")[0];
        String id = null;
        for (Map<String, Object> a : Shop.server().table("articles")) {
            if (title.equals(a.get("title"))) {
                id = String.valueOf(a.get("id"));
            }
        }
        assertEquals(id, next(home, ForumDetailsActivity.class).getStringExtra("forum_data"));

        // Tab 2 is the video tab, which uses its own rv_video_content list instead of
        // rv_home_content.
        pager.setCurrentItem(2);
        Shop.waitFor(() -> Shop.texts(page(home, 2)).contains("十分钟换机油"));
        assertNotNull(page(home, 2).findViewById(R.id.rv_video_content));
        // the tabs' list was changed in place: the pages stay where they are
        pager.getAdapter().notifyDataSetChanged();
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(page(home, 2).findViewById(R.id.rv_video_content));
    }

    @Test
    public void pullUpAppendsTheNextPage() {
        Shop.login("13800000802", "首页测试店");
        List<Map<String, Object>> articles = Shop.server().table("articles");
        // The table is topped up to 11 articles, one more than the first page's 10, so a second
        // page exists; nothing is added when it already holds 11 or more.
        for (int i = articles.size(); i < 11; i++) {
            MasterApi.newInstance().getMasterService().postArticle(MasterSp.getUserId(),
                    "翻页测试 " + i, "[{\"type\":\"text\",\"content\":\"翻页\"}]", "9").blockingFirst();
        }
        HomeActivity home = openHome("13800000802");
        Shop.waitFor(() -> visibleList(home).getAdapter().getItemCount() > 0);
        RecyclerView list = visibleList(home);
        // The first page holds exactly 10 items.
        assertEquals(10, list.getAdapter().getItemCount());
        // The page that failed to come is the one the next pull-up asks for.
        Shop.offline("getArticles");
        // This pull-up is made while getArticles is offline, so its page request fails.
        pullUp(list);
        Shop.online();
        // The test pulls up again on each check until more than 10 items show, because a single
        // pull after the failure may not yet have loaded.
        Shop.waitFor(() -> {
            pullUp(list);
            return list.getAdapter().getItemCount() > 10;
        });
        List<Map<String, Object>> all = Shop.server().table("articles");
        // Sorts newest first: comparing b's createtime to a's gives descending order, which is the
        // order the list is expected to show.
        all.sort((a, b) -> Long.compare(((Number) b.get("createtime")).longValue(), ((Number) a.get("createtime")).longValue()));
        // The expected count is capped at 20, two pages of 10. With 11 articles, for example, 11
        // rows are expected.
        Shop.waitFor(() -> list.getAdapter().getItemCount() == Math.min(all.size(), 20));
        // The 11th-newest title must sit at row 10, the first row of page two. This shows that the
        // page which failed was loaded after page one, not skipped.
        assertEquals(10, ForumTest.row(list, (String) all.get(10).get("title")));
    }
}
