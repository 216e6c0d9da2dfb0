package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.TradeBean;
import com.car.shop.master.bean.TradeTopBean;

public interface ITradeContract {

    // 交易明细
    interface Presenter {

        /**
         * The top summary and the detail summary are separate calls taking the same userId, each
         * with its own callback.
         */
        void businessSummaryTop(String userId);

        void businessSummary(String userId);

    }

    // 交易明细
    interface View extends BaseView {

        void onBusinessSummaryTop(boolean success, TradeTopBean bean);

        void onBusinessSummary(boolean success, TradeBean bean);
    }

}
