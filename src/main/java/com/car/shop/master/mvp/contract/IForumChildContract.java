package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.ForumListBean;

public interface IForumChildContract {

    // 论坛下面的子列表
    interface Presenter {

        /**
         * userId names the user, sectionId picks the forum section, and page selects the page.
         */
        void getForumList(String userId, String sectionId, int page);

    }

    // 论坛标签下的文章列表
    interface View extends BaseView {

        void onGetForumList(boolean success, ForumListBean bean);

    }

}
