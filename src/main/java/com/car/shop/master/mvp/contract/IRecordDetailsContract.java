package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;
import com.car.shop.master.bean.AddBean;

public interface IRecordDetailsContract {

    // 维修记录明细
    interface Presenter {

        /**
         * Up to six maintenance entries go in the fixed slots maintain1 to maintain6. delMaintain
         * is sent as an int alongside them.
         */
        void maintainAdd(String recordId, String drivingLicFile, String plateNumber, String mileage, int delMaintain,
                         String maintain1, String maintain2, String maintain3, String maintain4, String maintain5, String maintain6);

        /**
         * Deleting needs both the record id and the bidding id.
         */
        void maintainDelete(String recordId, String biddingId);

    }

    // 维修记录明细
    interface View extends BaseView {

        void onMaintainAdd(boolean success, AddBean bean);

        void onMaintainDelete(boolean success, BaseApiResult result);
    }

}
