/*
 * Drives the repair-record screens under Robolectric against the test server that the Shop and
 * CarFileTest helpers reach. Records are seeded through the app's own net layer with addRecord.
 * The screens are then reached by tapping through from the workbench or a car's file, or built
 * directly from an intent carrying a car bean. The list checks rely on one layout: each day gets a
 * header row whose text is the date plus a newline, followed by that day's records with the
 * later-added one first. The photo checks read the photo list as a counter row at position 0, then
 * the photos, then an add tile last while there is room under five.
 */
package com.car.shop.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.common.view.IosPopupDialog;
import com.android.common.view.LoadingDialog;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.CarFileListActivity;
import com.car.shop.master.ui.CarMaintainActivity;
import com.car.shop.master.ui.CarNoteActivity;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.ImgActivity;
import com.car.shop.master.ui.RecordAddActivity;
import com.car.shop.master.ui.RecordDetailsActivity;
import com.car.shop.master.ui.SearchActivity;
import com.yanzhenjie.album.Album;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.car.shop.master.CarFileTest.count;
import static com.car.shop.master.CarFileTest.dragUp;
import static com.car.shop.master.CarFileTest.fileCar;
import static com.car.shop.master.CarFileTest.next;
import static com.car.shop.master.CarFileTest.open;
import static com.car.shop.master.CarFileTest.pick;
import static com.car.shop.master.CarFileTest.row;
import static com.car.shop.master.CarFileTest.search;
import static com.car.shop.master.CarFileTest.stored;
import static com.car.shop.master.CarFileTest.type;
import static com.car.shop.master.CarFileTest.workbench;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Repair records: the list by day, adding one to a car with photos, a record's details. */
@RunWith(RobolectricTestRunner.class)
public class RepairRecordTest {

    /**
     * LIST is the day-grouped list of the maintenance screen; PHOTOS is the photo list, the same
     * id on both the add and the details screens.
     */
    private static final int LIST = R.id.rv_car_maintain_content;
    private static final int PHOTOS = R.id.rv_record_details_content;

    /** Adds a repair record through the app's net layer; answers its id. */
    static String addRecord(String carId, String day, String content, String images) {
        // Fixed mileage "1000", service 1 and the amounts "300", "200" and "100" fill the fields
        // the tests don't vary; blockingFirst waits for the server's answer, so the record exists
        // before any screen loads.
        return MasterApi.newInstance().getMasterService().maintainAdd(MasterSp.getUserId(), carId, day, "1000", 1,
                "300", "200", "100", content, images, null).blockingFirst().getData().getId();
    }

    static Map<String, Object> record(String id) {
        // Answers null once the server no longer holds the id, which the delete test relies on
        // with assertNull.
        return stored("maintains", "id", id);
    }

    static CarFileListBean.DataBean.ListBean carBean(String id, String plate) {
        // Only id and plate are set; the add screen takes this bean as the "car_maintain" extra
        // and the maintenance screen as "car_id".
        CarFileListBean.DataBean.ListBean car = new CarFileListBean.DataBean.ListBean();
        car.setId(id);
        car.setLicense_number(plate);
        return car;
    }

    static String text(Activity activity, int list, int position) {
        // A day header reads as the date plus a newline, e.g. "2025-01-11\n", so headers are
        // compared exactly while record rows are checked with contains.
        return Shop.texts(row(activity, list, position));
    }

    static String counter(Activity activity) {
        // Row 0 of the photo list carries the count as held/limit, e.g. "2/5" after two photos are
        // added to an empty record.
        TextView counter = row(activity, PHOTOS, 0).findViewById(R.id.tv_record_details_actual_quantity);
        return counter.getText().toString();
    }

    /**
     * Taps the "add" tile and hands Album's result to the screen, as Album does: the pictures it was
     * opened with checked, then the new ones.
     */
    static void choosePhotos(Activity activity, int count) throws IOException {
        // The last row is the add tile; its hidden delete icon tells it apart from a photo row.
        View tile = row(activity, PHOTOS, count(activity, PHOTOS) - 1);
        assertFalse(tile.findViewById(R.id.iv_item_record_details_delete).isShown());
        tile.findViewById(R.id.iv_item_record_details_img).performClick();
        Intent album = next(activity);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<AlbumFile> files = new ArrayList<>(album.getParcelableArrayListExtra(Album.KEY_INPUT_CHECKED_LIST));
        for (int i = 0; i < count; i++) {
            // The loop index goes into each file's bytes, so the files made in one call differ in
            // content.
            File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i, (byte) 0xFF, (byte) 0xD9});
            }
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(file.getPath());
            files.add(albumFile);
        }
        // sResult is the static callback the screen registered when it started AlbumActivity;
        // calling it plays the part of the picker returning.
        AlbumActivity.sResult.onAction(files);
    }

    static void fillRecord(Activity activity, String mileage, String receivable, String received, String cost,
                           String content) {
        // Fills the five fields in the order the save check asks for them; date and service item
        // are chosen through pick beforehand.
        type(activity, R.id.et_record_details_kilometer_number, mileage);
        type(activity, R.id.et_record_details_receivable, receivable);
        type(activity, R.id.et_record_details_actual_harvest, received);
        type(activity, R.id.et_record_details_actual_cost, cost);
        type(activity, R.id.et_record_details_actual_repair_content, content);
    }

    static boolean loading() {
        // Uploads show a LoadingDialog; this is true only while the newest dialog is one and is
        // still showing, so a dismissed or replaced one reads as finished.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof LoadingDialog && latest.isShowing();
    }

    @Test
    public void workbenchRecordsByDayPagedAndSearched() {
        HomeActivity home = workbench("13800001110");
        String carA = fileCar("京F00001", "周一", "13900000031");
        String carB = fileCar("京F00002", "周二", "13900000032");
        // Eleven records for car A on days 1 to 11 plus one for car B on the 11th give twelve
        // records across eleven days.
        for (int d = 1; d <= 11; d++) {
            addRecord(carA, String.format("2025-01-%02d", d), "保养" + d, null);
        }
        addRecord(carB, "2025-01-11", "换轮胎", null);
        home.findViewById(R.id.rb_work_maintenance_records).performClick();
        CarMaintainActivity records = open(home, CarMaintainActivity.class);
        // First page: headers for days 11 down to 2 (10 rows) plus 11 records makes 21; car B's
        // record, added after 保养11, comes first under day 11.
        Shop.waitFor(() -> count(records, LIST) == 21);
        assertEquals("2025-01-11\n", text(records, LIST, 0));
        assertTrue(text(records, LIST, 1).contains("换轮胎"));
        assertTrue(text(records, LIST, 2).contains("保养11"));
        assertEquals("2025-01-10\n", text(records, LIST, 3));
        // Loading more adds day 1's header and record: 23 rows, with that header at 21.
        dragUp(records.findViewById(R.id.sl_car_maintain_load_more));
        Shop.waitFor(() -> count(records, LIST) == 23);
        assertEquals("2025-01-01\n", text(records, LIST, 21));
        // The trailing newline keeps 保养10 and 保养11 from matching.
        assertTrue(text(records, LIST, 22).contains("保养1\n"));

        records.findViewById(R.id.common_title_right).performClick();
        Intent searching = next(records);
        assertEquals(2, searching.getIntExtra("search_type", 0));
        SearchActivity search = open(searching, SearchActivity.class);
        search(search, R.id.sv_search_input, "换轮胎");
        Shop.waitFor(() -> count(search, R.id.rv_search_content) == 2);
        // Of the two search rows for the one match, the record is row 1; opening it shows car B's
        // plate.
        row(search, R.id.rv_search_content, 1).performClick();
        RecordDetailsActivity details = open(search, RecordDetailsActivity.class);
        assertTrue(Shop.texts(details).contains("京F00002"));
    }

    @Test
    public void recordAddedToCarWithPhotosShowsUnderItsDay() throws IOException {
        HomeActivity home = workbench("13800001111");
        String car = fileCar("京G00001", "吴一", "13900000041");
        addRecord(car, "2025-02-01", "洗车", null);
        addRecord(car, "2025-02-02", "换机油", null);
        home.findViewById(R.id.rb_work_customer_file).performClick();
        CarFileListActivity list = open(home, CarFileListActivity.class);
        Shop.waitFor(() -> count(list, R.id.rv_car_file_list_content) == 1);
        row(list, R.id.rv_car_file_list_content, 0).performClick();
        CarNoteActivity note = open(list, CarNoteActivity.class);
        note.findViewById(R.id.rl_car_note_bottom_layout).performClick();
        CarMaintainActivity records = open(note, CarMaintainActivity.class);
        // Two records on two days: two headers and two records.
        Shop.waitFor(() -> count(records, LIST) == 4);
        records.findViewById(R.id.common_title_right).performClick();
        RecordAddActivity add = open(records, RecordAddActivity.class);
        assertTrue(Shop.texts(add).contains("京G00001"));

        add.findViewById(R.id.ll_record_details_choose_date).performClick();
        // The month is given as it is stored, so 2 lands on 2025-02-01; item 1 is saved as
        // related_service "1".
        pick(2025, 2, 1);
        add.findViewById(R.id.ll_record_details_choose_item).performClick();
        pick(1);
        fillRecord(add, "52000", "800", "600", "300", "换刹车片");
        choosePhotos(add, 2);
        // Waiting on the counter rather than a delay; once it reads 2/5 no loading dialog is left,
        // so the img_show read below is the value later saved.
        Shop.waitFor(() -> "2/5".equals(counter(add)));
        assertFalse(loading());
        View photo = row(add, PHOTOS, 1).findViewById(R.id.iv_item_record_details_img);
        photo.performClick();
        Intent show = next(add);
        assertEquals(ImgActivity.class.getName(), show.getComponent().getClassName());
        String kept = show.getStringExtra("img_show");
        // The new photos sit at rows 1 and 2; deleting row 2 leaves only the one whose img_show
        // was kept, so the stored images field must equal it exactly.
        row(add, PHOTOS, 2).findViewById(R.id.iv_item_record_details_delete).performClick();
        assertEquals("1/5", counter(add));
        add.findViewById(R.id.btn_record_details_save).performClick();
        Shop.waitForToast("添加成功");
        assertTrue(add.isFinishing());

        Map<String, Object> saved = stored("maintains", "content", "换刹车片");
        assertEquals(car, saved.get("car_id"));
        assertEquals("2025-02-01", saved.get("maintain_day"));
        assertEquals("1", saved.get("related_service"));
        assertEquals(kept, saved.get("images"));
        // The maintenance screen still open behind shows 5 rows: 02-02 header and record, then the
        // 02-01 header, the new 换刹车片, and the older 洗车.
        assertEquals(5, count(records, LIST));
        assertEquals("2025-02-01\n", text(records, LIST, 2));
        assertTrue(text(records, LIST, 3).contains("换刹车片"));
        assertTrue(text(records, LIST, 4).contains("洗车"));
    }

    @Test
    public void recordDetailsEditSaveAndDelete() throws IOException {
        HomeActivity home = workbench("13800001112");
        String car = fileCar("京H00001", "郑一", "13900000051");
        String first = addRecord(car, "2025-03-01", "补胎", null);
        String images = "";
        for (int i = 1; i <= 4; i++) {
            // Four seed URLs on the test server, p1 to p4, joined with commas and no leading
            // comma.
            images += (i > 1 ? "," : "") + Shop.server().url() + "/seed/p" + i + ".jpg";
        }
        String id = addRecord(car, "2025-03-01", "钣金喷漆", images);
        home.findViewById(R.id.rb_work_maintenance_records).performClick();
        CarMaintainActivity records = open(home, CarMaintainActivity.class);
        // Both records share 2025-03-01: one header, then 钣金喷漆 (added later) at row 1 and 补胎 at
        // row 2.
        Shop.waitFor(() -> count(records, LIST) == 3);
        row(records, LIST, 1).performClick();
        RecordDetailsActivity details = open(records, RecordDetailsActivity.class);
        String shown = Shop.texts(details);
        assertTrue(shown.contains("钣金喷漆"));
        assertTrue(shown.contains("维修"));
        // Four photos give 4/5 and five rows, the counter plus the photos; there is no add tile
        // outside edit mode.
        assertEquals("4/5", counter(details));
        assertEquals(5, count(details, PHOTOS));
        details.findViewById(R.id.ll_record_details_choose_date).performClick();
        // Outside edit mode the date field does not open and this hint is toasted instead.
        assertEquals("请点击右上角编辑按钮", ShadowToast.getTextOfLatestToast());

        // The title's right button toggles edit mode; entering it adds the add tile but leaves the
        // count at 4/5.
        details.findViewById(R.id.common_title_right).performClick();
        assertEquals("4/5", counter(details));
        choosePhotos(details, 1);
        // One more photo reaches the cap: 5/5 and six rows, the add tile gone.
        Shop.waitFor(() -> "5/5".equals(counter(details)) && count(details, PHOTOS) == 6);
        assertFalse(loading());
        type(details, R.id.et_record_details_actual_repair_content, "钣金喷漆加抛光");
        details.findViewById(R.id.ll_record_details_choose_item).performClick();
        pick(0);
        details.findViewById(R.id.btn_record_details_save).performClick();
        Shop.waitForToast("修改成功");
        assertEquals("钣金喷漆加抛光", record(id).get("content"));
        assertEquals("0", record(id).get("related_service"));
        // The new upload is stored first and the four seeds follow in their original order.
        String[] saved = ((String) record(id).get("images")).split(",");
        assertEquals(5, saved.length);
        assertTrue(saved[0].startsWith(Shop.server().url() + "/"));
        assertEquals(images, saved[1] + "," + saved[2] + "," + saved[3] + "," + saved[4]);
        // The list screen left open reflects the edit without being reopened.
        assertTrue(text(records, LIST, 1).contains("钣金喷漆加抛光"));

        row(records, LIST, 1).performClick();
        RecordDetailsActivity again = open(records, RecordDetailsActivity.class);
        assertTrue(Shop.texts(again).contains("保养"));
        // Three taps switch edit mode on, off and on; the delete icons follow the mode, and delete
        // is pressed with it on.
        again.findViewById(R.id.common_title_right).performClick();
        assertTrue(row(again, PHOTOS, 1).findViewById(R.id.iv_item_record_details_delete).isShown());
        again.findViewById(R.id.common_title_right).performClick();
        assertFalse(row(again, PHOTOS, 1).findViewById(R.id.iv_item_record_details_delete).isShown());
        again.findViewById(R.id.common_title_right).performClick();
        again.findViewById(R.id.btn_record_details_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof IosPopupDialog);
        confirm.findViewById(com.android.common.R.id.btn_confirm).performClick();
        Shop.waitForToast("删除成功");
        assertNull(record(id));
        assertEquals(2, count(records, LIST));
        assertTrue(text(records, LIST, 1).contains("补胎"));
        // Deleting one record leaves the other record of the same day on the server.
        assertTrue(record(first) != null);
    }

    @Test
    public void saveChecksInOrderAndFivePhotoCap() throws IOException {
        Shop.login("13800001113", "车档13");
        String id = fileCar("京J00001", "冯一", "13900000061");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordAddActivity.class)
                .putExtra("car_maintain", carBean(id, "京J00001"));
        RecordAddActivity add = Robolectric.buildActivity(RecordAddActivity.class, intent).setup().get();

        // Each toast names the first field still missing after that step's input, so the checks
        // run mileage, item, receivable, received, cost, content; the three amounts share one
        // message.
        String[] toasts = {"请输入公里数", "请选择项目", "请输入金额", "请输入金额", "请输入金额", "请输入维修内容"};
        for (int step = 0; step < toasts.length; step++) {
            if (step == 1) {
                type(add, R.id.et_record_details_kilometer_number, "1200");
            } else if (step == 2) {
                add.findViewById(R.id.ll_record_details_choose_item).performClick();
                pick(2);
            } else if (step == 3) {
                type(add, R.id.et_record_details_receivable, "100");
            } else if (step == 4) {
                type(add, R.id.et_record_details_actual_harvest, "100");
            } else if (step == 5) {
                type(add, R.id.et_record_details_actual_cost, "40");
            }
            add.findViewById(R.id.btn_record_details_save).performClick();
            assertEquals(toasts[step], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected saves stored a record for the car.
        assertNull(stored("maintains", "car_id", id));

        choosePhotos(add, 3);
        Shop.waitFor(() -> "3/5".equals(counter(add)));
        // Three photos: the counter, three photo rows and the add tile make five rows.
        assertEquals(5, count(add, PHOTOS));
        List<String> first = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            row(add, PHOTOS, i).findViewById(R.id.iv_item_record_details_img).performClick();
            // The first three URLs are kept to check that they survive the second pick.
            first.add(next(add).getStringExtra("img_show"));
        }
        choosePhotos(add, 2);
        // Two more reach the cap: six rows, no add tile; waiting for the loading dialog to go lets
        // the last uploads finish before saving.
        Shop.waitFor(() -> "5/5".equals(counter(add)) && count(add, PHOTOS) == 6);
        Shop.waitFor(() -> !loading());
        for (int i = 1; i <= 5; i++) {
            // In the add screen every photo row shows its delete icon.
            assertTrue(row(add, PHOTOS, i).findViewById(R.id.iv_item_record_details_delete).isShown());
        }
        type(add, R.id.et_record_details_actual_repair_content, "洗车打蜡");
        add.findViewById(R.id.btn_record_details_save).performClick();
        Shop.waitForToast("添加成功");
        String images = (String) stored("maintains", "car_id", id).get("images");
        // Five URLs are saved, the first three among them.
        assertEquals(5, images.split(",").length);
        for (String url : first) {
            assertTrue(images.contains(url));
        }
    }

    @Test
    public void addedRecordsKeepTheirDayAcrossPages() {
        Shop.login("13800001114", "车档14");
        String id = fileCar("京K00001", "陈一", "13900000071");
        for (int d = 1; d <= 11; d++) {
            addRecord(id, String.format("2025-04-%02d", d), "保养" + d, null);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarMaintainActivity.class)
                .putExtra("car_id", carBean(id, "京K00001")).putExtra("from", false);
        CarMaintainActivity records = Robolectric.buildActivity(CarMaintainActivity.class, intent).setup().get();
        // First page: days 11 to 2, one header and one record each, 20 rows; at two rows per day
        // from day 11 at row 0, day 5's header falls at row 12.
        Shop.waitFor(() -> count(records, LIST) == 20);
        assertEquals("2025-04-05\n", text(records, LIST, 12));

        records.findViewById(R.id.common_title_right).performClick();
        RecordAddActivity add = open(records, RecordAddActivity.class);
        add.findViewById(R.id.ll_record_details_choose_date).performClick();
        pick(2025, 4, 5);
        add.findViewById(R.id.ll_record_details_choose_item).performClick();
        pick(0);
        fillRecord(add, "30000", "500", "500", "200", "四轮定位");
        add.findViewById(R.id.btn_record_details_save).performClick();
        Shop.waitForToast("添加成功");
        // The new 04-05 record joins the existing header: row 13, ahead of 保养5, 21 rows in all.
        assertTrue(text(records, LIST, 13).contains("四轮定位"));
        assertTrue(text(records, LIST, 14).contains("保养5"));

        dragUp(records.findViewById(R.id.sl_car_maintain_load_more));
        // The next page adds only day 1's header and record (23 rows); day 5 is neither repeated
        // nor reordered, and day 1's header is at row 21.
        Shop.waitFor(() -> count(records, LIST) == 23);
        assertEquals("2025-04-05\n", text(records, LIST, 12));
        assertTrue(text(records, LIST, 13).contains("四轮定位"));
        assertEquals("2025-04-01\n", text(records, LIST, 21));

        records.findViewById(R.id.common_title_right).performClick();
        RecordAddActivity later = open(records, RecordAddActivity.class);
        later.findViewById(R.id.ll_record_details_choose_date).performClick();
        pick(2025, 5, 1);
        later.findViewById(R.id.ll_record_details_choose_item).performClick();
        pick(0);
        fillRecord(later, "31000", "80", "80", "20", "洗车");
        later.findViewById(R.id.btn_record_details_save).performClick();
        // A later day opens a new header at the top: 25 rows, with 04-11 pushed down to row 2.
        Shop.waitFor(() -> count(records, LIST) == 25);
        assertEquals("2025-05-01\n", text(records, LIST, 0));
        assertTrue(text(records, LIST, 1).contains("洗车"));
        assertEquals("2025-04-11\n", text(records, LIST, 2));
    }
}
