/*
 * Exercises the oil shop screen: the area picked on a first visit, the two linked goods lists with
 * their category badges and total, the cart popup, calling the shop, and the reviews and merchant
 * pages. PaymentTest reuses the static helpers. openShop gets a logged-in user onto the shop with
 * goods loaded. left and right reach the two RecyclerViews inside the linkage view, and row
 * scrolls a position into view before returning its item. started and next pull launched intents
 * off the application's queue. The cart is saved in MasterSp, so a shop built again shows it back.
 */
package com.car.shop.master;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.view.IosPopupDialog;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.ImgActivity;
import com.car.shop.master.ui.OilShopActivity;
import com.car.shop.master.view.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The oil shop (油品采购): area, shop page, goods and cart, calling the shop, reviews and merchant page. */
@RunWith(RobolectricTestRunner.class)
public class OilShopTest {

    // Right list of shop 501: 0 header 全合成机油, 1 goods 611 (268.00, stock 50), 2 goods 612 (298.00, stock 3),
    // 3 header 半合成机油, 4 goods 621 (188.50, stock 100).

    /** Logs in, opens the shop from Home's 油品采购, takes the first area offered and waits for the goods. */
    static OilShopActivity openShop(String phone) {
        // The shop name ends with the phone's last two digits, e.g. 13800001401 gives 油店01.
        Shop.login(phone, "油店" + phone.substring(9));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.lv_oil_purchase).performClick();
        // The Home tile starts OilShopActivity; building it from that intent keeps its extras.
        OilShopActivity shop = Robolectric.buildActivity(OilShopActivity.class, next(OilShopActivity.class))
                .setup().get();
        // The shop asks for the call permission when it is created, so the grant is replayed
        // before anything else.
        allowCall(shop);
        // On a first visit the shop shows the city picker; its positive button accepts the area
        // offered first, which is then stored on the user's record.
        Shop.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(Shop.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("城市选择"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForGoods(shop);
        return shop;
    }

    /**
     * Goods have arrived when the linkage view exists and the right list has an adapter.
     */
    static void waitForGoods(OilShopActivity shop) {
        Shop.waitFor(() -> shop.findViewById(R.id.rv_fragment_oil_goods_content) != null
                && right(shop).getAdapter() != null);
    }

    /**
     * Fails the test, with the class name as the message, when no matching screen was started.
     */
    static Intent next(Class<?> to) {
        Intent intent = started(to.getName());
        assertNotNull(to.getName(), intent);
        return intent;
    }

    /**
     * The linkage view's first child is the category list.
     */
    static RecyclerView left(Activity shop) {
        return (RecyclerView) ((ViewGroup) shop.findViewById(R.id.rv_fragment_oil_goods_content)).getChildAt(0);
    }

    /**
     * The right list sits one level deeper, as the first child of the linkage view's second child.
     */
    static RecyclerView right(Activity shop) {
        ViewGroup linkage = shop.findViewById(R.id.rv_fragment_oil_goods_content);
        return (RecyclerView) ((ViewGroup) linkage.getChildAt(1)).getChildAt(0);
    }

    /**
     * Holders exist only for rows that are laid out, so a row that is not on screen is scrolled to
     * first and waited for.
     */
    static View row(RecyclerView list, int position) {
        Shop.waitFor(() -> true);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            Shop.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The bottom bar's total, read from the window so it works whichever page is shown.
     */
    static String money(Activity shop) {
        return text(shop.getWindow().getDecorView(), R.id.tv_oil_shop_money);
    }

    /**
     * Each tap goes through row, so the row is looked up again after every change.
     */
    static void add(Activity shop, int position, int times) {
        for (int i = 0; i < times; i++) {
            tap(right(shop), position, R.id.iv_item_right_oil_goods_add);
        }
    }

    /**
     * Tapping the total area opens the cart popup; the popup must be showing, and its content view
     * is returned.
     */
    static View cart(OilShopActivity shop) {
        shop.findViewById(R.id.ll_oil_shop_money_layout).performClick();
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The user allows the call permission the shop asks for when it opens. */
    static void allowCall(Activity activity) {
        // Grants the permission, then feeds the activity's last permission request back with a
        // granted result, as the system would after the user agrees.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** The newest shown dialog of this type that is still showing, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        // Walks the shown dialogs from the newest back, so an older or dismissed dialog of the
        // same type is passed over.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** The next screen started with this action or class name, or null. */
    static Intent started(String actionOrClass) {
        // Takes started intents off the queue until one has the given action or component class
        // name. Intents passed over are consumed, and null comes back once the queue is empty.
        Intent intent;
        do {
            intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !actionOrClass.equals(intent.getAction())
                && (intent.getComponent() == null || !actionOrClass.equals(intent.getComponent().getClassName())));
        return intent;
    }

    @Test
    public void firstVisitPicksAreaThenShowsThatAreasShop() {
        OilShopActivity shop = openShop("13800001401");
        // If several staff rows have this phone, the last one is kept.
        Map<String, Object> staff = null;
        for (Map<String, Object> s : Shop.server().table("staff")) {
            if ("13800001401".equals(s.get("phone"))) {
                staff = s;
            }
        }
        // Accepting the first area stored 广东省, 深圳市 and 南山区 on the user.
        assertEquals("广东省深圳市南山区", "" + staff.get("province") + staff.get("city") + staff.get("district"));
        String shown = Shop.texts(shop);
        for (String part : new String[]{"示例润滑油华南代理", "正品保障", "次日达", "开发票", "公告 : 满 10 箱包邮",
                "商品", "评价", "12", "商家"}) {
            assertTrue(part, shown.contains(part));
        }
        // The bottom bar belongs to the goods page only: it hides on the reviews page and shows
        // again on page 0.
        ViewPager pager = shop.findViewById(R.id.vp_oil_shop_pager);
        pager.setCurrentItem(1);
        assertFalse(shop.findViewById(R.id.ll_oil_shop_bottom_layout).isShown());
        pager.setCurrentItem(0);
        assertTrue(shop.findViewById(R.id.ll_oil_shop_bottom_layout).isShown());

        // The area is kept: Mine's red packet row opens the shop without asking again.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for Mine's rows to exist before clicking the red packet row.
        home.findViewById(R.id.rb_main_mine).performClick();
        Shop.waitFor(() -> home.findViewById(R.id.rl_mine_red_money_layout) != null);
        home.findViewById(R.id.rl_mine_red_money_layout).performClick();
        OilShopActivity again = Robolectric.buildActivity(OilShopActivity.class, next(OilShopActivity.class))
                .setup().get();
        waitForGoods(again);
        // The newest alert dialog is still the first visit's area picker, now closed, so no picker
        // was shown this time.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(Shop.texts(again).contains("示例润滑油华南代理"));
    }

    @Test
    public void goodsByCategoryCartBadgesTotalAndImage() {
        OilShopActivity shop = openShop("13800001402");
        // Category names are shown wrapped after two characters.
        assertEquals("全合\n成机油", text(row(left(shop), 0), R.id.tv_item_left_oil_goods_name));
        assertEquals("半合\n成机油", text(row(left(shop), 1), R.id.tv_item_left_oil_goods_name));
        View goods = row(right(shop), 4);
        assertEquals("示例半合成 10W-40", text(goods, R.id.tv_item_right_oil_goods_title));
        assertEquals("188.50/箱", text(goods, R.id.tv_item_right_oil_goods_money));

        // Tapping a category scrolls the right list so that its header is the first visible row;
        // for 半合成机油 that is position 3.
        row(left(shop), 1).performClick();
        Shop.waitFor(() -> true);
        assertEquals(3, ((LinearLayoutManager) right(shop).getLayoutManager()).findFirstVisibleItemPosition());

        // Two of 611 and one of 621 give 2 × 268.00 + 188.50 = 724.50. The left badges count items
        // per category, 2 and 1.
        add(shop, 1, 2);
        add(shop, 4, 1);
        assertEquals("2", text(row(right(shop), 1), R.id.tv_item_right_oil_goods_num));
        assertEquals("2", text(row(left(shop), 0), R.id.tv_item_left_oil_goods_msg_num));
        assertEquals("1", text(row(left(shop), 1), R.id.tv_item_left_oil_goods_msg_num));
        assertEquals("724.50", money(shop));
        // Removing one 611 gives 268.00 + 188.50 = 456.50 and drops the first badge to 1.
        tap(right(shop), 1, R.id.iv_item_right_oil_goods_less);
        assertEquals("456.50", money(shop));
        assertEquals("1", text(row(left(shop), 0), R.id.tv_item_left_oil_goods_msg_num));

        // The image on a goods row opens the image screen with that goods' picture path.
        tap(right(shop), 1, R.id.tv_item_right_oil_goods_img);
        assertTrue(next(ImgActivity.class).getStringExtra("img_show").endsWith("/seed/goods611.png"));

        // The cart is kept for the next visit.
        shop.finish();
        // Built without an intent, the shop reads the saved cart back: one 611 and one 621 give
        // 456.50, and row 4 shows 1.
        OilShopActivity again = Robolectric.buildActivity(OilShopActivity.class).setup().get();
        waitForGoods(again);
        assertEquals("456.50", money(again));
        assertEquals("1", text(row(right(again), 4), R.id.tv_item_right_oil_goods_num));
    }

    @Test
    public void stockLimitsAndSavedCartCappedAtStock() {
        OilShopActivity shop = openShop("13800001403");
        // 612 has stock 3, so the fourth add is refused with a toast and the count stays 3: 3 ×
        // 298.00 = 894.00.
        add(shop, 2, 4);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(row(right(shop), 2), R.id.tv_item_right_oil_goods_num));
        assertEquals("894.00", money(shop));
        // At zero the − is hidden; its handler still refuses to go below zero.
        assertFalse(row(right(shop), 4).findViewById(R.id.iv_item_right_oil_goods_less).isShown());
        // The 没有了 toast is the refusal, and the total stays at 894.00.
        tap(right(shop), 4, R.id.iv_item_right_oil_goods_less);
        assertEquals("没有了", ShadowToast.getTextOfLatestToast());
        assertEquals("894.00", money(shop));

        // A cart saved when there was more stock comes back cut to the stock.
        MasterSp.setCar("{\"61\":{\"611\":1,\"612\":5}}");
        // The saved cart maps 611 to 1 and 612 to 5. 612 is cut to its stock of 3, so the first
        // category badge is 1 + 3 = 4 and the total is 268.00 + 894.00 = 1162.00.
        OilShopActivity again = Robolectric.buildActivity(OilShopActivity.class).setup().get();
        waitForGoods(again);
        assertEquals("3", text(row(right(again), 2), R.id.tv_item_right_oil_goods_num));
        assertEquals("4", text(row(left(again), 0), R.id.tv_item_left_oil_goods_msg_num));
        assertEquals("1162.00", money(again));
    }

    @Test
    public void cartListsChangesClearsAndCallsTheShop() {
        OilShopActivity shop = openShop("13800001404");
        // The same cart as before: two rows, 3 boxes, 724.50.
        add(shop, 1, 2);
        add(shop, 4, 1);
        View cart = cart(shop);
        RecyclerView rows = cart.findViewById(R.id.rv_pop_car_list_content);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("(总计:  3箱)", text(cart, R.id.tv_pop_car_list_all_num));
        assertEquals("724.50", text(cart, R.id.tv_pop_car_list_money));

        // The cart's plus on its first row raises 611 to 3, giving 3 × 268.00 + 188.50 = 992.50
        // and 4 boxes. The shop's total and right list follow, since cart and shop share the
        // counts.
        tap(rows, 0, R.id.iv_item_car_list_add);
        assertEquals("(总计:  4箱)", text(cart, R.id.tv_pop_car_list_all_num));
        assertEquals("992.50", text(cart, R.id.tv_pop_car_list_money));
        assertEquals("992.50", money(shop));
        assertEquals("3", text(row(right(shop), 1), R.id.tv_item_right_oil_goods_num));
        // The cart's minus takes 621 from 1 to 0, which removes its row and leaves 3 × 268.00 =
        // 804.00.
        tap(rows, 1, R.id.iv_item_car_list_less);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("804.00", money(shop));

        // Both the cart's contact row and the bottom bar dial the shop's phone with ACTION_CALL.
        cart.findViewById(R.id.ll_pop_car_list_contact).performClick();
        assertEquals("tel:13800000501", started(Intent.ACTION_CALL).getDataString());
        // Settling from the cart opens the pay dialog, which is closed again so the cart can still
        // be used.
        cart.findViewById(R.id.ll_pop_car_list_goods_settle).performClick();
        Shop.waitFor(() -> shown(PayDialog.class) != null);
        shown(PayDialog.class).dismiss();

        // Clearing asks for confirmation. Confirming closes the popup, zeroes the total and
        // counts, and empties the saved cart.
        cart.findViewById(R.id.tv_pop_car_list_clean).performClick();
        Dialog ask = shown(IosPopupDialog.class);
        assertTrue(Shop.texts(ask.getWindow().getDecorView()).contains("您确定要清空购物车么?"));
        ask.findViewById(R.id.btn_confirm).performClick();
        assertFalse(shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("0.00", money(shop));
        assertEquals("0", text(row(right(shop), 1), R.id.tv_item_right_oil_goods_num));
        assertEquals("", MasterSp.getCar());
    }

    @Test
    public void callFromTheBottomBarAndCartBeforeGoodsLoad() {
        OilShopActivity shop = openShop("13800001405");
        shop.findViewById(R.id.ll_oil_shop_contact).performClick();
        assertEquals("tel:13800000501", started(Intent.ACTION_CALL).getDataString());

        // The cart tapped while the goods are still on their way shows an empty cart. The stand-in server
        // answers one request at a time, so holding it keeps the answers back until the shop is opened.
        OilShopActivity again;
        // Robolectric setup runs while the server's monitor is held.
        synchronized (Shop.server()) {
            again = Robolectric.buildActivity(OilShopActivity.class).setup().get();
        }
        // Runs the main looper one task at a time until the goods page view exists, sleeping 5 ms
        // when idle, with a 10 s limit. The goods' own answer is not waited for, so the right list
        // still has no adapter.
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        while (again.findViewById(R.id.rv_fragment_oil_goods_content) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (main.isIdle()) {
                SystemClock.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        assertNull(right(again).getAdapter());
        // Opened before the goods load, the cart has no rows and a 0.00 total.
        View cart = cart(again);
        assertEquals(0, ((RecyclerView) cart.findViewById(R.id.rv_pop_car_list_content)).getAdapter().getItemCount());
        assertEquals("0.00", text(cart, R.id.tv_pop_car_list_money));

        // Goods that fail to come are told.
        Shop.offline("getTypeGoodsList");
        // With the goods list request failing, the shop shows the network error toast and the
        // right list gets no adapter.
        OilShopActivity failed = Robolectric.buildActivity(OilShopActivity.class).setup().get();
        Shop.waitForToast("网络异常，请稍后重试");
        assertNull(right(failed).getAdapter());
    }

    @Test
    public void reviewsPagedAndMerchantDetails() {
        OilShopActivity shop = openShop("13800001406");
        ViewPager pager = shop.findViewById(R.id.vp_oil_shop_pager);
        pager.setCurrentItem(1);
        // Reviews come 10 per page; scrolling to the end loads the second page and brings the list
        // to 12.
        RecyclerView reviews = shop.findViewById(R.id.rv_fragment_oil_evaluation_content);
        Shop.waitFor(() -> reviews.getAdapter().getItemCount() == 10);
        reviews.scrollBy(0, 100000);
        Shop.waitFor(() -> reviews.getAdapter().getItemCount() == 12);
        assertEquals("发货快", text(row(reviews, 11), R.id.tv_item_oil_assess_content));
        assertEquals("示例汽修二店", text(row(reviews, 11), R.id.tv_item_oil_assess_user_name));

        pager.setCurrentItem(2);
        // The merchant page shows the landline and mobile together, the address, a statement and
        // two images. Tapping the second image opens it in the image screen.
        View merchant = shop.findViewById(R.id.tv_fragment_oil_merchant_company_phone).getRootView();
        assertEquals("0755-00000501      13800000501", text(merchant, R.id.tv_fragment_oil_merchant_company_phone));
        assertEquals("广东省深圳市南山区示例路 1 号", text(merchant, R.id.tv_fragment_oil_merchant_company_address));
        assertEquals("本店商品均为原厂正品。", text(merchant, R.id.tv_fragment_oil_merchant_product_statement));
        RecyclerView images = shop.findViewById(R.id.rv_fragment_oil_merchant_img);
        assertEquals(2, images.getAdapter().getItemCount());
        row(images, 1).performClick();
        assertTrue(next(ImgActivity.class).getStringExtra("img_show").endsWith("/seed/shop501_2.png"));
    }
}
