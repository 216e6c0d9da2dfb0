/*
 * Covers the second-hand goods flow against the shared server: the paged list opened from Home, a
 * listing's details with its call button, and posting a listing from the release popup with
 * photos. Screens are driven through RecruitmentTest's helpers (next, rows, loadMore, type,
 * release), and results are checked both on screen and in the server's goods table. choosePhotos
 * feeds Album's result back to the post screen using files kept in mPhotos, so a second pick
 * returns the first photo again plus a new one, as a user keeping an earlier choice checked would.
 */
package com.car.shop.master;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.common.view.LoadingDialog;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.PostTransactionActivity;
import com.car.shop.master.ui.TransactionActivity;
import com.car.shop.master.ui.TransactionDetailsActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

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
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import static com.car.shop.master.RecruitmentTest.loadMore;
import static com.car.shop.master.RecruitmentTest.next;
import static com.car.shop.master.RecruitmentTest.release;
import static com.car.shop.master.RecruitmentTest.rows;
import static com.car.shop.master.RecruitmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 残值交易: the second-hand list from Home, a listing's details, and posting one from 发布 with photos. */
@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

    /**
     * JUnit makes a new instance per test method, so the list starts empty in each test; index i
     * always maps to the same temp file within a test.
     */
    private final List<File> mPhotos = new ArrayList<>();

    private HomeActivity home(String phone) {
        // substring(9) keeps the phone's last two digits, e.g. "13800001510" gives shop "残值汽修10",
        // so each test registers its own shop.
        Shop.login(phone, "残值汽修" + phone.substring(9));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private PostTransactionActivity openPost(HomeActivity home) {
        // The release button opens a popup window; its residual item is tapped from the latest
        // popup's content view.
        home.findViewById(R.id.tv_title_home_release).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_release_residual).performClick();
        return next(home, PostTransactionActivity.class);
    }

    private static RecyclerView grid(Activity post) {
        RecyclerView grid = post.findViewById(R.id.rv_activity_post_transaction_img);
        grid.measure(0, 0);
        // Without a measure and layout pass the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null; measure(0, 0) passes unspecified specs,
        // then a fixed 1080 by 2000 box gives room for the cells.
        grid.layout(0, 0, 1080, 2000);
        return grid;
    }

    /** Taps the "add" cell, and Album hands back the photos the user then has checked. */
    private void choosePhotos(PostTransactionActivity post, int count) throws IOException {
        RecyclerView grid = grid(post);
        // The add cell is always the last adapter item, so with n photos shown it sits at position
        // n.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.iv_item_record_details_img).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        ArrayList<AlbumFile> checked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // A file is created only when i reaches the end of mPhotos, so choosing 2 after 1
            // reuses photo 0 and adds photo 1.
            if (i == mPhotos.size()) {
                File photo = File.createTempFile("photo", ".jpg");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    // Each file holds its own "photo i" text, which lets the later download check
                    // tell uploads apart.
                    out.write(("photo " + i).getBytes());
                }
                mPhotos.add(photo);
            }
            AlbumFile file = new AlbumFile();
            file.setPath(mPhotos.get(i).getPath());
            checked.add(file);
        }
        // Hands the checked list to Album's static result action, the path a confirmed selection
        // in AlbumActivity takes.
        AlbumActivity.sResult.onAction(checked);
        // The grid shows the photos plus the add cell, so 2 photos give 3 items.
        Shop.waitFor(() -> grid.getAdapter().getItemCount() == count + 1);
        long settled = System.currentTimeMillis() + 500;
        // Waiting half a second more, then asserting again, catches a late second update that
        // would change the count after it first matched.
        Shop.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(count + 1, grid.getAdapter().getItemCount());
    }

    private static boolean loadingShown(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> lastGood() {
        List<Map<String, Object>> goods = Shop.server().table("goods");
        // The last row of the server table is taken as the listing just posted.
        return goods.get(goods.size() - 1);
    }

    @Test
    public void homeListsGoodsPageByPageAndDetailsCallTheSeller() {
        HomeActivity home = home("13800001510");
        // Seeds listings until more than 10 exist, so the list needs a second page of 10.
        while (Shop.server().table("goods").size() <= 10) {
            MasterApi.newInstance().getMasterService().postHandedGood(MasterSp.getUserId(), "旧千斤顶", "300", "能用",
                    Shop.server().url() + "/seed/g402.png", "13800001510").blockingFirst();
        }
        int all = Shop.server().table("goods").size();
        home.findViewById(R.id.lv_residual_transaction).performClick();
        TransactionActivity list = next(home, TransactionActivity.class);
        Shop.waitFor(() -> rows(list, R.id.rv_transaction_content) == 10);
        loadMore(list.findViewById(R.id.sl_transaction_load_more));
        // After one load-more the list holds min(all, 20): 11 goods give 11 rows, 25 give 20.
        Shop.waitFor(() -> rows(list, R.id.rv_transaction_content) == Math.min(all, 20));

        RecyclerView rv = list.findViewById(R.id.rv_transaction_content);
        int last = all - 1;
        // Position all - 1 is only loaded when all is at most 20, so this needs the table to stay
        // within two pages.
        rv.scrollToPosition(last);
        Shop.waitFor(() -> rv.findViewHolderForAdapterPosition(last) != null);
        View row = rv.findViewHolderForAdapterPosition(last).itemView;
        assertEquals("二手举升机\n广东省深圳市南山区\n¥3500\n2025.01.05\n", Shop.texts(row));

        // CALL_PHONE is granted up front so the phone tap below ends in an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.performClick();
        TransactionDetailsActivity details = next(list, TransactionDetailsActivity.class);
        String shown = Shop.texts(details);
        // contains rather than equals, because the details screen shows more texts than these.
        assertTrue(shown, shown.contains("1/2\n二手举升机\n3500元\n详细描述\n双柱举升机，使用两年，功能正常。\n示例汽修一店\n"
                + "商户号码：13900000001\n商户信用：120"));
        details.findViewById(R.id.rl_transaction_details_phone).performClick();
        // The call intent is read from the application's shadow, not the details activity's.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void listingPostedWithPhotosAppearsFirst() throws IOException {
        HomeActivity home = home("13800001511");
        PostTransactionActivity post = openPost(home);
        choosePhotos(post, 1);
        // Album comes back with the earlier photo still checked and one more: two photos, not three.
        choosePhotos(post, 2);
        // After both picks the post screen must not be left showing its loading dialog.
        assertFalse(loadingShown(post));

        type(post, R.id.et_activity_post_transaction_title, "九成新扒胎机");
        type(post, R.id.et_activity_post_transaction_money, "1200");
        type(post, R.id.et_activity_post_transaction_phone, "13800001511");
        type(post, R.id.et_activity_post_transaction_content, "店里升级换下来的");
        release(post);
        Shop.waitForToast("发布成功");
        // A successful post closes the screen.
        assertTrue(post.isFinishing());
        Map<String, Object> good = lastGood();
        assertEquals("九成新扒胎机|1200|13800001511|店里升级换下来的", good.get("name") + "|" + good.get("money") + "|"
                + good.get("phone") + "|" + good.get("description"));
        Set<String> stored = new HashSet<>();
        for (String url : good.get("images").toString().split(",")) {
            // Each stored URL is fetched from the server; the \A delimiter reads the whole body as
            // one token.
            stored.add(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
        }
        // Compared as a set, so the order the photos were stored in does not matter.
        assertEquals(new HashSet<>(Arrays.asList("photo 0", "photo 1")), stored);

        home.findViewById(R.id.lv_residual_transaction).performClick();
        TransactionActivity list = next(home, TransactionActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_transaction_content);
        Shop.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // The newest listing is first, and its place joins the province, city and district given
        // at registration in Shop.login.
        assertTrue(Shop.texts(rv.findViewHolderForAdapterPosition(0).itemView).startsWith("九成新扒胎机\n北京市北京市东城区\n¥1200\n"));
    }

    @Test
    public void postChecksInOrderNegotiablePriceWinsAndANetworkErrorIsNoSuccess() throws Exception {
        HomeActivity home = home("13800001512");
        PostTransactionActivity post = openPost(home);
        // The row count before any attempt lets the end of the test prove only one listing was
        // stored.
        int before = Shop.server().table("goods").size();
        release(post);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(post, R.id.et_activity_post_transaction_title, "旧烤漆房");
        release(post);
        assertEquals("请选择或输入金额", ShadowToast.getTextOfLatestToast());
        type(post, R.id.et_activity_post_transaction_money, "800");
        // The negotiable box is ticked after a price was typed; the stored money at the end shows
        // the box wins over the typed 800.
        post.findViewById(R.id.cb_activity_post_transaction_negotiable).performClick();
        release(post);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(post, R.id.et_activity_post_transaction_phone, "13800001512");
        release(post);
        assertEquals("请输入商品介绍", ShadowToast.getTextOfLatestToast());
        type(post, R.id.et_activity_post_transaction_content, "自提");
        release(post);
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
        choosePhotos(post, 1);
        // Deleting the only photo must leave just the add cell.
        grid(post).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_record_details_delete).performClick();
        assertEquals(1, grid(post).getAdapter().getItemCount());
        // The toast is reset because the next expected text equals the earlier one; without it the
        // assert would pass on the old toast.
        ShadowToast.reset();
        release(post);
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
        choosePhotos(post, 1);

        // postHandedGood now fails with a ConnectException until online() is called.
        Shop.offline("postHandedGood");
        release(post);
        // showedToast searches every toast shown, so the wait ends even if another toast follows.
        Shop.waitFor(() -> ShadowToast.showedToast("网络异常，请稍后重试"));
        Shop.online();
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A failed post keeps the screen open with the user's input.
        assertFalse(post.isFinishing());

        release(post);
        Shop.waitForToast("发布成功");
        // Exactly one more row after a failed and a good attempt shows the failure stored nothing.
        assertEquals(before + 1, Shop.server().table("goods").size());
        assertEquals("旧烤漆房|面议", lastGood().get("name") + "|" + lastGood().get("money"));
    }
}
