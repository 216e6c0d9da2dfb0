/*
 * Pairs the job posting call and the job option lookup with view callbacks. onPostJob answers
 * postJob and onGetJobOption answers getJobOption, each with a success flag and the parsed bean.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.OptionBean;
import com.car.shop.master.bean.PostOptionBean;

public interface IRecruitmentContract {

    // 发布招聘
    interface Presenter {

        void postJob(String userId, String title, String month_pay, String benefit_ids, String job_id,
                     String description, String education_id, String exp, String city, String phone);

        void getJobOption(String userId);

    }

    // 发布招聘
    interface View extends BaseView {

        void onPostJob(boolean success, PostOptionBean bean);

        void onGetJobOption(boolean success, OptionBean bean);

    }

}
