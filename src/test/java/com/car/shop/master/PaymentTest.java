/*
 * Takes a cart from the oil shop through the pay dialog, checks the orders the backend records,
 * and lists purchase records from Mine. settle fills the same cart in each payment test, so
 * assertUnpaidOrder can compare one fixed order: 724.50 in goods, 20 off, 704.50 to pay. Payments
 * end unpaid unless a test feeds a success code through answer, so the order stays unpaid and the
 * cart is kept. The OilShopTest helpers open the shop and read rows, dialogs and started screens.
 */
package com.car.shop.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.common.view.LoadingDialog;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.OilShopActivity;
import com.car.shop.master.ui.PurchaseActivity;
import com.car.shop.master.view.PayDialog;
import com.car.shop.master.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.car.shop.master.OilShopTest.add;
import static com.car.shop.master.OilShopTest.next;
import static com.car.shop.master.OilShopTest.openShop;
import static com.car.shop.master.OilShopTest.shown;
import static com.car.shop.master.OilShopTest.started;
import static com.car.shop.master.OilShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Paying for the oil cart (the payment stand-ins answer unpaid) and the purchase records. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Filters the backend's orders down to this user's, keeping their order.
     */
    private static List<Map<String, Object>> orders(String userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> order : Shop.server().orders()) {
            if (userId.equals(order.get("user_id"))) {
                mine.add(order);
            }
        }
        return mine;
    }

    /** Fills the cart with 2 × 611 (268.00) and 1 × 621 (188.50), settles and waits for the pay dialog. */
    private static PayDialog settle(OilShopActivity shop) {
        // Positions 1 and 4 of the right list are 611 and 621, so the total is 2 × 268.00 + 188.50
        // = 724.50.
        add(shop, 1, 2);
        add(shop, 4, 1);
        shop.findViewById(R.id.ll_oil_shop_goods_settle).performClick();
        Shop.waitFor(() -> shown(PayDialog.class) != null);
        return shown(PayDialog.class);
    }

    private static void assertUnpaidOrder(String payType) {
        // Exactly one order for the logged-in user, so each test must create it only once.
        List<Map<String, Object>> orders = orders(MasterSp.getUserId());
        assertEquals(1, orders.size());
        Map<String, Object> order = orders.get(0);
        assertEquals(payType, order.get("pay_type"));
        assertEquals("unpaid", order.get("pay_status"));
        assertEquals("501", order.get("shop_id"));
        // Prices are compared as strings: goods total 724.50, red packet 20, and 724.50 − 20 =
        // 704.50 to pay.
        assertEquals("724.50", order.get("total_price").toString());
        assertEquals("20", order.get("coupon_price").toString());
        assertEquals("704.50", order.get("pay_price").toString());
        // Each goods line carries its own total, e.g. 2 × 268.00 = 536.00.
        assertEquals("[{goods_id=611, goods_name=示例全合成 5W-30, goods_price=268.00, total_num=2, total_price=536.00},"
                + " {goods_id=621, goods_name=示例半合成 10W-40, goods_price=188.50, total_num=1, total_price=188.50}]",
                order.get("goods").toString());
    }

    @Test
    public void emptyCartAsksForGoods() {
        OilShopActivity shop = openShop("13800001410");
        // With nothing in the cart, settling only shows a toast and opens no dialog.
        shop.findViewById(R.id.ll_oil_shop_goods_settle).performClick();
        assertEquals("请先添加商品", ShadowToast.getTextOfLatestToast());
        assertNull(shown(PayDialog.class));

        // The user's data fails to come: that is told, and no pay dialog opens.
        add(shop, 1, 1);
        // Settling fetches the user's data first; with that request failing, the error toast shows
        // and no pay dialog opens.
        Shop.offline("getUserInfo");
        shop.findViewById(R.id.ll_oil_shop_goods_settle).performClick();
        Shop.waitForToast("网络异常，请稍后重试");
        assertNull(shown(PayDialog.class));
    }

    @Test
    public void alipayCreatesTheOrderWhichStaysUnpaid() {
        OilShopActivity shop = openShop("13800001411");
        PayDialog pay = settle(shop);
        View root = pay.getWindow().getDecorView();
        // The dialog shows the total, the red packet of 20 and 704.50 to pay. The address line
        // joins province, city and district with the user's phone.
        assertEquals("￥724.50", text(root, R.id.tv_pop_pay_all_money));
        assertEquals("￥20", text(root, R.id.tv_pop_pay_envelope_money));
        assertEquals("￥704.50", text(root, R.id.tv_pop_pay_now_money));
        assertEquals("广东省深圳市南山区13800001411", text(root, R.id.tv_pop_pay_user_address));

        // With no other method chosen, the order is recorded as alipay and unpaid. The payment
        // fails, and the dialog, cart and screen stay as they were.
        root.findViewById(R.id.btn_pop_pay_confirm).performClick();
        Shop.waitForToast("支付失败");
        assertUnpaidOrder("alipay");
        assertTrue(pay.isShowing());
        assertFalse(ShadowToast.showedToast("支付成功"));
        assertEquals("724.50", OilShopTest.money(shop));
        assertNull(started(PurchaseActivity.class.getName()));
    }

    /** WeChat's answer as its SDK hands it to the app: onResp of WXPayEntryActivity, which then closes. */
    private static void answer(int errCode) {
        // Builds the entry activity and calls onResp directly with the given code.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatCreatesTheOrderAndFollowsWeChatsAnswer() {
        OilShopActivity shop = openShop("13800001412");
        PayDialog pay = settle(shop);
        View root = pay.getWindow().getDecorView();
        // Choosing the WeChat row switches the method before confirming.
        root.findViewById(R.id.ll_pop_pay_we_chat_layout).performClick();
        root.findViewById(R.id.btn_pop_pay_confirm).performClick();
        // WeChat is not installed, so its SDK hands the request to nobody: the loading ends and the pay
        // dialog stays open, with the cart as it was.
        Shop.waitFor(() -> !orders(MasterSp.getUserId()).isEmpty() && shown(LoadingDialog.class) == null);
        // The app id from the pay request is stored in MasterSp.
        assertEquals("wx-stand-in", MasterSp.getAppId());
        assertUnpaidOrder("wechat");

        // A cancel counts as failure: the dialog stays open, the cart keeps 724.50, no records
        // screen starts and the order is unchanged.
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isShowing());
        assertEquals("724.50", OilShopTest.money(shop));
        assertNull(started(PurchaseActivity.class.getName()));
        assertUnpaidOrder("wechat");

        // Success closes the dialog, empties the cart to 0.00 and starts the purchase records
        // screen, which next requires.
        answer(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isShowing());
        assertEquals("0.00", OilShopTest.money(shop));
        next(PurchaseActivity.class);
    }

    @Test
    public void purchaseRecordsFromMinePaged() {
        Shop.login("13800001413", "油店13");
        String goods = "[{\"goods_id\":\"611\",\"total_num\":2,\"spec_type\":\"10\"},"
                + "{\"goods_id\":\"621\",\"total_num\":1,\"spec_type\":\"10\"}]";
        for (int i = 0; i < 11; i++) {
            // Eleven orders for the same cart put one more than a page of 10 on the backend.
            MasterApi.newInstance().getMasterService().orderCreate(MasterSp.getUserId(), "alipay", 724.5f, 20f,
                    704.5f, goods, "501").blockingFirst();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_main_mine).performClick();
        Shop.waitFor(() -> home.findViewById(R.id.rl_mine_purchase_record_layout) != null);
        home.findViewById(R.id.rl_mine_purchase_record_layout).performClick();
        PurchaseActivity records = Robolectric.buildActivity(PurchaseActivity.class, next(PurchaseActivity.class))
                .setup().get();
        RecyclerView list = records.findViewById(R.id.rv_purchase_content);
        // The first page holds 10; scrolling to the end loads the eleventh.
        Shop.waitFor(() -> list.getAdapter().getItemCount() == 10);
        View first = OilShopTest.row(list, 0);
        String shown = Shop.texts(first);
        // A record shows the item count, totals, red packet and each goods line: 2 + 1 = 3 items,
        // 2 × 268.00 = 536.00.
        for (String part : new String[]{"共3件", "总计：¥724.50", "红包抵扣：20", "实付：¥704.50", "示例全合成 5W-30",
                "¥268.00/箱", "数量：2", "合计：¥536.00", "示例半合成 10W-40"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        assertTrue(text(first, R.id.tv_item_purchase_number).startsWith("编号："));
        list.scrollBy(0, 100000);
        Shop.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void purchaseRecordsSurviveANetworkError() throws Exception {
        Shop.login("13800001414", "油店14");
        Shop.offline("getOrders");
        // Errors that RxJava cannot deliver go to this list instead of crashing the test, and the
        // list must stay empty.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            PurchaseActivity records = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
            Shop.waitForToast("网络异常，请稍后重试");
            assertFalse(records.isFinishing());
            assertEquals(0, ((RecyclerView) records.findViewById(R.id.rv_purchase_content)).getAdapter().getItemCount());
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // Passing null restores RxJava's default handling, and Shop.online undoes the failing
            // request so later tests are unaffected.
            RxJavaPlugins.setErrorHandler(null);
            Shop.online();
        }
    }
}
