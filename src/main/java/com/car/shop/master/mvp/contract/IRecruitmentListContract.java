package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.RecruitmentBean;

public interface IRecruitmentListContract {

    interface Presenter {

        /**
         * userId names the user and page selects which page to load.
         */
        void jobList(String userId, int page);
    }

    interface View extends BaseView {

        void onJobList(boolean success, RecruitmentBean bean);

    }

}
