package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.ForumListBean;

public interface IMyForumsContract {

    // 我的收藏
    interface Presenter {

        /**
         * Loads the user's favourites page by page. No user id is passed.
         */
        void getMyForums(String keyword, int page);

    }

    // 我的收藏
    interface View extends BaseView {

        void onGetMyForums(boolean success, ForumListBean bean);

    }

}
