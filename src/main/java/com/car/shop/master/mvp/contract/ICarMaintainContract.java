/*
 * Pairs a paged repair list request, filtered by plate numbers and creation time, with the
 * callback receiving its success flag and MaintainBean.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.MaintainBean;

public interface ICarMaintainContract {

    // 维修品-列表
    interface Presenter {

        void maintainList(String plateNumbers, String createTime, int page);

    }

    // 维修品-列表
    interface View extends BaseView {

        void onMaintainList(boolean success, MaintainBean bean);

    }

}
