/*
 * Declares the outlet screen's requests: the area list, the outlets for a user, and saving the
 * user's province, city and district. Each request has its own view callback.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.OilShopBean;
import com.car.shop.master.bean.UserChooseBean;

public interface IOilShopContract {

    // 油水网点
    interface Presenter {

        void getAreaList();

        /**
         * userId selects which outlets to list, via the area saved with updateUserInfo.
         */
        void getAgentShop(String userId);

        void updateUserInfo(String userId, String province, String city, String district);

    }

    interface View extends BaseView {

        void onGetAreaList(boolean success, UserChooseBean bean);

        void onGetAgentShop(boolean success, OilShopBean bean);

        /**
         * The area update reports only a boolean state, with no result object.
         */
        void onUpdateUserInfo(boolean onState);
    }

}
