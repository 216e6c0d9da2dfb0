/*
 * Each test logs in through Shop, then clicks the home entry and rebuilds the started intent as a
 * fresh FrameNumberActivity, so every case starts from a new lookup screen. A query is sent with
 * the keyboard search action or the search icon. waitForAnswer then blocks until the loading
 * dialog closes, and the fourteen result TextViews are read in FIELDS order and compared with
 * DECODED as one joined string. The photo case drives the camera activity by hand, writes the card
 * text beside the photo for OCR to read, and hands the camera's result back to the lookup screen.
 * Toast checks read ShadowToast's latest text.
 */
package com.car.shop.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.view.web.WebActivity;
import com.car.shop.master.ui.FrameNumberActivity;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.view.camera.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 查车架号 from the home screen: typed and photographed VINs decoded by the VIN service, and the entries below. */
@RunWith(RobolectricTestRunner.class)
public class VinTest {

    /**
     * This VIN is sent in every query that should decode; its answer is DECODED, whose first entry
     * is the VIN itself.
     */
    private static final String VIN = "LSVAB2185K2123456";
    /**
     * These are the result TextViews in the order they are compared: shown()[i] is checked against
     * DECODED[i], so both arrays must keep the same length (fourteen) and the same order.
     */
    private static final int[] FIELDS = {R.id.tv_activity_find_frame_number_number,
            R.id.tv_activity_find_frame_number_factory_name, R.id.tv_activity_find_frame_number_brand,
            R.id.tv_activity_find_frame_number_model, R.id.tv_activity_find_frame_number_car_name,
            R.id.tv_activity_find_frame_number_year_name, R.id.tv_activity_find_frame_number_emission,
            R.id.tv_activity_find_frame_number_fuel, R.id.tv_activity_find_frame_number_engine,
            R.id.tv_activity_find_frame_number_gearbox, R.id.tv_activity_find_frame_number_drive_mode,
            R.id.tv_activity_find_frame_number_body_form, R.id.tv_activity_find_frame_number_front_tire_size,
            R.id.tv_activity_find_frame_number_rear_tire_size};
    private static final String[] DECODED = {VIN, "上汽大众汽车有限公司", "大众", "轿车", "朗逸", "2019", "国VI", "5.7L",
            "1.5L 113马力 L4", "6挡手自一体", "前置前驱", "4门5座三厢车", "205/55 R16", "205/55 R16"};

    @Before
    public void setUp() {
        // Logs a shop account in before each test; the same phone number comes back in the
        // parts-shop URL checked in the last test.
        Shop.login("13800001300", "车架号店");
    }

    private static FrameNumberActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opens the lookup the way a user does; the intent that home started is replayed into a
        // new FrameNumberActivity, so the screen starts as home asked.
        home.findViewById(R.id.lv_frame_number).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FrameNumberActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FrameNumberActivity.class, intent).setup().get();
    }

    private static EditText input(Activity a) {
        return a.findViewById(R.id.et_activity_find_frame_number);
    }

    private static String[] shown(Activity a) {
        String[] out = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            out[i] = ((TextView) a.findViewById(FIELDS[i])).getText().toString();
        }
        return out;
    }

    /** Waits until the loading shown during a query is gone. */
    private static void waitForAnswer() {
        // Taken straight after the query is sent, so it is the dialog that query showed; waitFor
        // then polls until that dialog is no longer showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        Shop.waitFor(() -> !loading.isShowing());
    }

    private static void search(Activity a, String vin) {
        input(a).setText(vin);
        input(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForAnswer();
    }

    @Test
    public void typedVinFillsTheFourteenFields() {
        FrameNumberActivity a = open();
        // The spaces around the VIN check that the input is trimmed before the query: the first
        // field must still show the bare VIN.
        search(a, " " + VIN + " ");
        // Joining both arrays with | compares all fourteen fields at once and shows them side by
        // side when they differ.
        assertEquals(String.join("|", DECODED), String.join("|", shown(a)));
    }

    @Test
    public void emptyInputAndRefusedVinLeaveTheScreen() {
        FrameNumberActivity a = open();
        input(a).setText("  ");
        input(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A blank input sent through the keyboard gives one toast and through the search icon
        // another, so each path checks for emptiness on its own.
        assertEquals("输入错误", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_activity_find_frame_number_search).performClick();
        assertEquals("请输入或者拍照识别车架号", ShadowToast.getTextOfLatestToast());

        // A good query comes first, so the refused one below has an earlier answer that must stay
        // on screen.
        input(a).setText(VIN);
        a.findViewById(R.id.iv_activity_find_frame_number_search).performClick();
        waitForAnswer();
        // A wrong check digit is refused by the service: the last answer stays.
        search(a, "LSVAB2187K2123456");
        assertEquals(String.join("|", DECODED), String.join("|", shown(a)));
    }

    @Test
    public void closeClearsTheInput() {
        FrameNumberActivity a = open();
        input(a).setText(VIN);
        a.findViewById(R.id.iv_activity_find_frame_number_close).performClick();
        assertEquals("", input(a).getText().toString());
    }

    @Test
    public void photographedLicenceIsReadAndQueried() throws IOException {
        FrameNumberActivity a = open();
        a.findViewById(R.id.iv_activity_find_frame_number_photo).performClick();
        // Polls because the click need not start the camera request at once; peek leaves the
        // request in place for the get below.
        Shop.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The lookup tells the camera where to save through this extra, and the card text must sit
        // at that same path plus ".txt".
        String photo = camera.intent.getStringExtra("outputFilePath");
        // The card's words, which the OCR stand-in reads beside the photo.
        try (FileOutputStream out = new FileOutputStream(photo + ".txt")) {
            out.write(("号牌号码=沪A12345\n车辆识别代号=" + VIN + "\n").getBytes(StandardCharsets.UTF_8));
        }
        takePhoto(a, camera);
        // Both the OCR answer and the VIN query that follows it arrive later, so the test waits
        // until the first field shows the VIN.
        Shop.waitFor(() -> VIN.equals(shown(a)[0]));
        // The recognised VIN is also written into the input box, not only queried.
        assertEquals(VIN, input(a).getText().toString());
        assertEquals(String.join("|", DECODED), String.join("|", shown(a)));

        // A photo without a readable card.
        new File(photo + ".txt").delete();
        a.findViewById(R.id.iv_activity_find_frame_number_photo).performClick();
        Shop.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        takePhoto(a, shadowOf(a).getNextStartedActivityForResult());
        Shop.waitForToast("识别失败");
    }

    /**
     * Drives the camera screen: pressing take must finish it and leave a file at the requested
     * path. Its result code and intent are then handed to the opener as the platform would return
     * them.
     */
    private static void takePhoto(Activity opener, ShadowActivity.IntentForResult request) {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
        camera.findViewById(R.id.btn_camera_take).performClick();
        assertTrue(camera.isFinishing());
        assertTrue(new File(request.intent.getStringExtra("outputFilePath")).exists());
        shadowOf(opener).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void partsShopOpensAndTheOtherEntriesAreNotOpenYet() {
        FrameNumberActivity a = open();
        a.findViewById(R.id.ll_activity_find_frame_number_buy_accessories).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity shop = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertTrue(Shop.texts(shop).contains("配件采购"));
        WebView page = shop.findViewById(R.id.common_web_view);
        // The shop page carries the phone number logged in by setUp as its phone parameter.
        assertEquals("https://shop.example/mobile.php?phone=13800001300", shadowOf(page).getLastLoadedUrl());

        for (int id : new int[]{R.id.ll_activity_find_frame_number_maintenance_records,
                R.id.ll_activity_find_frame_number_risk_record, R.id.ll_activity_find_frame_number_condition_inquiry,
                R.id.ll_activity_find_frame_number_original_data}) {
            // Resetting first makes each entry raise its own 暂未开放 toast, instead of passing on the
            // toast left by the entry before it.
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        }
    }
}
