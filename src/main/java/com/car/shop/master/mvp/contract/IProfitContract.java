package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.ProfitBean;
import com.car.shop.master.bean.ProfitListBean;

public interface IProfitContract {

    // 盈利统计
    interface Presenter {

        /**
         * day picks the statistics period. The ranking call takes no period.
         */
        void profitStatistics(String userId, String day);

        void profitRanking(String userId);

    }

    // 盈利统计
    interface View extends BaseView {

        void onProfitStatistics(boolean success, ProfitBean bean);

        void onProfitRanking(boolean success, ProfitListBean bean);

    }

}
