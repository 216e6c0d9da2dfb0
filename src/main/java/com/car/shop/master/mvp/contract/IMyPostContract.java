package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.CommentBean;
import com.car.shop.master.bean.ForumListBean;

public interface IMyPostContract {

    // 我的帖子
    interface Presenter {

        void getMyForums(String keyword, int page);

        /**
         * Unlike getMyForums, the comments call takes an explicit userId and pageSize.
         */
        void getMyComments(String userId, int page, String keyword, int pageSize);

    }

    // 我的帖子
    interface View extends BaseView {

        void onGetMyForums(boolean success, ForumListBean bean);

        void onGetMyComments(boolean success, CommentBean bean);
    }

}
