/*
 * Drives the car-file screens under Robolectric: the workbench tab, search by plate, quick intake,
 * the paged car-file list and one car's note. Each test checks both what the screens show and what
 * the server's tables hold afterwards. Each test first logs in with a phone of its own through
 * workbench. It then seeds cars with fileCar over the app's own network layer, and clicks views to
 * move through the app. Robolectric only records a started screen, so next pops the recorded
 * intent and open builds the target activity from it. Tests must therefore call them in the order
 * the app starts screens.
 */
package com.car.shop.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ViewFlipper;

import com.android.common.view.IosPopupDialog;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.CarFileListActivity;
import com.car.shop.master.ui.CarMaintainActivity;
import com.car.shop.master.ui.CarNoteActivity;
import com.car.shop.master.ui.FastCarActivity;
import com.car.shop.master.ui.ForumDetailsActivity;
import com.car.shop.master.ui.HoldActivity;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.PaymentActivity;
import com.car.shop.master.ui.ProfitActivity;
import com.car.shop.master.ui.RevenueActivity;
import com.car.shop.master.ui.SearchActivity;
import com.car.shop.master.ui.TradeActivity;
import com.car.shop.master.ui.VisitActivity;
import com.car.shop.master.view.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car files from the workbench: bench, search by plate, quick intake, the car file list and a car's file. */
@RunWith(RobolectricTestRunner.class)
public class CarFileTest {

    /** Logs a new shop in and opens the 工作台 tab of the main screen. */
    static HomeActivity workbench(String phone) {
        // The second argument is built from the phone's last two characters, e.g. "13800001100"
        // gives "车档00"; a phone shorter than ten characters would make substring throw.
        Shop.login(phone, "车档" + phone.substring(9));
        // setup() runs create, start and resume, so the tab bar exists before the click.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_main_work).performClick();
        return home;
    }

    /** Files a car through the app's net layer; answers its id. */
    static String fileCar(String plate, String contact, String phone) {
        // blockingFirst waits for the response, so the car is on the server before the test goes
        // on. VIN, model and engine are the same for every call, the last two arguments are null,
        // and the id comes from the response's data.
        return MasterApi.newInstance().getMasterService().receptionCar(MasterSp.getUserId(), plate, "LSVAA4182E2123456",
                "大众朗逸", "EA211", contact, phone, null, null).blockingFirst().getData().getId();
    }

    /** Waits for the next screen started (permission requests left out) and answers its intent. */
    static Intent next(Activity from) {
        // Intents with no component are implicit ones; they are popped and skipped, so the wait
        // ends only on an explicit screen start.
        Shop.waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // peek left the explicit intent queued; this call removes it, so the following call to
        // next sees the start after it.
        return shadowOf(from).getNextStartedActivity();
    }

    static <T extends Activity> T open(Intent next, Class<T> type) {
        // Fails at once if the app started a different screen than the test expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the new activity sees the extras the app passed.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        return open(next(from), type);
    }

    static void search(Activity activity, int searchView, String text) {
        // The search box is a compound view; its input is looked up inside it by id.
        EditText input = activity.findViewById(searchView).findViewById(R.id.et_view_search_input);
        input.setText(text);
        // Fires the keyboard's search action after the text is set, as a user pressing search
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Plays the camera: writes the photo and the words the OCR stand-in reads beside it. */
    static void photograph(Intent camera, String words) throws IOException {
        // The camera screen is told where to write by its outputFilePath extra.
        String path = camera.getStringExtra("outputFilePath");
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Four fixed bytes give a non-empty photo file at that path.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        try (FileOutputStream out = new FileOutputStream(path + ".txt")) {
            // UTF-8 keeps the Chinese keys and plates intact; each line is a key=value pair, e.g.
            // "号牌号码=京N8K888".
            out.write(words.getBytes("UTF-8"));
        }
    }

    /** The row at an adapter position, laid out as the screen shows it. */
    static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // An exact 1080 by 20000 pixel layout makes the list tall enough to bind every row a test
        // reads here, up to twelve; RecyclerView only binds rows that fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        // The position must be among the rows this layout created.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the list up at its end, which asks for the next page. */
    static void dragUp(View refresh) {
        // All three events share one down time, so they form a single gesture.
        long now = SystemClock.uptimeMillis();
        // Goes from y 400 to y 100, a 300 pixel upward drag over 100 ms.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    static int count(Activity activity, int list) {
        // Counts the adapter's items, not laid-out rows, so rows off screen count too.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** Sets the first columns of the shown picker (an option's index, or year, month, day), and confirms. */
    static void pick(int... values) {
        // Relies on the picker being the dialog shown most recently.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<NumberPicker> columns = new ArrayList<>();
        // Columns are gathered depth-first in view order; pick(5) sets the first one to index 5,
        // which the tests read back as "6月份".
        pickers(picker.getWindow().getDecorView(), columns);
        for (int i = 0; i < values.length; i++) {
            // More values than columns found throw IndexOutOfBoundsException; fewer leave the
            // remaining columns as they were.
            columns.get(i).setValue(values[i]);
        }
        // Idling the main looper after confirming lets the app's callback run before the test
        // reads the screen.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickers(View view, List<NumberPicker> out) {
        // A NumberPicker is taken whole; its own children are not searched.
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * setText fires any text watchers; plateIsChecked relies on this to start a lookup just by
     * typing.
     */
    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** The first row the server holds in a table with the given value, or null. */
    /** The newest row of a table with the value (the server is shared by every test of the run). */
    static Map<String, Object> stored(String table, String key, String value) {
        // Keeps the last match, so with rows in insertion order the newest wins; null when nothing
        // matches or the table is empty.
        Map<String, Object> found = null;
        for (Map<String, Object> row : Shop.server().table(table)) {
            // value.equals means the stored value must be an equal String.
            if (value.equals(row.get(key))) {
                found = row;
            }
        }
        return found;
    }

    static Map<String, Object> car(String plate) {
        // Null once the car's row is gone, as after a delete.
        return stored("cars", "license_number", plate);
    }

    @Test
    public void workbenchShowsBenchAndFindsCars() throws IOException {
        // Each test logs in with a phone of its own.
        HomeActivity home = workbench("13800001100");
        fileCar("京A12345", "张三", "13900000001");
        // The banner pager lives inside a common banner view. Its adapter appears only once the
        // bench data arrives, hence the wait.
        ViewPager banner = home.findViewById(R.id.be_work_banner).findViewById(com.android.common.R.id.common_banner_pager);
        Shop.waitFor(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        ViewFlipper notice = home.findViewById(R.id.sv_work_notice);
        assertEquals(2, notice.getChildCount());
        assertTrue(Shop.texts(notice).contains("平台维护通知"));

        home.findViewById(R.id.sv_work_notice_more).performClick();
        Intent more = next(home);
        assertEquals(ForumDetailsActivity.class.getName(), more.getComponent().getClassName());
        // The notice's "more" link opens a fixed post, id "10".
        assertEquals("10", more.getStringExtra("forum_data"));

        // Text of spaces only counts as empty: a toast asks for input.
        search(home, R.id.sv_work_search, "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces and a lowercase letter still find "京A12345".
        search(home, R.id.sv_work_search, " 京a12345 ");
        CarNoteActivity note = open(home, CarNoteActivity.class);
        assertTrue(Shop.texts(note).contains("张三"));

        // An unknown plate brings up a popup instead of a screen; confirming it starts quick
        // intake.
        search(home, R.id.sv_work_search, "京B99999");
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IosPopupDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Shop.texts(dialog.getWindow().getDecorView()).contains("没有搜索到该车"));
        dialog.findViewById(com.android.common.R.id.btn_confirm).performClick();
        assertEquals(FastCarActivity.class.getName(), next(home).getComponent().getClassName());

        home.findViewById(R.id.sv_work_search).findViewById(R.id.iv_view_search_open_photo).performClick();
        Intent camera = next(home);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The scanned plate is the filed one, so the result opens that car's note.
        photograph(camera, "number=京A12345\ncolor=blue\n");
        // Delivers an OK result for the camera intent to the home screen.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());
        note = open(home, CarNoteActivity.class);
        assertTrue(Shop.texts(note).contains("张三"));

        // buttons and screens pair by index, so both arrays must keep the same length and order.
        int[] buttons = {R.id.rb_work_quick_release, R.id.rb_work_customer_file, R.id.rb_work_maintenance_records,
                R.id.rb_work_revenue_list, R.id.rb_work_payment_management, R.id.rb_work_profit_statistics,
                R.id.rb_work_business_summary, R.id.rb_new_car_return_visit, R.id.rb_new_car_recommendation};
        Class<?>[] screens = {FastCarActivity.class, CarFileListActivity.class, CarMaintainActivity.class,
                RevenueActivity.class, PaymentActivity.class, ProfitActivity.class, TradeActivity.class,
                VisitActivity.class, HoldActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // next pops each intent, so each click is checked against its own start.
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
    }

    @Test
    public void quickIntakeScansLicenceAndListShowsNewCarFirst() throws IOException, InterruptedException {
        HomeActivity home = workbench("13800001101");
        fileCar("京A00001", "李四", "13900000002");
        home.findViewById(R.id.rb_work_customer_file).performClick();
        CarFileListActivity list = open(home, CarFileListActivity.class);
        // The seeded car is the only row before intake.
        Shop.waitFor(() -> count(list, R.id.rv_car_file_list_content) == 1);
        list.findViewById(R.id.common_title_right).performClick();
        FastCarActivity fast = open(list, FastCarActivity.class);

        fast.findViewById(R.id.rl_fast_car_camera).performClick();
        Intent camera = next(fast);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // Lines for plate, VIN, brand and model, engine number and owner.
        photograph(camera, "号牌号码=京N8K888\n车辆识别代号=LFV2A21K6A3000001\n品牌型号=丰田卡罗拉\n发动机号码=8ZR123\n所有人=王五\n");
        shadowOf(fast).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The scanned plate isn't on file, so the form stays open and is filled from the scan, as
        // checked next.
        Shop.waitForToast("没有找到该车辆");
        String shown = Shop.texts(fast);
        for (String word : new String[]{"京N8K888", "LFV2A21K6A3000001", "丰田卡罗拉", "8ZR123", "王五"}) {
            assertTrue(word, shown.contains(word));
        }
        fast.findViewById(R.id.ll_car_note_insurance_period).performClick();
        // Index 5 of the insurance picker gives "6月份".
        pick(5);
        assertTrue(Shop.texts(fast).contains("6月份"));
        // The phone isn't read from the scan; without it the save would be refused, as
        // plateIsChecked shows.
        type(fast, R.id.tv_car_note_phone, "13900000003");
        fast.findViewById(R.id.btn_fast_car_save).performClick();
        Shop.waitForToast("添加成功");
        // A successful save closes quick intake.
        assertTrue(fast.isFinishing());

        Map<String, Object> car = car("京N8K888");
        // The scanned owner becomes the file's contact.
        assertEquals("王五", car.get("contacts"));
        assertEquals("LFV2A21K6A3000001", car.get("vin"));
        assertEquals("6月份", car.get("insurance_period"));
        // The photo is uploaded and stored as a URL under the server's base URL.
        assertTrue(String.valueOf(car.get("vehicle_license_image")).startsWith(Shop.server().url() + "/"));
        // The list screen beneath refreshes and puts the new car first.
        assertEquals(2, count(list, R.id.rv_car_file_list_content));
        assertTrue(Shop.texts(row(list, R.id.rv_car_file_list_content, 0)).contains("京N8K888"));

        // a licence of a car on file opens that car once
        list.findViewById(R.id.common_title_right).performClick();
        FastCarActivity again = open(list, FastCarActivity.class);
        again.findViewById(R.id.rl_fast_car_camera).performClick();
        Intent retake = next(again);
        // Same VIN, model and engine as fileCar sends, matching the car filed at the start.
        photograph(retake, "号牌号码=京A00001\n车辆识别代号=LSVAA4182E2123456\n品牌型号=大众朗逸\n发动机号码=EA211\n所有人=李四\n");
        shadowOf(again).receiveResult(retake, Activity.RESULT_OK, new Intent());
        assertEquals(CarNoteActivity.class.getName(), next(again).getComponent().getClassName());
        // Half a second plus an idle looper gives any later start time to be recorded.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every remaining start; only implicit ones may remain, so the note screen was
        // started once.
        for (Intent other; (other = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertNull(other.getComponent());
        }
    }

    @Test
    public void carFileListPagesAndSearches() {
        HomeActivity home = workbench("13800001102");
        // Plates 京C00001 to 京C00012 via %05d; phones 13900000001 to 13900000012 via "1390000" plus
        // %04d.
        for (int i = 1; i <= 12; i++) {
            fileCar(String.format("京C%05d", i), "车主" + i, "1390000" + String.format("%04d", i));
        }
        home.findViewById(R.id.rb_work_customer_file).performClick();
        CarFileListActivity list = open(home, CarFileListActivity.class);
        // The first page holds ten rows, newest first, so 京C00012 heads it.
        Shop.waitFor(() -> count(list, R.id.rv_car_file_list_content) == 10);
        assertTrue(Shop.texts(row(list, R.id.rv_car_file_list_content, 0)).contains("京C00012"));
        // Pulling up loads the other two. That makes twelve, with the oldest, 京C00001, last at
        // index 11.
        dragUp(list.findViewById(R.id.sl_car_file_list_load_more));
        Shop.waitFor(() -> count(list, R.id.rv_car_file_list_content) == 12);
        assertTrue(Shop.texts(row(list, R.id.rv_car_file_list_content, 11)).contains("京C00001"));

        // Tapping the list's search box opens a separate search screen.
        list.findViewById(R.id.sv_car_file_list_search).findViewById(R.id.et_view_search_input).performClick();
        Intent searching = next(list);
        // The list passes 4; the default 0 would show the extra was missing.
        assertEquals(4, searching.getIntExtra("search_type", 0));
        SearchActivity search = open(searching, SearchActivity.class);
        // "车主7" matches only the seventh car, since no other name from 车主1 to 车主12 contains it.
        search(search, R.id.sv_search_input, "车主7");
        Shop.waitFor(() -> count(search, R.id.rv_search_content) == 1);
        row(search, R.id.rv_search_content, 0).performClick();
        CarNoteActivity note = open(search, CarNoteActivity.class);
        assertTrue(Shop.texts(note).contains("京C00007"));
    }

    @Test
    public void carNoteEditsSavesDeletesAndOpensRecords() {
        HomeActivity home = workbench("13800001103");
        // Filed second, 京D00002 is newest and thus row 0; its id is kept to check the extra below.
        fileCar("京D00001", "赵一", "13900000011");
        String id = fileCar("京D00002", "赵二", "13900000012");
        home.findViewById(R.id.rb_work_customer_file).performClick();
        CarFileListActivity list = open(home, CarFileListActivity.class);
        Shop.waitFor(() -> count(list, R.id.rv_car_file_list_content) == 2);
        row(list, R.id.rv_car_file_list_content, 0).performClick();
        CarNoteActivity note = open(list, CarNoteActivity.class);
        // A newly filed car has no repair records.
        assertTrue(Shop.texts(note).contains("维修记录(0)"));
        note.findViewById(R.id.ll_car_note_insurance_period).performClick();
        // Fields can't be changed before edit mode, so the tap only toasts.
        assertEquals("请先点击编辑按钮", ShadowToast.getTextOfLatestToast());
        note.findViewById(R.id.rl_car_note_bottom_layout).performClick();
        Intent records = next(note);
        assertEquals(CarMaintainActivity.class.getName(), records.getComponent().getClassName());
        // The list bean is passed as the car_id extra; its id must be the opened car's.
        assertEquals(id, ((CarFileListBean.DataBean.ListBean) records.getParcelableExtra("car_id")).getId());
        // A default of true is given, so reading false shows the extra was set to false.
        assertEquals(false, records.getBooleanExtra("from", true));

        // The title's right button turns on edit mode.
        note.findViewById(R.id.common_title_right).performClick();
        type(note, R.id.tv_car_note_contact, "赵二二");
        note.findViewById(R.id.ll_car_note_insurance_period).performClick();
        // Index 2 gives "3月份", as checked on the server below.
        pick(2);
        note.findViewById(R.id.btn_car_note_save).performClick();
        Shop.waitForToast("修改成功");
        assertTrue(note.isFinishing());
        assertEquals("赵二二", car("京D00002").get("contacts"));
        assertEquals("3月份", car("京D00002").get("insurance_period"));
        // Back on the list, row 0 shows the new contact.
        assertTrue(Shop.texts(row(list, R.id.rv_car_file_list_content, 0)).contains("赵二二"));

        row(list, R.id.rv_car_file_list_content, 0).performClick();
        CarNoteActivity again = open(list, CarNoteActivity.class);
        again.findViewById(R.id.common_title_right).performClick();
        // Delete is pressed in edit mode and asks for confirmation first.
        again.findViewById(R.id.btn_car_note_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Shop.texts(confirm.getWindow().getDecorView()).contains("删除档案之后无法恢复，请慎重"));
        confirm.findViewById(com.android.common.R.id.btn_confirm).performClick();
        Shop.waitForToast("删除成功");
        // car answers null because no row with that plate is left.
        assertEquals(null, car("京D00002"));
        assertEquals(1, count(list, R.id.rv_car_file_list_content));
        assertTrue(Shop.texts(row(list, R.id.rv_car_file_list_content, 0)).contains("京D00001"));
    }

    @Test
    public void plateIsCheckedBeforeLookupAndSaveNeedsPlateContactPhone() {
        HomeActivity home = workbench("13800001104");
        fileCar("沪E12345", "钱一", "13900000021");
        home.findViewById(R.id.rb_work_quick_release).performClick();
        FastCarActivity fast = open(home, FastCarActivity.class);
        // Typing a plate starts a lookup with no button pressed; an unknown plate toasts.
        type(fast, R.id.tv_car_note_number, "沪E99999");
        Shop.waitForToast("没有找到该车辆");
        // One digit short, with the letter I, one digit long, and without the province character.
        // None of these raises a toast, as the count below shows.
        for (String notPlate : new String[]{"沪E1234", "沪I12345", "沪E123456", "E12345"}) {
            type(fast, R.id.tv_car_note_number, notPlate);
        }
        // With spaces trimmed and the lowercase letter matched, the plate finds the filed car,
        // opens its note and closes quick intake.
        type(fast, R.id.tv_car_note_number, " 沪e12345 ");
        CarNoteActivity note = open(fast, CarNoteActivity.class);
        assertTrue(Shop.texts(note).contains("钱一"));
        assertTrue(fast.isFinishing());
        // The only toast in the test is the not-found one for 沪E99999.
        assertEquals(1, ShadowToast.shownToastCount());

        home.findViewById(R.id.rb_work_quick_release).performClick();
        FastCarActivity empty = open(home, FastCarActivity.class);
        // Each form lacks at least one of plate, contact and phone.
        String[][] forms = {{"", "", ""}, {"苏F1111", "", ""}, {"苏F1111", "孙二", ""}, {"", "孙二", "13900000022"}};
        for (String[] form : forms) {
            type(empty, R.id.tv_car_note_number, form[0]);
            type(empty, R.id.tv_car_note_contact, form[1]);
            type(empty, R.id.tv_car_note_phone, form[2]);
            // Reset, so the toast checked comes from this click alone.
            ShadowToast.reset();
            empty.findViewById(R.id.btn_fast_car_save).performClick();
            assertEquals("请输入车牌号,联系人,电话", ShadowToast.getTextOfLatestToast());
        }
        // No refused save reached the server; "苏F1111" is also one digit short of a plate.
        assertEquals(null, car("苏F1111"));
        type(empty, R.id.tv_car_note_phone, "13900000022");
        // The contact is still in the field from the last form; the full plate starts a lookup
        // that finds nothing.
        type(empty, R.id.tv_car_note_number, "苏F11111");
        Shop.waitForToast("没有找到该车辆");
        empty.findViewById(R.id.btn_fast_car_save).performClick();
        Shop.waitForToast("添加成功");
        assertEquals("孙二", car("苏F11111").get("contacts"));
    }
}
