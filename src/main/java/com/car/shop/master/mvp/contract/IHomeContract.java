package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.UpdateBean;

public interface IHomeContract {

    // app版本检查
    interface Presenter {

        /**
         * userId and versionCode together identify the user and app version the check is for.
         */
        void checkVersion(String userId, int versionCode);

    }

    interface View extends BaseView {

        void onCheckVersion(boolean success, UpdateBean bean);

    }

}
