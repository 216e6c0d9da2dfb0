/*
 * Pairs the car record calls, which edit and delete a car for a user, with view callbacks that
 * report each outcome as a success flag plus the raw API result.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;

public interface ICarNoteContract {

    // 车辆档案
    interface Presenter {

        void carEdit(String userId, String carId, String licensePlate, String frameNo, String makeType,
                     String engineNo, String owner, String phone, String insureTime, String carImgUrl);

        void deleteCar(String userId, String carId);

    }

    // 车辆档案
    interface View extends BaseView {

        void onCarEdit(boolean success, BaseApiResult result);

        void onDeleteCar(boolean success, BaseApiResult result);

    }

}
