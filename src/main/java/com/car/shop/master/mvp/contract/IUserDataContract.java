package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.UserBean;

public interface IUserDataContract {

    interface Presenter {

        /**
         * Location is sent as longitude and latitude doubles, plus address text and city and
         * district ids.
         */
        void updateUserInfo(String userId, String mobile, double longitude, double latitude, String userAddr,
                            String cityId, String distrId);

    }

    interface View extends BaseView {

        void onUpdateUserInfo(boolean success, UserBean bean);
    }

}
