/*
 * Loads one page of the handed-good list for a user and passes the outcome to the view. It shows
 * loading first. Every overridden callback then hides loading before calling onHandedGoodList,
 * with true and the data on success, or false and null on failure or error.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.TransactionBean;
import com.car.shop.master.mvp.contract.ITransactionContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class TransactionPresenter extends BasePresenter<ITransactionContract.View> implements ITransactionContract.Presenter {

    /**
     * page is sent as given. The view must be a BaseActivity for the scheduler cast, and the
     * Disposable from subscribe is discarded under the CheckResult suppression.
     */
    @Override
    @SuppressLint("CheckResult")
    public void handedGoodList(String userId, int page) {
        getView().showLoading();
        MasterApi.newInstance().getMasterService().handedGoodList(userId, page)
                .compose(((BaseActivity) getView()).applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<ITransactionContract.View, TransactionBean>(this) {
                    @Override
                    public void onSuccess(ITransactionContract.View view, TransactionBean data) {
                        view.hideLoading();
                        view.onHandedGoodList(true,data);
                    }

                    @Override
                    public void onFail(ITransactionContract.View view, int code, TransactionBean data, OnRetryClickListener onRetryClickListener) {
                        // Base failure handling runs first. The failed body is dropped, so the
                        // view gets null.
                        super.onFail(view, code, data, onRetryClickListener);
                        view.hideLoading();
                        view.onHandedGoodList(false,null);
                    }
                }, new BaseErrorAction<ITransactionContract.View>(this) {
                    @Override
                    public void onError(ITransactionContract.View iView, Throwable e, OnRetryClickListener onRetryClickListener) {
                        super.onError(iView, e, onRetryClickListener);
                        iView.hideLoading();
                        iView.onHandedGoodList(false,null);
                    }
                });
    }
}
