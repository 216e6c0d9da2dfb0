package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.RecruitmentBean;

public interface IRecruitmentListContract {

    interface Presenter {

        /**
         * keywords filters the jobs and page selects which page to load.
         */
        void jobList(String keywords, int page);
    }

    interface View extends BaseView {

        void onJobList(boolean success, RecruitmentBean bean);

    }

}
