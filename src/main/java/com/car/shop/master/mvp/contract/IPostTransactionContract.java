package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;

public interface IPostTransactionContract {

    // 发帖
    interface Presenter {

        /**
         * Every field, including money and images, is a String. Any formatting is up to the
         * caller.
         */
        void postHandedGood(String userId, String name, String money, String description, String images, String phone);

    }

    // 发帖
    interface View extends BaseView {

        void onPostHandedGood(boolean success, BaseApiResult result);

    }

}
