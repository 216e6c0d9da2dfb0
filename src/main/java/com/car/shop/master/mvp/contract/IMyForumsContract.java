package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.ForumListBean;

public interface IMyForumsContract {

    // 我的收藏
    interface Presenter {

        /**
         * Loads the user's favourites page by page. The user id is passed as userId.
         */
        void getMyForums(String userId, int page);

    }

    // 我的收藏
    interface View extends BaseView {

        void onGetMyForums(boolean success, ForumListBean bean);

    }

}
