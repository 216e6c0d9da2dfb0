package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.ForumListBean;

public interface IForumChildContract {

    // 论坛下面的子列表
    interface Presenter {

        /**
         * forumId picks the forum, keyword narrows its articles, and page selects the page.
         */
        void getForumList(String forumId, String keyword, int page);

    }

    // 论坛标签下的文章列表
    interface View extends BaseView {

        void onGetForumList(boolean success, ForumListBean bean);

    }

}
