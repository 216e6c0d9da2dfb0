/*
 * Robolectric tests of the article screen, ForumDetailsActivity, run against the server that Shop
 * exposes; the tests read its tables to check what the app sent. The helpers open a page and wait
 * for its title, post articles and comments through MasterService, find rows by id or content,
 * find a comment tab's list by the tag on its page root, and drive the reply dialog. Every test
 * first logs in with a phone number no other test uses. Some tests post their own articles, while
 * others rely on the seeded articles 10, 11, 12 and 14 and their comments.
 */
package com.car.shop.master;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.view.LoadingDialog;
import com.android.common.view.web.WebActivity;
import com.android.common.view.web.WebViewOption;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.net.MasterService;
import com.car.shop.master.play.ListPlayer;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.ForumChildActivity;
import com.car.shop.master.ui.ForumDetailsActivity;
import com.car.shop.master.ui.ImgActivity;
import com.car.shop.master.ui.MyForumsActivity;
import com.car.shop.master.ui.OilShopActivity;
import com.car.shop.master.view.ReplyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page: its blocks, the video, like / collect / comment, and the two comment tabs. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * Creates and resumes the page with the article id as the forum_data extra, then waits until
     * the title text is filled, which shows the details have arrived. The controller is returned
     * so a test can send configuration changes.
     */
    private static ActivityController<ForumDetailsActivity> open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailsActivity.class)
                .putExtra("forum_data", id);
        ActivityController<ForumDetailsActivity> controller =
                Robolectric.buildActivity(ForumDetailsActivity.class, intent).setup();
        TextView title = controller.get().findViewById(R.id.tv_forum_details_title);
        Shop.waitFor(() -> title.length() > 0);
        return controller;
    }

    /** Posts an article of this user and returns its id. */
    private static String myArticle(String title) {
        // Blocks until the post is answered, then finds the id by scanning the articles table for
        // the title; the first row with that title wins.
        MasterApi.newInstance().getMasterService().postArticle(MasterSp.getUserId(), title,
                "[{\"type\":\"text\",\"content\":\"正文\"}]", "9").blockingFirst();
        for (Map<String, Object> a : Shop.server().table("articles")) {
            if (title.equals(a.get("title"))) {
                return String.valueOf(a.get("id"));
            }
        }
        throw new AssertionError(title);
    }

    private static Map<String, Object> row(String table, String id) {
        for (Map<String, Object> r : Shop.server().table(table)) {
            // String.valueOf lets an id stored as a number or as text match the given string.
            if (id.equals(String.valueOf(r.get("id")))) {
                return r;
            }
        }
        throw new AssertionError(id);
    }

    private static long number(String table, String id, String key) {
        // Going through Number accepts whatever numeric type the table holds.
        return ((Number) row(table, id).get(key)).longValue();
    }

    private static Intent next(ForumDetailsActivity page, Class<?> expected) {
        // getNextStartedActivity takes the oldest intent not yet checked, so calls must follow the
        // order of the clicks.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The shown list of a page of the comment tabs (0 全部回复, 1 只看楼主). */
    private static RecyclerView comments(ForumDetailsActivity page, int position) {
        ViewPager pager = page.findViewById(R.id.vp_forum_details_content);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are matched by the integer tag on their root view, not by child index, because
            // the pager's children need not be in page order.
            if ((int) pager.getChildAt(i).getTag() == position) {
                return pager.getChildAt(i).findViewById(R.id.rv_fragment_comment_content);
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static String text(ForumDetailsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Types into the open reply dialog and sends. */
    private static void reply(String content) {
        // Uses the newest dialog, so the reply dialog must be the last one opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_reply_reply_content)).setText(content);
        dialog.findViewById(R.id.tv_reply_send).performClick();
    }

    @Test
    public void articleShowsItsBlocksCountsTheViewAndOpensWhatItLinks() {
        Shop.login("13800000810", "文章测试店");
        // The view count is read before opening, so that visit must add exactly one.
        long pv = number("articles", "10", "pv");
        ForumDetailsActivity page = open("10").get();
        String shown = Shop.texts(page);
        assertTrue(shown, shown.contains("平台公告：保养提醒功能上线"));
        assertTrue(shown, shown.contains("示例汽修一店"));
        assertTrue(shown, shown.contains("浏览 / 01-02 10:00"));
        assertTrue(shown, shown.contains("工作台新增保养提醒，一键给车主发送保养短信。"));
        Shop.waitFor(() -> number("articles", "10", "pv") == pv + 1);

        RecyclerView blocks = HomeFeedTest.showAll(page.findViewById(R.id.rv_tv_forum_details_content));
        // Block 1 of article 10 is an image; clicking it opens the image viewer with its URL.
        blocks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_forum_web_img_content).performClick();
        assertTrue(next(page, ImgActivity.class).getStringExtra("img_show").endsWith("/seed/a10.png"));
        // The ad opens the shop, and the author button opens that author's posts with the title
        // and user id as extras.
        page.findViewById(R.id.iv_forum_details_ad_img).performClick();
        next(page, OilShopActivity.class);
        page.findViewById(R.id.ib_forum_details_look).performClick();
        Intent author = next(page, MyForumsActivity.class);
        assertEquals("示例汽修一店的帖子", author.getStringExtra("my_forum_title"));
        assertEquals("1", author.getStringExtra("my_forum_id"));
        TextView section = page.findViewById(R.id.common_title_main);
        assertEquals("公告", section.getText().toString());
        // The section title opens that section's list with its name and tab id.
        section.performClick();
        Intent child = next(page, ForumChildActivity.class);
        assertEquals("公告", child.getStringExtra("child_title"));
        assertEquals("9", child.getStringExtra("child_tab"));

        // Article 11's block 1 is text holding a link, and its first ClickableSpan is invoked
        // directly; the web page options come back as a Parcelable extra.
        ForumDetailsActivity linked = open("11").get();
        RecyclerView linkBlocks = HomeFeedTest.showAll(linked.findViewById(R.id.rv_tv_forum_details_content));
        TextView link = linkBlocks.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_item_forum_web_text_content);
        assertEquals("详见回访话术", link.getText().toString());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        WebViewOption web = next(linked, WebActivity.class).getExtras().getParcelable("extra_options");
        assertTrue(web.url.endsWith("/seed/visit.html"));
    }

    @Test
    public void videoPlaysInPlaceAndFillsTheScreenWhenTurned() {
        Shop.login("13800000811", "文章测试店");
        ActivityController<ForumDetailsActivity> controller = open("14");
        ForumDetailsActivity page = controller.get();
        RecyclerView blocks = HomeFeedTest.showAll(page.findViewById(R.id.rv_tv_forum_details_content));
        View video = blocks.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, video.findViewById(R.id.playIcon).getVisibility());
        // Clicking the cover starts the shared list player and hides the play icon.
        video.findViewById(R.id.album_layout).performClick();
        assertTrue(ListPlayer.get().isInPlaybackState());
        assertEquals(View.GONE, video.findViewById(R.id.playIcon).getVisibility());

        // Changing the qualifiers and then calling configurationChange is how the test turns the
        // device; landscape shows the player container and hides the article layout.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(page.getResources().getConfiguration()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.listPlayContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cl_forum_details_layout).getVisibility());
        // Back in full screen asks for portrait and keeps the page open; the test then sends the
        // portrait change itself.
        page.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertFalse(page.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(page.getResources().getConfiguration()));
        assertEquals(View.GONE, page.findViewById(R.id.listPlayContainer).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_forum_details_layout).getVisibility());
    }

    @Test
    public void likeOnceCollectAndComment() {
        Shop.login("13800000812", "文章测试店");
        // A fresh article, so its thumbs start at 0.
        String id = myArticle("点赞评论测试");
        ForumDetailsActivity page = open(id).get();

        page.findViewById(R.id.iv_forum_details_praise).performClick();
        Shop.waitFor(() -> number("articles", id, "thumbs") == 1);
        // Toasts are reset so the check sees only this tap's toast.
        ShadowToast.reset();
        page.findViewById(R.id.iv_forum_details_praise).performClick();
        assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());
        // A newly opened page for the same article also refuses a second like, so the like is
        // known beyond the first page.
        ForumDetailsActivity again = open(id).get();
        ShadowToast.reset();
        again.findViewById(R.id.iv_forum_details_praise).performClick();
        assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.iv_forum_details_collection).performClick();
        Shop.waitForToast("收藏成功");

        page.findViewById(R.id.tv_forum_details_send_post).performClick();
        // Blank content is refused with a toast.
        reply("  ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        reply("写得真好");
        Shop.waitForToast("评论成功");
        // After a successful send the dialog is closed, the new comment is first in tab 0, and the
        // count reads 1.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String top = Shop.texts(HomeFeedTest.showAll(comments(page, 0)).getChildAt(0));
        assertTrue(top, top.contains("文章测试店") && top.contains("写得真好"));
        assertEquals("1", text(page, R.id.tv_forum_details_msg));
        List<Map<String, Object>> saved = new ArrayList<>();
        for (Map<String, Object> c : Shop.server().table("comments")) {
            if (id.equals(c.get("commentable_id"))) {
                saved.add(c);
            }
        }
        // Exactly one stored row shows the blank attempt sent nothing.
        assertEquals(1, saved.size());
        assertEquals("写得真好", saved.get(0).get("content"));
        // A newly opened page shows the count from the server.
        assertEquals("1", text(open(id).get(), R.id.tv_forum_details_msg));
    }

    @Test
    public void likeAndCommentWithoutNetworkToastTheError() {
        Shop.login("13800000819", "文章断网店");
        String id = myArticle("断网测试");
        // details that never arrive: the author, the star and sending do nothing
        Shop.offline("getArticleDetail");
        // Built without open, which would wait for a title that never comes.
        ForumDetailsActivity empty = Robolectric.buildActivity(ForumDetailsActivity.class,
                new Intent().putExtra("forum_data", id)).setup().get();
        Shop.waitForToast("网络异常，请稍后重试");
        empty.findViewById(R.id.ib_forum_details_look).performClick();
        empty.findViewById(R.id.iv_forum_details_collection).performClick();
        empty.findViewById(R.id.tv_forum_details_send_post).performClick();
        reply("写得真好");
        assertNull(shadowOf(empty).getNextStartedActivity());
        Shop.online();

        ForumDetailsActivity page = open(id).get();
        // Only the like and comment calls fail; the page itself loaded while online.
        Shop.offline("articleThumb", "postComment");
        page.findViewById(R.id.iv_forum_details_praise).performClick();
        Shop.waitForToast("网络异常，请稍后重试");
        ShadowToast.reset();
        page.findViewById(R.id.tv_forum_details_send_post).performClick();
        // The reply dialog is kept here; after the failure the newest dialog, opened while
        // sending, is closed and the reply dialog stays open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        reply("写得真好");
        Shop.waitForToast("网络异常，请稍后重试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void commentTabsPageLikeOnceAndReply() {
        Shop.login("13800000813", "楼主店");
        MasterService api = MasterApi.newInstance().getMasterService();
        String id = myArticle("评论翻页测试");
        // 11 comments by the author and 2 by user "2" make 13; the asserts expect 10 per page, so
        // 2 pages.
        for (int i = 1; i <= 11; i++) {
            api.postComment(MasterSp.getUserId(), null, "article", id, "楼主说 " + i).blockingFirst();
        }
        api.postComment("2", null, "article", id, "路人说 1").blockingFirst();
        api.postComment("2", null, "article", id, "路人说 2").blockingFirst();

        ForumDetailsActivity page = open(id).get();
        Shop.waitFor(() -> "1 / 2".equals(text(page, R.id.tv_forum_details_page)));
        assertEquals("13", text(page, R.id.tv_forum_details_msg));
        RecyclerView all = comments(page, 0);
        assertEquals(10, all.getAdapter().getItemCount());
        // Pulling up loads the remaining 3 and the label moves to the second page.
        HomeFeedTest.pullUp(all);
        Shop.waitFor(() -> all.getAdapter().getItemCount() == 13);
        assertEquals("2 / 2", text(page, R.id.tv_forum_details_page));

        ViewPager pager = page.findViewById(R.id.vp_forum_details_content);
        // Tab 1 shows only the author's 11 comments, still on 2 pages, and the count label follows
        // the shown tab.
        pager.setCurrentItem(1);
        Shop.waitFor(() -> "11".equals(text(page, R.id.tv_forum_details_msg)));
        RecyclerView mine = comments(page, 1);
        assertEquals("1 / 2", text(page, R.id.tv_forum_details_page));
        assertFalse(Shop.texts(mine).contains("路人说"));
        // Position 0 is the newest, 楼主说 11, so the reply's pid must be that comment's id.
        HomeFeedTest.showAll(mine).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_item_comment_bottom_reply).performClick();
        reply("楼主补充");
        Shop.waitFor(() -> "12".equals(text(page, R.id.tv_forum_details_msg)));
        assertEquals(commentId(id, "楼主说 11"), row("comments", commentId(id, "楼主补充")).get("pid"));
        // A reply sent offline is told and its loading ends; one whose dialog is closed before the
        // answer comes is still shown.
        View second = HomeFeedTest.showAll(mine).findViewHolderForAdapterPosition(1).itemView;
        Shop.offline("postComment");
        second.findViewById(R.id.tv_item_comment_bottom_reply).performClick();
        reply("楼主再补充");
        Shop.waitForToast("网络异常，请稍后重试");
        // No loading dialog may remain after the error toast.
        assertNull(OilShopTest.shown(LoadingDialog.class));
        Shop.online();
        second.findViewById(R.id.tv_item_comment_bottom_reply).performClick();
        reply("楼主再补充");
        // Closing the reply dialog right after sending must not lose the reply: the count still
        // reaches 13.
        OilShopTest.shown(ReplyDialog.class).dismiss();
        Shop.waitFor(() -> "13".equals(text(page, R.id.tv_forum_details_msg)));

        pager.setCurrentItem(0);
        View first = HomeFeedTest.showAll(all).findViewHolderForAdapterPosition(0).itemView;
        // The test expects position 0 of the all tab to be 路人说 2.
        String firstId = commentId(id, "路人说 2");
        first.findViewById(R.id.ct_item_comment_title_praise).performClick();
        Shop.waitFor(() -> number("comments", firstId, "thumbs") == 1);
        // The row is read again after the like, so the check sees its current state.
        first = HomeFeedTest.showAll(all).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", ((TextView) first.findViewById(R.id.ct_item_comment_title_praise)).getText().toString());
        ShadowToast.reset();
        first.findViewById(R.id.ct_item_comment_title_praise).performClick();
        assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());

        // Replying to that comment puts the reply on top, quoting the original, with the
        // original's id as pid.
        first.findViewById(R.id.tv_item_comment_bottom_reply).performClick();
        reply("谢谢路人");
        Shop.waitForToast("评论成功");
        String top = Shop.texts(HomeFeedTest.showAll(all).findViewHolderForAdapterPosition(0).itemView);
        assertTrue(top, top.contains("谢谢路人") && top.contains("路人说 2"));
        assertEquals(firstId, row("comments", commentId(id, "谢谢路人")).get("pid"));
    }

    /**
     * The first comment of the article whose content matches exactly; a missing one fails the
     * test.
     */
    private static String commentId(String articleId, String content) {
        for (Map<String, Object> c : Shop.server().table("comments")) {
            if (articleId.equals(c.get("commentable_id")) && content.equals(c.get("content"))) {
                return String.valueOf(c.get("id"));
            }
        }
        throw new AssertionError(content);
    }

    @Test
    public void commentKindsFollowDisabledThenEssenceThenReply() {
        Shop.login("13800000814", "文章测试店");
        ForumDetailsActivity plain = open("10").get();
        // Article 10 is seeded with two comments and waits until both are loaded.
        Shop.waitFor(() -> comments(plain, 0).getAdapter().getItemCount() == 2);
        RecyclerView list = HomeFeedTest.showAll(comments(plain, 0));
        // newest first: the reply 谢谢支持 (type 2) above the comment it answers (type 1)
        assertEquals(2, list.getChildViewHolder(list.getChildAt(0)).getItemViewType());
        assertEquals(1, list.getChildViewHolder(list.getChildAt(1)).getItemViewType());
        assertTrue(Shop.texts(list.getChildAt(0)).contains("这个功能很实用"));

        ForumDetailsActivity flagged = open("12").get();
        Shop.waitFor(() -> comments(flagged, 0).getAdapter().getItemCount() == 2);
        RecyclerView marked = HomeFeedTest.showAll(comments(flagged, 0));
        // a disabled reply in the essence tab is shown disabled (6), the essence comment as such (3)
        assertEquals(6, marked.getChildViewHolder(marked.getChildAt(0)).getItemViewType());
        assertTrue(Shop.texts(marked.getChildAt(0)).contains("该评论已被屏蔽"));
        assertEquals(3, marked.getChildViewHolder(marked.getChildAt(1)).getItemViewType());
        assertTrue(Shop.texts(marked.getChildAt(1)).contains("精华理由 : 经验分享"));
    }
}
