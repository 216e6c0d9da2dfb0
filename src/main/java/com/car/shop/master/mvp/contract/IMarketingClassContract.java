/*
 * Pairs a paged article list request for a tab, keyed by user id, with a callback receiving the
 * same ForumListBean the forum lists use.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.ForumListBean;

public interface IMarketingClassContract {

    // 营销课堂
    interface Presenter {

        void getForumList(String userId, String tabId, int page);

    }

    // 论坛标签下的文章列表
    interface View extends BaseView {

        void onGetForumList(boolean success, ForumListBean bean);

    }

}
