package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.ForumTitleBean;

public interface IForumContract {

    // 论坛下面的标签列表
    interface Presenter {

        /**
         * userId picks which user the forum tabs are loaded for.
         */
        void getTabList(String userId);

    }

    // 论坛下面的标签列表
    interface View extends BaseView {

        void onGetTabList(boolean success, ForumTitleBean bean);

    }

}
