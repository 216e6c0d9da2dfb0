package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;
import com.car.shop.master.bean.AddBean;

public interface IRecordDetailsContract {

    // 维修记录明细
    interface Presenter {

        /**
         * The three amounts go in the fixed slots charged_costs, income and expenditure.
         * related_service is sent as an int alongside them.
         */
        void maintainAdd(String userId, String carId, String record_date, String mileage, int related_service,
                         String charged_costs, String income, String expenditure, String content, String images, String maintain_id);

        /**
         * Deleting needs both the user id and the maintain id.
         */
        void maintainDelete(String userId, String maintainId);

    }

    // 维修记录明细
    interface View extends BaseView {

        void onMaintainAdd(boolean success, AddBean bean);

        void onMaintainDelete(boolean success, BaseApiResult result);
    }

}
