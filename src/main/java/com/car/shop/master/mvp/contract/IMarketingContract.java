/*
 * Pairs a parameterless add-new-car request with the callback reporting success and the raw
 * BaseApiResult.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;

public interface IMarketingContract {

    // 添加新车
    interface Presenter {

        void newCar();
    }

    // 添加新车
    interface View extends BaseView {

        void onNewCar(boolean success, BaseApiResult result);

    }

}
