/*
 * Drives the forum tab of Home, one section's list, an author's posts and Home's two marketing
 * entries, checking rows against the server's articles table. Rows are found by scrolling with row
 * and tapped with tapRow. Started screens are popped with next and built by hand, since
 * Robolectric only records them. Shop.offline and Shop.online make named calls fail and then
 * succeed, to check the error toast and the retry on a pull-up. setUp logs one shop in before each
 * test.
 */
package com.car.shop.master;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.ForumChildActivity;
import com.car.shop.master.ui.ForumDetailsActivity;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.MarketingClassActivity;
import com.car.shop.master.ui.MyForumsActivity;
import com.car.shop.master.ui.fragment.ForumContentFragment;
import com.car.shop.master.ui.fragment.ForumFragment;
import com.car.shop.master.ui.fragment.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum tab, a section's list, an author's posts and the two marketing lists of Home. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    @Before
    public void setUp() {
        Shop.login("13800000901", "论坛测试店");
    }

    /** Taps the row at an adapter position of a list. */
    static void tapRow(RecyclerView list, int position) {
        // A RecyclerView holds view holders only for laid-out rows, so the row is scrolled in
        // first.
        list.scrollToPosition(position);
        Shop.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int inSection(String sectionId) {
        int n = 0;
        for (Map<String, Object> a : Shop.server().table("articles")) {
            // Compared as strings, so ids stored as numbers or as text both count.
            n += sectionId.equals(String.valueOf(a.get("section_id"))) ? 1 : 0;
        }
        return n;
    }

    /** The newest article in these sections, as the server holds it. */
    private static Map<String, Object> newest(String... sectionIds) {
        Map<String, Object> out = null;
        for (Map<String, Object> a : Shop.server().table("articles")) {
            // Only a strictly later createtime replaces the pick, so on a tie the article met
            // first stays; null if the sections hold no article.
            if (Arrays.asList(sectionIds).contains(String.valueOf(a.get("section_id"))) && (out == null
                    || ((Number) a.get("createtime")).longValue() > ((Number) out.get("createtime")).longValue())) {
                out = a;
            }
        }
        return out;
    }

    static Intent next(Activity from, Class<?> to) {
        // Neither waits nor skips implicit starts: the start must already be recorded and be the
        // expected screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Scrolls a list row by row until a row shows the text; its adapter position, or -1. */
    static int row(RecyclerView list, String text) {
        // Walks positions in order, so the first matching row wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // The condition is already true; the wait only lets the scroll settle before the
            // holder is read.
            Shop.waitFor(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A row still not laid out has a null holder and is passed over.
            if (holder != null && Shop.texts(holder.itemView).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void forumTabShowsTabsSectionsAndPosts() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_main_forum).performClick();
        ForumFragment forum = null;
        // The last ForumFragment in the manager's list is kept.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumFragment) {
                forum = (ForumFragment) f;
            }
        }
        ViewPager pager = forum.getView().findViewById(R.id.vp_forum_content);
        // Three pages: 热门, 行业论坛 and 小视频.
        Shop.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 3);
        assertTrue(Shop.texts(home).contains("热门\n行业论坛\n小视频"));
        // the sections' list was changed in place: the pages stay where they are
        pager.getAdapter().notifyDataSetChanged();
        assertEquals(3, pager.getChildCount());
        List<Fragment> pages = forum.getChildFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof ForumContentFragment);
        assertTrue(pages.get(1) instanceof ForumContentFragment);
        assertTrue(pages.get(2) instanceof VideoFragment);

        // 热门 holds every section's posts, newest first.
        RecyclerView hot = pages.get(0).getView().findViewById(R.id.rv_fragment_forum_content_content);
        Shop.waitFor(() -> hot.getAdapter().getItemCount() > 0);
        // 热门 covers sections 4, 5, 6, 8 and 9; the newest of them must come first.
        assertEquals(0, row(hot, (String) newest("4", "5", "6", "8", "9").get("title")));

        // 行业论坛: the grid of its sections, then the first section's (the whole tab's) posts. Sections
        // that fail to come are told, and a pull-up asks for them again.
        Shop.offline("getSectionList");
        // Offline is set before the page opens, so its section request fails.
        pager.setCurrentItem(1);
        View page = pages.get(1).getView();
        RecyclerView grid = page.findViewById(R.id.rv_header_forum_content);
        RecyclerView list = page.findViewById(R.id.rv_fragment_forum_content_content);
        Shop.waitForToast("网络异常，请稍后重试");
        Shop.online();
        // pullUp is shared with HomeFeedTest; a count above one means posts arrived.
        HomeFeedTest.pullUp(list);
        Shop.waitFor(() -> list.getAdapter().getItemCount() > 1);
        // 全部论坛, then each section's name followed by a number.
        assertTrue(Shop.texts(grid), Shop.texts(grid).matches("全部论坛\n营销课\n\\d+\n技术交流\n\\d+\n疑难杂症\n\\d+\n"));
        Map<String, Object> first = newest("5", "6", "8");
        // Post rows start at position 1; the newest of sections 5, 6 and 8 must sit there.
        assertEquals(1, row(list, (String) first.get("title")));
        // No row carries the "/ 公告" label.
        assertEquals(-1, row(list, "/ 公告"));

        // Grid position 1 is 营销课, section "5".
        tapRow(grid, 1);
        Intent child = next(home, ForumChildActivity.class);
        assertEquals("5", child.getStringExtra("child_tab"));
        assertEquals("营销课", child.getStringExtra("child_title"));
        // 全部论坛 at position 0 starts no screen.
        tapRow(grid, 0);
        assertNull(shadowOf(home).getNextStartedActivity());

        tapRow(list, 1);
        assertEquals(String.valueOf(first.get("id")), next(home, ForumDetailsActivity.class).getStringExtra("forum_data"));
    }

    @Test
    public void sectionListShowsItsPostsPagedAndOpensOne() {
        // Posts to section 6 until it holds eleven articles, one more than a page of ten, so a
        // second page exists. Nothing is posted if it already holds eleven or more.
        for (int n = inSection("6"); n < 11; n++) {
            MasterApi.newInstance().getMasterService().postArticle(MasterSp.getUserId(), "技术翻页 " + n,
                    "[{\"type\":\"text\",\"content\":\"翻页\"}]", "6").blockingFirst();
        }
        Intent intent = new Intent().putExtra("child_title", "技术交流").putExtra("child_tab", "6");
        ForumChildActivity child = Robolectric.buildActivity(ForumChildActivity.class, intent).setup().get();
        RecyclerView list = child.findViewById(R.id.rv_forum_child_content);
        Shop.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(Shop.texts(child).startsWith("技术交流\n"));

        // A failed page is asked for again by the next pull.
        Shop.offline("getForumList");
        HomeFeedTest.pullUp(list);
        Shop.waitForToast("网络异常，请稍后重试");
        Shop.online();
        HomeFeedTest.pullUp(list);
        int all = inSection("6");
        // After the retry the list holds every article, up to two pages of ten.
        Shop.waitFor(() -> list.getAdapter().getItemCount() == Math.min(all, 20));
        // A post of section 6 must be found; a post of the marketing section must not.
        int seed = row(list, "发动机抖动的排查顺序");
        assertTrue(seed >= 0);
        assertEquals(-1, row(list, "如何让老客户回头"));
        tapRow(list, seed);
        // forum_data carries the post id as a string.
        assertEquals("12", next(child, ForumDetailsActivity.class).getStringExtra("forum_data"));
    }

    @Test
    public void authorButtonListsTheAuthorsPosts() {
        Intent intent = new Intent().putExtra("forum_data", "12");
        // Post 12's author name appears once the details load.
        ForumDetailsActivity details = Robolectric.buildActivity(ForumDetailsActivity.class, intent).setup().get();
        Shop.waitFor(() -> Shop.texts(details).contains("示例汽修二店"));
        details.findViewById(R.id.ib_forum_details_look).performClick();
        Intent mine = next(details, MyForumsActivity.class);
        // The title is the author's name followed by "的帖子".
        assertEquals("示例汽修二店的帖子", mine.getStringExtra("my_forum_title"));

        MyForumsActivity forums = Robolectric.buildActivity(MyForumsActivity.class, mine).setup().get();
        RecyclerView list = forums.findViewById(R.id.rv_forum_child_content);
        // The author has three posts.
        Shop.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(Shop.texts(forums).startsWith("示例汽修二店的帖子\n"));
        assertTrue(row(list, "冷车启动困难怎么办") >= 0);
        assertTrue(row(list, "发动机抖动的排查顺序") >= 0);
        tapRow(list, row(list, "门店会员卡怎么设计"));
        assertEquals("15", next(forums, ForumDetailsActivity.class).getStringExtra("forum_data"));
    }

    @Test
    public void homeMarketingEntriesListTheirSections() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.lv_marketing_class).performClick();
        MarketingClassActivity classes = Robolectric.buildActivity(MarketingClassActivity.class,
                next(home, MarketingClassActivity.class)).setup().get();
        RecyclerView list = classes.findViewById(R.id.rv_activity_marketing_class_content);
        Shop.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(Shop.texts(classes).startsWith("营销课\n"));
        int row = row(list, "如何让老客户回头");
        // Rows show the section name after "浏览量 / ".
        assertTrue(Shop.texts(list.findViewHolderForAdapterPosition(row).itemView).contains("浏览量 / 营销课"));
        assertEquals(-1, row(list, "冷车启动困难怎么办"));
        tapRow(list, row);
        assertEquals("11", next(classes, ForumDetailsActivity.class).getStringExtra("forum_data"));

        // The second entry opens the same activity for 疑难杂症.
        home.findViewById(R.id.lv_intractable_disease).performClick();
        MarketingClassActivity hard = Robolectric.buildActivity(MarketingClassActivity.class,
                next(home, MarketingClassActivity.class)).setup().get();
        RecyclerView hardList = hard.findViewById(R.id.rv_activity_marketing_class_content);
        Shop.waitFor(() -> hardList.getAdapter().getItemCount() > 0);
        assertTrue(Shop.texts(hard).startsWith("疑难杂症\n"));
        assertTrue(row(hardList, "冷车启动困难怎么办") >= 0);
        assertEquals(-1, row(hardList, "门店会员卡怎么设计"));
    }
}
