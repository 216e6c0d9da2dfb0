/*
 * Pairs a purchase order request, which takes only a page index and no user id, with the callback
 * receiving a PurchaseBean.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.PurchaseBean;

public interface IPurchaseContract {

    // 采购单据
    interface Presenter {

        void getOrders(int pageIndex);

    }

    // 采购单据
    interface View extends BaseView {

        void onGetOrders(boolean success, PurchaseBean bean);

    }

}
