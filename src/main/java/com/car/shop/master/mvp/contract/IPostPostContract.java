package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;

public interface IPostPostContract {

    // 发帖
    interface Presenter {

        /**
         * imgUrls carries all image URLs in a single String.
         */
        void postArticle(String imgUrls, String userId, String forumId, String title);

    }

    // 发帖
    interface View extends BaseView {

        void onPostArticle(boolean success);

    }

}
