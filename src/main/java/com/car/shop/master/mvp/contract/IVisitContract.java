package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;
import com.car.shop.master.bean.VisitBean;

public interface IVisitContract {

    // 业务回访
    interface Presenter {

        /**
         * pageSize comes before pageIndex in this signature.
         */
        void businessVisit(String keyword, int pageSize, int pageIndex);

        /**
         * visitVoice is sent as a String together with the phone number.
         */
        void sendVisitSms(String phone, String visitVoice);

    }

    // 业务回访
    interface View extends BaseView {

        void onBusinessVisit(boolean success, VisitBean bean);

        void onSendVisitSms(boolean success, BaseApiResult result);

    }

}
