package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;

public interface IPostPostContract {

    // 发帖
    interface Presenter {

        /**
         * content carries all post blocks in a single JSON String.
         */
        void postArticle(String userId, String title, String content, String sectionId);

    }

    // 发帖
    interface View extends BaseView {

        void onPostArticle(boolean success);

    }

}
