/*
 * Loads one page of job postings for a user. jobList shows loading and calls the shared service.
 * On success it hands the RecruitmentBean to onJobList with true. On a failed result or a thrown
 * error it hides loading and calls onJobList with false and null, so the view gets exactly one
 * callback per request.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.RecruitmentBean;
import com.car.shop.master.mvp.contract.IRecruitmentListContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class RecruitmentListPresenter extends BasePresenter<IRecruitmentListContract.View>
        implements IRecruitmentListContract.Presenter {
    @Override
    @SuppressLint("CheckResult")
    public void jobList(String userId, int page) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService()
                .jobList(userId, page)
                .compose(((BaseActivity)getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IRecruitmentListContract.View, RecruitmentBean>(this) {
                    @Override
                    public void onSuccess(IRecruitmentListContract.View view, RecruitmentBean data) {
                        view.hideLoading();
                        view.onJobList(true, data);
                    }

                    // The RecruitmentBean that comes with a failed result is dropped; null is
                    // passed, as on the error path.
                    @Override
                    public void onFail(IRecruitmentListContract.View view, int code, RecruitmentBean data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onJobList(false, null);
                    }
                }, new BaseErrorAction<IRecruitmentListContract.View>(this) {
                    // Hides loading before reporting, as in the other two branches.
                    @Override
                    public void onError(IRecruitmentListContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        view.hideLoading();
                        view.onJobList(false, null);
                    }
                });
    }
}
