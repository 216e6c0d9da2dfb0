package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;
import com.car.shop.master.bean.VisitBean;

public interface IVisitContract {

    // 业务回访
    interface Presenter {

        /**
         * visit comes before page in this signature.
         */
        void businessVisit(String userId, int visit, int page);

        /**
         * maintainId is sent as a String together with the user id.
         */
        void sendVisitSms(String userId, String maintainId);

    }

    // 业务回访
    interface View extends BaseView {

        void onBusinessVisit(boolean success, VisitBean bean);

        void onSendVisitSms(boolean success, BaseApiResult result);

    }

}
