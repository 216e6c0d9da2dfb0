/*
 * Tests HomeActivity's version check by rewriting the app's versionCode in Robolectric's package
 * manager, building the screen, and polling for a showing dialog whose texts start with "发现新版本".
 * Version 2 must get no dialog; version 0 gets one with no visible cancel button that back cannot
 * close. A third test takes checkVersion offline and waits for the network error toast.
 */
package com.car.shop.master;

import android.app.Dialog;

import com.car.shop.master.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check of the main screen: an app older than the oldest supported one must update. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    /**
     * Returns the latest dialog only while it is showing and is the update dialog; any other
     * dialog gives null.
     */
    private static Dialog update() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && Shop.texts(dialog.getWindow().getDecorView()).startsWith("发现新版本") ? dialog : null;
    }

    /** Opens the main screen as the given version of the app and waits out HomePresenter's 5 s delay. */
    private static Dialog updateOfferedTo(int versionCode) throws InterruptedException {
        // The versionCode is changed before the activity is built so the check sees the new value.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .versionCode = versionCode;
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Polls up to 6.5 s, 1.5 s past HomePresenter's 5 s delay; waitFor(() -> true) just idles
        // the main looper once.
        long end = System.currentTimeMillis() + 6500;
        while (update() == null && System.currentTimeMillis() < end) {
            Shop.waitFor(() -> true);
            Thread.sleep(50);
        }
        return update();
    }

    @Test
    public void currentVersionBringsNothingAnUnsupportedOneIsForced() throws InterruptedException {
        Shop.login("13800000730", "版本汽修");
        // Both screens in this test share its computation scheduler, so the first screen's delayed
        // answer can still arrive while the second waits.
        assertNull(updateOfferedTo(2));

        Dialog forced = updateOfferedTo(0);
        assertFalse(forced.findViewById(com.android.common.R.id.btn_cancel).isShown());
        // Back is pressed straight on the dialog; it must stay showing.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void checkWithoutNetworkToastsTheError() {
        Shop.login("13800000731", "版本断网");
        Shop.offline("checkVersion");
        Robolectric.buildActivity(HomeActivity.class).setup();
        Shop.waitForToast("网络异常，请稍后重试");
    }
}
