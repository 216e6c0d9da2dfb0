/*
 * Pairs a frame number query with the callback receiving its success flag and FrameBean.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.FrameBean;

public interface IFrameNumberContract {

    // 查询车架号
    interface Presenter {

        void query(String frameNumber);

    }

    // 查询车架号
    interface View extends BaseView {

        void onQuery(boolean success, FrameBean bean);

    }

}
