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
         * @param userId        用户id
         * @param licenseNumber 车牌号码
         */
        void checkCar(String userId, String licenseNumber);

        /**
         * 快捷接车
         *
         * @param userId              用户id
         * @param licenseNumber       车牌号码，必填
         * @param vin                 车架号
         * @param type                品牌型号
         * @param engineNo            发动机号码
         * @param contacts            车主，必填
         * @param phone               手机号码，必填
         * @param insurancePeriod     保险期限
         * @param vehicleLicenseImage 行驶证图片
         */
        void receptionCar(String userId, String licenseNumber, String vin, String type,
                          String engineNo, String contacts, String phone, String insurancePeriod, String vehicleLicenseImage);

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
