package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.AddBean;
import com.car.shop.master.bean.FastCarBean;

/**
 * The car is looked up and received through separate calls, each with its own View callback.
 */
public interface IFastCarContract {

    // 快捷接车
    interface Presenter {

        /**
         * 查询车辆信息
         *
         * @param carNumbers  车牌号码，车牌号和车架号二选一
         * @param frameNumber 车架号, 车牌号和车架号二选一必填
         */
        void checkCar(String carNumbers, String frameNumber);

        /**
         * 快捷接车
         *
         * @param carNumbers   车牌号码，必填
         * @param frameNumber  车架号，必填
         * @param contacts     车主，必填
         * @param phone        手机号码，必填
         * @param carBrand     车辆品牌，必填
         * @param carModel     车型名称，必填
         * @param carColor     车身颜色，必填
         * @param mileage      车辆公里数，必填
         * @param entranceDate 进厂日期
         */
        void receptionCar(String carNumbers, String frameNumber, String contacts, String phone,
                          String carBrand, String carModel, String carColor, String mileage, String entranceDate);

    }

    // 快捷接车
    interface View extends BaseView {

        /**
         * Result of checkCar. bean holds the vehicle found by plate number or frame number.
         */
        void onCheckCar(boolean success, FastCarBean bean);

        /**
         * Result of receptionCar. It returns an AddBean rather than the raw API result.
         */
        void onReceptionCar(boolean success, AddBean bean);

    }

}
