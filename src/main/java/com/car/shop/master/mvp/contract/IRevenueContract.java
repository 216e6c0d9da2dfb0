package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.RevenueBean;

public interface IRevenueContract {

    // 收入明细
    interface Presenter {

        /**
         * Revenue is listed by userId and page. The result arrives in onRevenueList.
         */
        void revenueList(String userId, int page);

    }

    // 收入明细
    interface View extends BaseView {

        void onRevenueList(boolean success, RevenueBean bean);

    }

}
