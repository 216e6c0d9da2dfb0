/*
 * Declares the forum article detail requests: loading, thumbs-up, marking, view counting and
 * commenting. Only loading and commenting have view callbacks; the thumb, mark and view-count
 * requests report nothing back.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;
import com.car.shop.master.bean.DetailsBean;

public interface IForumDetailsContract {

    // 论坛详情
    interface Presenter {

        void getArticleDetail(String userId, String articleId);

        void articleThumb(String articleId);

        void articleMarkered(String articleId);

        void articlePV(String userId, String articleId);

        void postComment(String userId, String pid, String type, String id, String content);

    }

    // 论坛详情
    interface View extends BaseView {

        void onGetArticleDetail(boolean success, DetailsBean bean);

        /**
         * The posted content is passed back alongside the raw result.
         */
        void onPostComment(boolean success, BaseApiResult result, String content);

    }

}
