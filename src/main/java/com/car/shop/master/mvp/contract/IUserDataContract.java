package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.UserBean;

public interface IUserDataContract {

    interface Presenter {

        /**
         * Location is sent as longitude and latitude doubles, plus province, city and district
         * names.
         */
        void updateUserInfo(String userId, String avatar, double longitude, double latitude, String province,
                            String city, String district);

    }

    interface View extends BaseView {

        void onUpdateUserInfo(boolean success, UserBean bean);
    }

}
