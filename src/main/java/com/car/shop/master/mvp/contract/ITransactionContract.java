package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.TransactionBean;

public interface ITransactionContract {

    // 车辆过户
    interface Presenter {

        /**
         * Only page is passed, with no page size.
         */
        void handedGoodList(String userId, int page);

    }

    // 车辆过户
    interface View extends BaseView {

        void onHandedGoodList(boolean success, TransactionBean bean);

    }

}
