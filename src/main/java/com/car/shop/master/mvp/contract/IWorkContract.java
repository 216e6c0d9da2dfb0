package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.FastCarBean;
import com.car.shop.master.bean.WorkBean;

public interface IWorkContract {

    // 工作台
    interface Presenter {

        /**
         * userId is sent as a String with the bench request.
         */
        void bench(String userId);

        /**
         * This is the same lookup as IFastCarContract.checkCar: fill in the user id and the plate
         * number.
         */
        void checkCar(String userId, String licenseNumber);

    }

    // 工作台
    interface View extends BaseView {

        void onBench(boolean success, WorkBean bean);

        void onCheckCar(boolean success, FastCarBean bean);

    }

}
