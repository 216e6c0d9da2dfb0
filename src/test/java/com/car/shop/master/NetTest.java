/*
 * Calls MasterService directly against the backend that Shop provides and checks the beans that
 * come back. Each RxJava observable is blocked on with blockingFirst. No activity is involved;
 * Shop.login only supplies a registered user id.
 */
package com.car.shop.master;

import com.car.shop.master.bean.AssessBean;
import com.car.shop.master.bean.UserBean;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.net.MasterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** The app's net layer against the stand-in backend: MasterApi's hosts, MasterService, the beans. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @Test
    public void registeredShopIsTheUserReadBack() {
        UserBean.DataBean.StaffBean staff = Shop.login("13800000401", "网测汽修");
        // blockingFirst waits for the first emitted value, so the call completes on the test
        // thread.
        UserBean read = MasterApi.newInstance().getMasterService().getUserInfo(staff.getId()).blockingFirst();
        assertEquals(staff.getId(), read.getData().getStaff().getId());
        assertEquals("网测汽修", read.getData().getStaff().getShop_name());
        assertEquals("13800000401", read.getData().getStaff().getPhone());
    }

    @Test
    public void secondPageHoldsTheNextItems() {
        String user = Shop.login("13800000402", "翻页汽修").getId();
        MasterService service = MasterApi.newInstance().getMasterService();
        List<AssessBean.DataBean.CommentsBean> first = service.getShopComments(user, "501", 1).blockingFirst()
                .getData().getComments();
        List<AssessBean.DataBean.CommentsBean> second = service.getShopComments(user, "501", 2).blockingFirst()
                .getData().getComments();
        // Page 1 of shop 501's comments holds 10 items. Page 2 holds at least one more, and its
        // first item differs from page 1's.
        assertEquals(10, first.size());
        assertFalse(second.isEmpty());
        assertNotEquals(first.get(0).getContent(), second.get(0).getContent());
    }
}
