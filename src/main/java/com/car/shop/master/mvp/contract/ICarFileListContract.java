/*
 * Pairs a paged car-file list request, keyed by user id, with the callback receiving its success
 * flag and CarFileListBean.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.CarFileListBean;

public interface ICarFileListContract {

    interface Presenter {

        void carList(String userId, int page);
    }

    interface View extends BaseView {

        void onCarList(boolean success, CarFileListBean bean);
    }

}
