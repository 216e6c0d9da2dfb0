package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.UpdateBean;

public interface IHomeContract {

    // app版本检查
    interface Presenter {

        /**
         * appId and appType together identify which app the version check is for.
         */
        void checkVersion(String appId, int appType);

    }

    interface View extends BaseView {

        void onCheckVersion(boolean success, UpdateBean bean);

    }

}
