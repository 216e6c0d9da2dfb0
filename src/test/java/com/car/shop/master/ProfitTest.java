/*
 * Robolectric tests for the profit statistics screen and the business summary screen. Each test
 * seeds cars and repair records through RevenueTest's helpers, opens the screen from the Work tab,
 * and compares the totals shown with sums worked out by hand from the seeded figures. From the
 * expected values, a record's three amounts are receivable, received and cost. Profit is
 * receivable minus cost, and debt is receivable minus received. The header row is read as one
 * string, so a single equals check covers range, totals and count.
 */
package com.car.shop.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.car.shop.master.ui.ProfitActivity;
import com.car.shop.master.ui.TradeActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.car.shop.master.RevenueTest.car;
import static com.car.shop.master.RevenueTest.day;
import static com.car.shop.master.RevenueTest.openFromWork;
import static com.car.shop.master.RevenueTest.record;
import static com.car.shop.master.RevenueTest.row;
import static com.car.shop.master.RevenueTest.rows;
import static com.car.shop.master.RevenueTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 利润统计 and 营业汇总: sums the server computes over the repair records of a period. */
@RunWith(RobolectricTestRunner.class)
public class ProfitTest {

    /**
     * Looks the id up from the window's root view, so header fields are found wherever the header
     * row sits in the list.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.getRootView().findViewById(id)).getText().toString();
    }

    /** The profit header as one line: range, profit, receivable, cost, debt, count. */
    private static String header(RecyclerView list) {
        // row(list, 0) is called for the header row before its fields are read by id.
        row(list, 0);
        return text(list, R.id.tv_header_profit_time) + " " + text(list, R.id.tv_header_profit_money) + " "
                + text(list, R.id.tv_header_profit_receivable_money) + " "
                + text(list, R.id.tv_header_profit_principal_money) + " "
                + text(list, R.id.tv_header_profit_arrears_money) + " "
                + text(list, R.id.tv_header_profit_maintenance_amount);
    }

    /**
     * Walks the dialog's view tree depth first and collects only the visible NumberPickers, so
     * hidden ones are not counted as date columns.
     */
    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void profitSumsOfTodayYesterdayAndThisMonthAndTheRanking() {
        Shop.login("13800001250", "利润车行");
        String a = car("京F12050", "周八", "13900001250");
        String b = car("京F12051", "吴九", "13900001251");
        record(a, day(0), 1, "500", "400", "200", "今天");
        record(b, day(-1), 1, "300", "300", "100", "昨天");
        // This old record is outside every tab's range, but it still counts in the per-car
        // ranking.
        record(a, "2020-01-15", 1, "1000", "1000", "300", "很久以前");

        ProfitActivity profit = openFromWork(R.id.rb_work_profit_statistics);
        RecyclerView list = profit.findViewById(R.id.rv_profit_content);
        // Today's header example: 500 − 200 = 300 profit, 500 − 400 = 100 debt, and 1 record.
        String today = day(0) + " 至 " + day(0) + " 300.00 500.00 200.00 100.00 1";
        Shop.waitFor(() -> header(list).equals(today));
        Shop.waitFor(() -> rows(list) == 3);
        // per car over all its records, highest profit first
        assertEquals("周八\n京F12050\n1000.00\n利润\n100.00\n欠款\n1500.00\n应收\n2\n维修单数\n", row(list, 1));
        assertEquals("吴九\n京F12051\n200.00\n利润\n0.00\n欠款\n300.00\n应收\n1\n维修单数\n", row(list, 2));

        selectTab(profit, R.id.tl_profit_tab, 1);
        // The yesterday tab runs from yesterday through today, so b's record is added: receivable
        // 500 + 300 = 800, cost 200 + 100 = 300, and debt unchanged at 100.
        String yesterday = day(-1) + " 至 " + day(0) + " 500.00 800.00 300.00 100.00 2";
        Shop.waitFor(() -> header(list).equals(yesterday));

        selectTab(profit, R.id.tl_profit_tab, 2);
        String first1st = day(0).substring(0, 8) + "01";
        // Zero-padded yyyy-MM-dd strings compare in date order. On the first day of a month,
        // yesterday sorts before the 1st, so the month tab holds only today's record.
        String month = day(-1).compareTo(first1st) >= 0 ? " 500.00 800.00 300.00 100.00 2" : " 300.00 500.00 200.00 100.00 1";
        Shop.waitFor(() -> header(list).equals(first1st + " 至 " + day(0) + month));
    }

    @Test
    public void aPickedDayCountsFromThatDayThroughToday() {
        Shop.login("13800001260", "选日车行");
        String a = car("京G12060", "郑十", "13900001260");
        record(a, "2023-06-09", 1, "70", "70", "7", "前一天");
        record(a, "2023-06-10", 1, "100", "50", "40", "当天");
        record(a, day(0), 1, "200", "200", "100", "今天");
        record(a, day(1), 1, "400", "0", "100", "预约明天");

        ProfitActivity profit = openFromWork(R.id.rb_work_profit_statistics);
        RecyclerView list = profit.findViewById(R.id.rv_profit_content);
        // Waiting until today's header shows 1 record means the header read after the pick cannot
        // be a stale one.
        Shop.waitFor(() -> header(list).endsWith(" 1"));
        // Tab 3 opens a date picker dialog instead of loading at once.
        selectTab(profit, R.id.tl_profit_tab, 3);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> columns = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), columns);
        // The three visible columns are year, month and day.
        assertEquals(3, columns.size());
        columns.get(0).setValue(2023);
        columns.get(1).setValue(6);
        columns.get(2).setValue(10);
        ((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only 2023-06-10 and today fall in the range. The day before and tomorrow's booking are
        // left out. Receivable 100 + 200 = 300, cost 40 + 100 = 140, profit 160, and debt 50 + 0 =
        // 50.
        String picked = "2023-06-10 至 " + day(0) + " 160.00 300.00 140.00 50.00 2";
        Shop.waitFor(() -> header(list).equals(picked));
    }

    @Test
    public void summaryShowsCustomersMarginMonthlyChartAndTable() {
        Shop.login("13800001270", "汇总车行");
        String a = car("京H12070", "钱一", "13900001270");
        String b = car("京H12071", "孙二", "13900001271");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        String thisMonth = day(0).substring(0, 7);
        record(a, day(0), 1, "600", "500", "200", "本月");
        record(b, lastMonth + "-15", 1, "400", "400", "200", "上月");
        record(b, "2020-01-15", 1, "999", "0", "1", "半年以前");

        TradeActivity trade = openFromWork(R.id.rb_work_business_summary);
        RecyclerView list = trade.findViewById(R.id.rv_trade_content);
        // Seven rows means the header plus six months. The margin stays empty until the data
        // arrives, so both conditions are waited for.
        Shop.waitFor(() -> rows(list) == 7 && !text(list, R.id.tv_header_trade_margin).isEmpty());
        row(list, 0);
        // Both cars count as customers.
        assertEquals("2", text(list, R.id.tv_header_trade_all_customer));
        // The old record is outside the window: profit (400 + 200) / receivable (600 + 400) =
        // 60.00%. With the old record included, the margin would be about 80%.
        assertEquals("60.00%", text(list, R.id.tv_header_trade_margin));

        BarChart chart = trade.findViewById(R.id.bc_header_trade_chart);
        List<BarDataSet> sets = chart.getBarData().getDataSets();
        assertEquals("利润 应收 欠款", sets.get(0).getLabel() + " " + sets.get(1).getLabel() + " " + sets.get(2).getLabel());
        // Index 5 is the newest month, and the x value 5.5 falls in that group.
        assertEquals(thisMonth, chart.getXAxis().getFormattedLabel(5.5f));
        assertEquals(400f, sets.get(0).getValues().get(5).getY(), 0.001f);
        assertEquals(600f, sets.get(1).getValues().get(5).getY(), 0.001f);
        assertEquals(100f, sets.get(2).getValues().get(5).getY(), 0.001f);
        // Index 4 is last month, with profit 400 − 200 = 200.
        assertEquals(200f, sets.get(0).getValues().get(4).getY(), 0.001f);

        // newest month first: month, receivable, cost, debt, profit, new cars, records
        assertEquals(thisMonth.substring(2) + "\n600.00\n200.00\n100.00\n400.00\n2\n1\n", row(list, 1));
        assertEquals(lastMonth.substring(2) + "\n400.00\n200.00\n0.00\n200.00\n0\n1\n", row(list, 2));
    }
}
