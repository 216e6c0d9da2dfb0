package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;

public interface IPostTransactionContract {

    // 发帖
    interface Presenter {

        /**
         * Every field, including amount and finishTime, is a String. Any formatting is up to the
         * caller.
         */
        void postHandedGood(String userId, String licenseFileId, String amount, String sellerId, String finishTime, String desc);

    }

    // 发帖
    interface View extends BaseView {

        void onPostHandedGood(boolean success, BaseApiResult result);

    }

}
