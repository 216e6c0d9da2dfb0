/*
 * Checks the return-visit and upkeep-reminder screens. Records are seeded through RevenueTest's
 * helpers and appear under a list's first tab. A row's button makes the server store an SMS for
 * the car's phone, and the record then moves to the second tab, stamped with the send day. lastSms
 * reads those stored messages back.
 */
package com.car.shop.master;

import android.support.v7.widget.RecyclerView;

import com.car.shop.master.ui.HoldActivity;
import com.car.shop.master.ui.VisitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.car.shop.master.RevenueTest.car;
import static com.car.shop.master.RevenueTest.day;
import static com.car.shop.master.RevenueTest.openFromWork;
import static com.car.shop.master.RevenueTest.record;
import static com.car.shop.master.RevenueTest.row;
import static com.car.shop.master.RevenueTest.rows;
import static com.car.shop.master.RevenueTest.selectTab;
import static com.car.shop.master.RevenueTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 业务回访 and 保养提醒: the SMS the server sends, and the tab a record then belongs to. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest {

    /** The last SMS the server sent to this phone. */
    private static Map<String, Object> lastSms(String phone) {
        // Keeps the last match, so the newest SMS in insertion order; null when none went to that
        // phone.
        Map<String, Object> last = null;
        for (Map<String, Object> sms : Shop.server().table("sms")) {
            if (phone.equals(sms.get("mobile"))) {
                last = sms;
            }
        }
        return last;
    }

    @Test
    public void followUpSmsMovesTheRecordToVisited() {
        Shop.login("13800001230", "回访车行");
        // Dated three days back, so today's visit date written below differs from the record's
        // own.
        String id = record(car("京D12030", "赵六", "13900001230"), day(-3), 1, "300", "300", "100", "换轮胎");

        VisitActivity visit = openFromWork(R.id.rb_new_car_return_visit);
        RecyclerView list = visit.findViewById(R.id.rv_visit_content);
        Shop.waitFor(() -> rows(list) == 1);
        assertEquals("京D12030\n赵六\n大众朗逸\n13900001230\n维修内容：\n换轮胎\n发送回访短信\n", row(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_item_visit_send_msg).performClick();
        Shop.waitForToast("发送回访短信成功");
        assertEquals("visit", lastSms("13900001230").get("event"));
        assertTrue(String.valueOf(lastSms("13900001230").get("text")).contains("京D12030"));
        // Sending stamps the record's visit_time with today.
        assertEquals(day(0), stored(id).get("visit_time"));

        selectTab(visit, R.id.tl_visit_tab, 1);
        Shop.waitFor(() -> rows(list) == 1);
        assertEquals("京D12030\n赵六\n大众朗逸\n13900001230\n维修内容：\n换轮胎\n回访日期：" + day(0) + "\n",
                row(list, 0));
        selectTab(visit, R.id.tl_visit_tab, 0);
        // Once visited, the record leaves the first tab.
        Shop.waitFor(() -> rows(list) == 0);
    }

    @Test
    public void reminderSmsMovesTheUpkeepRecordToReminded() {
        Shop.login("13800001240", "提醒车行");
        String car = car("京E12040", "孙七", "13900001240");
        record(car, "2024-03-05", 0, "200", "200", "80", "小保养");
        record(car, day(0), 1, "900", "900", "300", "换离合");

        HoldActivity hold = openFromWork(R.id.rb_new_car_recommendation);
        RecyclerView list = hold.findViewById(R.id.rv_hold_content);
        // Of the two records, only the older upkeep one is listed here.
        Shop.waitFor(() -> rows(list) == 1);
        String row = row(list, 0);
        assertEquals("京E12040\n孙七\n大众朗逸\n13900001240\n维修内容：\n小保养\n上次保养时间\n2024-03-05\n发送保养提醒\n", row);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_item_hold_send_msg).performClick();
        Shop.waitForToast("保养提醒短信已发送");
        assertEquals("recommend", lastSms("13900001240").get("event"));

        selectTab(hold, R.id.tl_hold_tab, 1);
        Shop.waitFor(() -> rows(list) == 1);
        row = row(list, 0);
        assertEquals("京E12040\n孙七\n大众朗逸\n13900001240\n维修内容：\n小保养\n已提醒时间\n" + day(0) + "\n", row);

        // An answer for the tab just left is dropped, not added to the tab shown.
        record(car, "2024-04-05", 0, "200", "200", "80", "换机油");
        // The new record belongs to the first tab; switching straight back lets that tab's answer
        // arrive while the second is shown.
        selectTab(hold, R.id.tl_hold_tab, 0);
        selectTab(hold, R.id.tl_hold_tab, 1);
        // Waits half a second of wall time for late answers before checking.
        long settled = System.currentTimeMillis() + 500;
        Shop.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1, rows(list));
        assertEquals(row, row(list, 0));
    }
}
