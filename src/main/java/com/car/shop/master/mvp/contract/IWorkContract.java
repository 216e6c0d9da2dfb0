package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.FastCarBean;
import com.car.shop.master.bean.WorkBean;

public interface IWorkContract {

    // 工作台
    interface Presenter {

        /**
         * orderByType is sent as a String with the bench request.
         */
        void bench(String orderByType);

        /**
         * This is the same lookup as IFastCarContract.checkCar: fill in either the plate number or
         * the frame number.
         */
        void checkCar(String carNumbers, String frameNumber);

    }

    // 工作台
    interface View extends BaseView {

        void onBench(boolean success, WorkBean bean);

        void onCheckCar(boolean success, FastCarBean bean);

    }

}
