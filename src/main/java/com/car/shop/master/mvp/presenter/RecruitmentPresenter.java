/*
 * Posts a job offer and loads job options as an OptionBean. postJob sends the filled fields and
 * receives a PostOptionBean, while getJobOption needs only the user id; neither call depends on
 * the other in this code. Each call shows loading first. On success, a failed result or a thrown
 * error, it hides loading and then calls its own view method once: with true and the bean, or with
 * false and null.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.OptionBean;
import com.car.shop.master.bean.PostOptionBean;
import com.car.shop.master.mvp.contract.IRecruitmentContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class RecruitmentPresenter extends BasePresenter<IRecruitmentContract.View>
        implements IRecruitmentContract.Presenter {
    /**
     * All ten values are strings, forwarded in the same order they arrive. None is checked or
     * converted here, so empty or malformed values reach the service unchanged, and the parameter
     * order must match the service method.
     */
    @Override
    @SuppressLint("CheckResult")
    public void postJob(String userId, String title, String month_pay, String benefit_ids, String job_id,
                        String description, String education_id, String exp, String city, String phone) {
        getView().showLoading();
        // The view is cast to BaseActivity, so it must be of that type or the cast throws.
        MasterApi.newInstance().getMasterService()
                .postJob(userId, title, month_pay, benefit_ids, job_id,
                        description, education_id, exp, city, phone)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IRecruitmentContract.View, PostOptionBean>(this) {
                    @Override
                    public void onSuccess(IRecruitmentContract.View view, PostOptionBean data) {
                        view.hideLoading();
                        view.onPostJob(true, data);
                    }

                    // The PostOptionBean that comes with a failed result is dropped; the view gets
                    // null, the same as on a thrown error.
                    @Override
                    public void onFail(IRecruitmentContract.View view, int code, PostOptionBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onPostJob(false, null);
                    }
                }, new BaseErrorAction<IRecruitmentContract.View>(this){
                    // Loading is hidden before onPostJob is called with false and null, as on the
                    // other paths.
                    @Override
                    public void onError(IRecruitmentContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        view.hideLoading();
                        view.onPostJob(false, null);
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getJobOption(String userId) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .getJobOption(userId)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IRecruitmentContract.View, OptionBean>(this) {
                    @Override
                    public void onSuccess(IRecruitmentContract.View view, OptionBean data) {
                        view.hideLoading();
                        view.onGetJobOption(true, data);
                    }

                    // The failure path reports false with null, so the view cannot read options
                    // from a failed result.
                    @Override
                    public void onFail(IRecruitmentContract.View view, int code, OptionBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onGetJobOption(false, null);
                    }
                }, new BaseErrorAction<IRecruitmentContract.View>(this){
                    // Error handling matches the failure path: loading is hidden, then
                    // onGetJobOption gets false and null.
                    @Override
                    public void onError(IRecruitmentContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        view.hideLoading();
                        view.onGetJobOption(false, null);
                    }
                });
    }
}
