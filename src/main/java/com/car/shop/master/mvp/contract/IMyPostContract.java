package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.CommentBean;
import com.car.shop.master.bean.ForumListBean;

public interface IMyPostContract {

    // 我的帖子
    interface Presenter {

        void getMyForums(String userId, int page);

        /**
         * Unlike getMyForums, the comments call takes an explicit type and commentableType.
         */
        void getMyComments(String userId, int type, String commentableType, int page);

    }

    // 我的帖子
    interface View extends BaseView {

        void onGetMyForums(boolean success, ForumListBean bean);

        void onGetMyComments(boolean success, CommentBean bean);
    }

}
