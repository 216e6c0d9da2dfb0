/*
 * Looks up a vin string through getOutService and returns a FrameBean to the view. Unlike the
 * other presenters it uses plain RxJava Consumers, so no base success or error handling is
 * involved. The view gets true only for a non-null bean and false for a null bean or any error,
 * and loading is hidden first in both consumers.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.car.shop.master.bean.FrameBean;
import com.car.shop.master.mvp.contract.IFrameNumberContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class FrameNumberPresenter extends BasePresenter<IFrameNumberContract.View> implements IFrameNumberContract.Presenter {

    @SuppressLint("CheckResult")
    @Override
    public void query(String vin) {
        // The view is read once into a final local so both consumers use the same instance. If it
        // is null, nothing is requested and no loading appears.
        final IFrameNumberContract.View view = getView();

        if (view != null) {
            view.showLoading();

            MasterApi.newInstance().getOutService()
                    .query("YOUR_APP_KEY", vin)
                    .compose(((BaseActivity) view).applySchedulers(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<FrameBean>() {
                        @Override
                        public void accept(FrameBean frameBean) throws Exception {
                            view.hideLoading();
                            if (frameBean != null) {
                                view.onQuery(true, frameBean);
                            } else {
                                view.onQuery(false, null);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            view.hideLoading();
                            view.onQuery(false, null);
                        }
                    });
        }

    }
}
