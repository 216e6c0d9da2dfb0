/*
 * Gathers search versions of the car, maintenance, debt and revenue list requests, each taking a
 * searchKey after the page, plus the repayment request. Each list callback uses the same bean type
 * as its non-search contract.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.bean.MaintainBean;
import com.car.shop.master.bean.PaymentBean;
import com.car.shop.master.bean.RevenueBean;

public interface ISearchContract {

    // 搜索
    interface Presenter {

        void carList(String userId, int page, String searchKey);

        /**
         * Filters by user and car id, unlike ICarMaintainContract, which filters by plate numbers
         * and time.
         */
        void maintainList(String userId, String carId, int page, String searchKey);

        /**
         * type takes the place of status in IPaymentContract.debtlist.
         */
        void debtlist(String userId, int type, int page, String searchKey);

        void noeRepay(String userId, String maintainId, String money);

        void revenueList(String userId, int page, String searchKey);

    }

    // 搜索
    interface View extends BaseView {

        void onCarList(boolean success, CarFileListBean bean);

        void onMaintainList(boolean success, MaintainBean bean);

        void onDebtlist(boolean success, PaymentBean bean);

        void onNoeRepay(boolean success, BaseApiResult result);

        void onRevenueList(boolean success, RevenueBean bean);
    }

}
