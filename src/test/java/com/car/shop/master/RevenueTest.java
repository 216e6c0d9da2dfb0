/*
 * Checks the revenue list and the repayment screen with its search under Robolectric, seeding cars
 * and repair records through the app's net layer and comparing the drawn rows with the amounts the
 * server keeps. Screens are reached from the workbench tab of a fresh HomeActivity: the intent a
 * shortcut fires is captured and its activity built from it. Row text comes from laying the whole
 * screen out at 480x800 so the holder for a position is bound, then joining its texts. Repayments
 * go through the row's button and dialog, and the server's stored received amount is checked
 * afterwards.
 */
package com.car.shop.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.PaymentActivity;
import com.car.shop.master.ui.RevenueActivity;
import com.car.shop.master.ui.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 营收列表 and 回款管理 of the workbench, with the figures the server computes from the records. */
@RunWith(RobolectricTestRunner.class)
public class RevenueTest {

    // ---- helpers shared by the workbench tests (FollowUpTest, ProfitTest)

    /** A day counted from today (0 today, -1 yesterday) as yyyy-MM-dd. */
    static String day(int offset) {
        // Uses the default time zone and calendar, so day(0) is today as the test machine sees it.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Puts a car on file through the app's net layer; its id. */
    static String car(String plate, String contacts, String phone) {
        // Empty strings fill the unused fields; the fixed model 大众朗逸 shows up in each row's text.
        return MasterApi.newInstance().getMasterService().receptionCar(MasterSp.getUserId(), plate, "", "大众朗逸",
                "", contacts, phone, null, null).blockingFirst().getData().getId();
    }

    /** Enters a repair record of the car (service 0 保养, 1 维修, 2 美容洗车); its id. */
    static String record(String carId, String day, int service, String receivable, String received, String cost,
                         String content) {
        // Fixed mileage "12000" and no images; only the service and the three amounts vary.
        return MasterApi.newInstance().getMasterService().maintainAdd(MasterSp.getUserId(), carId, day, "12000",
                service, receivable, received, cost, content, null, null).blockingFirst().getData().getId();
    }

    /** Opens the 工作台 tab of the main screen, taps a shortcut and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openFromWork(int shortcut) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_main_work).performClick();
        // Idling the main looper lets the tab switch finish, so the shortcut view is in place
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(shortcut).performClick();
        // The cast is unchecked: T must match the screen the shortcut starts, or a
        // ClassCastException surfaces at the caller.
        return (T) start(shadowOf(home).getNextStartedActivity());
    }

    static Activity start(Intent intent) {
        try {
            // The class is taken from the intent's component, so whatever screen was started is
            // built with its extras intact.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lays the screen out on a 480x800 display and gives the shown texts of row i of the list. */
    static String row(RecyclerView list, int i) {
        // scrollToPosition only requests the scroll; measuring and laying out the root applies it,
        // so the holder for i is bound and not null.
        list.scrollToPosition(i);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return Shop.texts(list.findViewHolderForAdapterPosition(i).itemView);
    }

    static int rows(RecyclerView list) {
        // Counts every loaded row, shown or not, so it grows as pages arrive.
        return list.getAdapter().getItemCount();
    }

    static void selectTab(Activity screen, int tabs, int position) {
        ((TabLayout) screen.findViewById(tabs)).getTabAt(position).select();
    }

    /** Taps the title's search icon and starts SearchActivity; checks its search type. */
    static SearchActivity openSearch(Activity screen, int type) {
        screen.findViewById(R.id.common_title_right).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Search type 1 is sent by the revenue list, 3 by the repayment screen.
        assertEquals(type, intent.getIntExtra("search_type", 0));
        return (SearchActivity) start(intent);
    }

    static void search(SearchActivity search, String text) {
        EditText input = search.findViewById(R.id.et_view_search_input);
        input.setText(text);
        // The search runs on the keyboard's search action, not on text change.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The server's copy of one repair record. */
    static Map<String, Object> stored(String id) {
        // Throws instead of answering null, so a check can never pass on a missing record.
        for (Map<String, Object> m : Shop.server().table("maintains")) {
            if (id.equals(m.get("id"))) {
                return m;
            }
        }
        throw new AssertionError("no record " + id);
    }

    // ---- tests

    @Test
    public void revenueListShowsEachRepairsFiguresPagedAndSearched() {
        Shop.login("13800001200", "营收车行");
        String a = car("京A12001", "张三", "13900001201");
        // Receivable 500, received 300, cost 150: debt 500-300=200.00 and profit 500-150=350.00,
        // as row 0 shows.
        record(a, day(0), 1, "500", "300", "150", "换机油");
        String b = car("京A12002", "李四", "13900001202");
        for (int i = 1; i <= 10; i++) {
            record(b, "2024-01-" + (10 + i), 2, "100", "100", "40", "洗车" + i);
        }

        RevenueActivity revenue = openFromWork(R.id.rb_work_revenue_list);
        RecyclerView list = revenue.findViewById(R.id.rv_revenue_content);
        // The first page holds ten rows; A's record dated today sorts above B's 2024 records.
        Shop.waitFor(() -> rows(list) == 10);
        assertEquals("京A12001\n张三\n大众朗逸\n13900001201\n500.00\n应收\n300.00\n实收\n200.00\n累计欠款\n"
                + "150.00\n直接成本\n350.00\n利润\n", row(list, 0));

        // Scrolling far past the end loads the next page, bringing in the eleventh record.
        list.scrollBy(0, 100000);
        Shop.waitFor(() -> rows(list) == 11);
        assertTrue(row(list, 10).contains("京A12002"));

        SearchActivity search = openSearch(revenue, 1);
        RecyclerView found = search.findViewById(R.id.rv_search_content);
        // The lowercase plate still finds the car, so the search ignores case.
        search(search, "京a12001");
        Shop.waitFor(() -> rows(found) == 1);
        assertTrue(row(found, 0).contains("350.00"));
    }

    /** Taps 回款 on row i, types the amount and confirms; toasts before it are forgotten. */
    static void repay(RecyclerView list, int i, String amount) {
        // Without the reset an earlier toast could satisfy the next check on the latest toast.
        ShadowToast.reset();
        // Laying the row out first makes its holder available for the button lookup.
        row(list, i);
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btn_item_not_payment_pay_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_payment_dialog_input)).setText(amount);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void repaymentLowersTheDebtExactlyThenMovesThePaidRowToRepaid() {
        Shop.login("13800001210", "回款车行");
        // Receivable 2768.35 with 300 received leaves a debt of 2468.35.
        String id = record(car("京B12010", "王五", "13900001210"), day(0), 1, "2768.35", "300", "200", "换刹车片");

        PaymentActivity payment = openFromWork(R.id.rb_work_payment_management);
        RecyclerView list = payment.findViewById(R.id.rv_payment_content);
        Shop.waitFor(() -> rows(list) == 1);
        assertEquals("京B12010\n王五\n大众朗逸\n13900001210\n维修内容：\n换刹车片\n2768.35\n应收\n300.00\n实收\n"
                + "2468.35\n欠款\n回款\n", row(list, 0));

        // Repaying 1000.10 gives received 1300.10 and debt 2468.35-1000.10=1468.25, exact to the
        // cent.
        repay(list, 0, "1000.10");
        Shop.waitForToast("回款成功");
        assertTrue(row(list, 0), row(list, 0).contains("2768.35\n应收\n1300.10\n实收\n1468.25\n欠款\n"));
        // Paying the remaining 1468.25 clears the debt; the row leaves the unpaid tab and received
        // equals receivable.
        repay(list, 0, "1468.25");
        Shop.waitForToast("回款成功");
        assertEquals(0, rows(list));
        assertEquals("2768.35", stored(id).get("received"));

        selectTab(payment, R.id.tl_payment_tab, 1);
        Shop.waitFor(() -> rows(list) == 1);
        String repaid = row(list, 0);
        // The repaid tab lists each repayment under a record with its date.
        assertTrue(repaid, repaid.contains("京B12010") && repaid.contains("回款记录\n" + day(0))
                && repaid.contains("1000.10") && repaid.contains("1468.25"));

        // the search screen (type 3) reads the debt the server keeps and computes its own rows
        String other = record(car("京B12011", "赵六", "13900001211"), day(0), 1, "100.30", "0", "20", "补胎");
        selectTab(payment, R.id.tl_payment_tab, 0);
        SearchActivity search = openSearch(payment, 3);
        RecyclerView found = search.findViewById(R.id.rv_search_content);
        search(search, "京B12011");
        Shop.waitFor(() -> rows(found) == 1);
        // A lone dot is refused with a toast before any repayment is made.
        repay(found, 0, ".");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // 100.30 is owed; repaying 0.10 leaves 100.20.
        repay(found, 0, "0.10");
        Shop.waitForToast("回款成功");
        assertTrue(row(found, 0), row(found, 0).contains("0.10\n实收\n100.20\n欠款\n"));
        repay(found, 0, "100.20");
        Shop.waitForToast("回款成功");
        assertEquals(0, rows(found));
        assertEquals("100.30", stored(other).get("received"));
    }

    @Test
    public void repaymentCheckAndTheTabOfEachRow() {
        Shop.login("13800001220", "规则车行");
        // Four records of 100 each: one owing all of it, one part repaid 40 (60 left), one repaid
        // in full, one paid in full on entry.
        String owing = record(car("京C12020", "甲", "13900001220"), day(0), 1, "100", "0", "10", "欠着");
        String part = record(car("京C12021", "乙", "13900001221"), day(0), 1, "100", "0", "10", "还了一部分");
        String paid = record(car("京C12022", "丙", "13900001222"), day(0), 1, "100", "0", "10", "还清了");
        record(car("京C12023", "丁", "13900001223"), day(0), 1, "100", "100", "10", "当场付清");
        MasterApi.newInstance().getMasterService().noeRepay(MasterSp.getUserId(), part, "40").blockingFirst();
        MasterApi.newInstance().getMasterService().noeRepay(MasterSp.getUserId(), paid, "100").blockingFirst();

        PaymentActivity payment = openFromWork(R.id.rb_work_payment_management);
        RecyclerView list = payment.findViewById(R.id.rv_payment_content);
        Shop.waitFor(() -> rows(list) == 2);
        String shown = row(list, 0) + row(list, 1);
        assertTrue(shown, shown.contains("京C12020") && shown.contains("京C12021") && shown.contains("60.00"));

        // Row order isn't asserted, so the owing car's row is found by its plate.
        int row = row(list, 0).contains("京C12020") ? 0 : 1;
        // 100.01 exceeds the 100 owed and is refused.
        repay(list, row, "100.01");
        assertEquals("输入金额大于欠款", ShadowToast.getTextOfLatestToast());
        repay(list, row, "");
        repay(list, row, ".");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // The refused amounts left received unchanged on the server.
        assertEquals("0.00", stored(owing).get("received"));
        repay(list, row, "100");
        Shop.waitForToast("回款成功");
        assertEquals(1, rows(list));
        assertEquals("100.00", stored(owing).get("received"));

        selectTab(payment, R.id.tl_payment_tab, 1);
        Shop.waitFor(() -> rows(list) == 2);
        shown = row(list, 0) + row(list, 1);
        // The repaid tab holds the records repaid later, not the one paid in full on entry.
        assertTrue(shown, shown.contains("京C12020") && shown.contains("京C12022") && !shown.contains("京C12023"));

        // an answer for the tab left arrives late and is not shown under the tab now selected
        selectTab(payment, R.id.tl_payment_tab, 0);
        selectTab(payment, R.id.tl_payment_tab, 1);
        // Waiting half a second lets pending answers be handled; two rows means tab 0's answer,
        // with its single unpaid row, was not shown.
        long settled = System.currentTimeMillis() + 500;
        Shop.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(2, rows(list));
    }
}
