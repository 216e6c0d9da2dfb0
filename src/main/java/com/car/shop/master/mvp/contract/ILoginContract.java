/*
 * Declares the login screen's two requests, SMS sending and shop registration, each answered by
 * its own view callback.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;
import com.car.shop.master.bean.UserBean;

public interface ILoginContract {

    interface Presenter {
        /**
         * code is sent as an int alongside the phone number.
         */
        void sendSms(String phones, int code);

        /**
         * Sends the shop location as longitude and latitude doubles plus province, city and
         * district names; the result arrives in onRegister as a UserBean.
         */
        void register(String shopName, String phone, double longitude, double latitude, String province, String city, String district);
    }

    interface View extends BaseView {
        void onSendSms(boolean success, BaseApiResult result);

        void onRegister(boolean success, UserBean bean);
    }

}
