/*
 * Robolectric tests that write a forum post and then check what the app stores and shows. Each
 * test logs in a new shop with Shop.login, drives the real screens by clicks, and then reads the
 * fake server's "articles" and "comments" tables through Shop.server(). The helpers are meant to
 * be called in a set order: send needs a text-block dialog already open, and pickPicture needs a
 * photo or video button pressed just before, because it reads the started activity. The first test
 * covers writing a post: choosing a section, editing and deleting blocks, and publishing. The
 * second checks the order in which publishing rejects missing input, and the third lists a user's
 * posts, comments and the replies to them.
 */
package com.car.shop.master;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.car.shop.master.bean.ThemeBean;
import com.google.gson.Gson;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.net.MasterService;
import com.car.shop.master.ui.ForumChildActivity;
import com.car.shop.master.ui.ForumDetailsActivity;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.MyPostActivity;
import com.car.shop.master.ui.PostPostActivity;
import com.car.shop.master.ui.ThemeActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.car.shop.master.ForumTest.next;
import static com.car.shop.master.ForumTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a post (blocks, section, checks) and the user's own posts and comments. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /**
     * Scans the table in order and returns the first row whose "title" equals the given one, or
     * null when there is none. The rules test relies on that null to prove nothing was saved.
     * Calling equals on the argument means rows with no title are simply skipped.
     */
    private static Map<String, Object> article(String title) {
        for (Map<String, Object> a : Shop.server().table("articles")) {
            if (title.equals(a.get("title"))) {
                return a;
            }
        }
        return null;
    }

    /** Types into the open PostDialog and sends. */
    private static void send(String text) {
        // The latest dialog is the one the text-block button just opened. The isShowing check
        // fails fast if the caller forgot to open it or it has already closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_post_content)).setText(text);
        dialog.findViewById(R.id.tv_post_sure).performClick();
    }

    /** Picks a picture the way Album hands its result back to the screen that opened it. */
    private static void pickPicture(PostPostActivity post, int blocks) throws IOException {
        // This confirms the last button press really started Album before its result is faked.
        next(post, AlbumActivity.class);
        // The file name carries the expected block count, so the photo pick (2) and the video pick
        // (3) write separate files. The three bytes only make the file non-empty.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + blocks + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        AlbumFile picked = new AlbumFile();
        picked.setPath(file.getPath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        // Album keeps this static callback for the screen that opened it. Calling onAction with
        // the list is what the screen receives when a user confirms a choice.
        AlbumActivity.sResult.onAction(result);
        RecyclerView list = post.findViewById(R.id.rv_post_post_content);
        // The argument is the block count expected after this pick. For example, one text block
        // plus the picked photo gives 2.
        Shop.waitFor(() -> list.getAdapter().getItemCount() == blocks);
    }

    @Test
    public void postWithTextAndPictureBlocksAppearsInItsSection() throws IOException {
        Shop.login("13800000911", "发帖测试店");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_title_home_release).performClick();
        // The release button opens a popup rather than a screen; its post entry is what starts the
        // editor.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_release_post).performClick();
        PostPostActivity post = Robolectric.buildActivity(PostPostActivity.class,
                next(home, PostPostActivity.class)).setup().get();

        post.findViewById(R.id.tv_post_post_choose).performClick();
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, next(post, ThemeActivity.class)).setup().get();
        Shop.waitFor(() -> Shop.texts(theme).contains("技术交流"));
        // The second row of the section list is expected to be 技术交流. Choosing it closes the list
        // and writes the title into the editor's chooser, which later saves as section_id "6".
        tapRow(theme.findViewById(R.id.rv_theme_content), 1);
        assertTrue(theme.isFinishing());
        assertEquals("技术交流", ((TextView) post.findViewById(R.id.tv_post_post_choose)).getText().toString());

        ((EditText) post.findViewById(R.id.et_post_post_title)).setText("火花塞怎么查");
        RecyclerView blocks = post.findViewById(R.id.rv_post_post_content);
        post.findViewById(R.id.iv_post_post_text).performClick();
        send("先看火花塞");
        post.findViewById(R.id.iv_post_post_text).performClick();
        send("再看点火线圈");
        // Each send adds a new block at the end, so the two texts appear in the order they were
        // sent.
        Shop.waitFor(() -> Shop.texts(post).contains("先看火花塞\n再看点火线圈"));
        // Tapping a text block edits it; sending it empty deletes it.
        tapRow(blocks, 0);
        // The edit dialog opens pre-filled with the block's current text.
        assertEquals("先看火花塞", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_post_content))
                .getText().toString());
        send("先看火花塞和积碳");
        tapRow(blocks, 1);
        send("");
        // Deleting block 1 leaves only the edited first block.
        Shop.waitFor(() -> blocks.getAdapter().getItemCount() == 1);

        // Photo and video both go through Album here, so the counts grow to 2 and then 3.
        post.findViewById(R.id.iv_post_post_photo).performClick();
        pickPicture(post, 2);
        post.findViewById(R.id.iv_post_post_video).performClick();
        pickPicture(post, 3);
        // Row 2 must be laid out before its delete icon can be clicked.
        Shop.waitFor(() -> blocks.findViewHolderForAdapterPosition(2) != null);
        blocks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_item_post_img_delete).performClick();
        // Deleting a picture updates the count at once, with no wait.
        assertEquals(2, blocks.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the upload's spinner is gone

        // The title bar's right button publishes the post.
        post.findViewById(com.android.common.R.id.common_title_right).performClick();
        Shop.waitForToast("发布成功");
        assertTrue(post.isFinishing());
        Map<String, Object> saved = article("火花塞怎么查");
        assertEquals("6", saved.get("section_id"));
        List<?> content = (List<?>) saved.get("content_list");
        assertEquals(2, content.size());
        // content_list keeps the block order, and the first block holds the edited text, not the
        // original one.
        assertEquals("{type=text, content=先看火花塞和积碳}", content.get(0).toString());
        Map<?, ?> img = (Map<?, ?>) content.get(1);
        assertEquals("img", img.get("type"));
        // A picture is stored as a URL on the fake server, which shows it was uploaded before the
        // article was saved.
        assertTrue(img.get("content").toString().startsWith(Shop.server().url() + "/"));

        // These extras open a section list directly, by its title and id, without going through
        // the forum screen.
        Intent section = new Intent().putExtra("child_title", "技术交流").putExtra("child_tab", "6");
        ForumChildActivity child = Robolectric.buildActivity(ForumChildActivity.class, section).setup().get();
        Shop.waitFor(() -> Shop.texts(child).contains("火花塞怎么查"));
        // Opened with no extras, this screen lists the logged-in user's own posts.
        MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        Shop.waitFor(() -> Shop.texts(mine).contains("火花塞怎么查"));
    }

    @Test
    public void publishChecksSectionTitleAndContentInOrder() {
        Shop.login("13800000912", "发帖规则店");
        int before = Shop.server().table("articles").size();
        // Opened directly, the editor has no section chosen yet.
        PostPostActivity post = Robolectric.buildActivity(PostPostActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.et_post_post_title)).setText("只有标题");
        post.findViewById(com.android.common.R.id.common_title_right).performClick();
        // The section is checked first, so a title alone is not enough.
        assertEquals("请先选择板块", ShadowToast.getTextOfLatestToast());

        // Posting a section bean on EventBus sets the editor's section, the same way a choice made
        // in the section list does.
        EventBus.getDefault().post(new Gson().fromJson("{\"id\":\"6\",\"title\":\"技术交流\"}",
                ThemeBean.DataBean.SectionsBean.class));
        ((EditText) post.findViewById(R.id.et_post_post_title)).setText("   ");
        post.findViewById(com.android.common.R.id.common_title_right).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.et_post_post_title)).setText("只有标题");
        post.findViewById(R.id.iv_post_post_text).performClick();
        // A text block of only spaces still counts as no content.
        send("   ");
        post.findViewById(com.android.common.R.id.common_title_right).performClick();
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
        Shop.waitFor(() -> true);
        assertFalse(post.isFinishing());
        // None of the three rejected attempts added a row.
        assertEquals(before, Shop.server().table("articles").size());
        assertNull(article("只有标题"));
    }

    @Test
    public void myPostsTabsListPostsCommentsAndReplies() {
        // Calls made through the service go straight to the fake server without any UI.
        // blockingFirst waits for each reply.
        MasterService api = MasterApi.newInstance().getMasterService();
        String other = Shop.login("13800000914", "回帖店").getId();
        // The second login is the active user, which is why the mine tab later shows 帖子管理店.
        String me = Shop.login("13800000913", "帖子管理店").getId();
        // Arguments are user, title, content blocks as JSON, and section id.
        api.postArticle(me, "我的第一帖", "[{\"type\":\"text\",\"content\":\"正文\"}]", "6").blockingFirst();
        String myPost = article("我的第一帖").get("id").toString();
        // A top-level comment (no parent) on article 12, whose title shows later as 原文：发动机抖动的排查顺序.
        api.postComment(me, null, "article", "12", "我的评论内容").blockingFirst();
        String myComment = null;
        // The comment id is not returned by the call, so it is found by its text. The loop keeps
        // the last match.
        for (Map<String, Object> c : Shop.server().table("comments")) {
            if ("我的评论内容".equals(c.get("content"))) {
                myComment = c.get("id").toString();
            }
        }
        // The other shop replies to my comment by passing its id as the parent.
        api.postComment(other, myComment, "article", "12", "回复你的评论").blockingFirst();
        api.postComment(other, null, "article", myPost, "评论你的帖子").blockingFirst();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_main_mine).performClick();
        // Waiting for the shop name ensures the mine page has loaded before its post entry is
        // tapped.
        Shop.waitFor(() -> Shop.texts(home).contains("帖子管理店"));
        home.findViewById(R.id.rl_mine_post_layout).performClick();
        MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class, next(home, MyPostActivity.class)).setup().get();
        Shop.waitFor(() -> Shop.texts(mine).contains("我的第一帖"));
        RecyclerView list = mine.findViewById(R.id.rv_my_post_content);
        tapRow(list, 0);
        // Details receive the article id as the "forum_data" extra.
        assertEquals(myPost, next(mine, ForumDetailsActivity.class).getStringExtra("forum_data"));

        TabLayout tabs = mine.findViewById(R.id.tl_my_post_tab);
        // Tab 1 lists only my comments, each with the title of the article it was written on.
        tabs.getTabAt(1).select();
        Shop.waitFor(() -> Shop.texts(mine).contains("我的评论内容"));
        assertFalse(Shop.texts(mine).contains("我的第一帖"));
        assertTrue(Shop.texts(mine).contains("原文：发动机抖动的排查顺序"));
        // Tapping the original-title line opens the article that was commented on, not my own
        // comment.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_comment_original).performClick();
        assertEquals("12", next(mine, ForumDetailsActivity.class).getStringExtra("forum_data"));

        tabs.getTabAt(2).select();
        // Tab 2 gathers both kinds of incoming reply: the reply to my comment and the comment on
        // my post, which gives 2 rows.
        Shop.waitFor(() -> list.getAdapter().getItemCount() == 2);
        String shown = Shop.texts(mine);
        assertTrue(shown, shown.contains("回复你的评论"));
        assertTrue(shown, shown.contains("评论你的帖子\n原文：我的第一帖"));
    }
}
