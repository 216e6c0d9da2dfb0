package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;
import com.car.shop.master.bean.HoldBean;

public interface IHoldContract {

    // 保有用户
    interface Presenter {

        /**
         * status is passed explicitly here, unlike list calls that take only a page number.
         */
        void maintainRecommend(String userId, int status, int page);

        void sendRecommendSms(String userId, String maintainId);
    }

    // 保有用户
    interface View extends BaseView {

        void onMaintainRecommend(boolean success, HoldBean bean);

        /**
         * Sending an SMS yields only the raw API result, with no parsed bean.
         */
        void onSendRecommendSms(boolean success, BaseApiResult result);
    }

}
