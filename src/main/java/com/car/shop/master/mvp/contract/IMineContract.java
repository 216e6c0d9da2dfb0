/*
 * Pairs a parameterless user info request with the callback delivering its success flag and
 * UserBean.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.UserBean;

public interface IMineContract {

    interface Presenter {

        void getUserInfo();

    }

    interface View extends BaseView {

        void onGetUserInfo(boolean success, UserBean bean);
    }

}
