/*
 * Pairs the home screen index request for a user with the callback delivering its success flag and
 * HomeHeadBean.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.HomeHeadBean;

public interface IHomeFragmentContract {


    interface Presenter {

        void homeIndex(String userId);

    }

    interface View extends BaseView {

        void onHomeIndex(boolean success, HomeHeadBean bean);
    }

}
