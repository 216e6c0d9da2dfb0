/*
 * Fetches the profile for the user id stored in MasterSp, for a fragment view. getUserInfo
 * requests it from the master service, binds the request to the host BaseFragment at
 * FragmentEvent.DESTROY, and passes a successful UserBean to onGetUserInfo with true.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseFragment;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.UserBean;
import com.car.shop.master.mvp.contract.IMineContract;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class MinePresenter extends BasePresenter<IMineContract.View> implements IMineContract.Presenter {
    /**
     * Fetches the current user with no loading indicator. Only success reaches the view; a network
     * error is toasted by BaseErrorAction.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getUserInfo() {

        // The view must be a BaseFragment, since it is cast to one to reach applySchedulers.
        MasterApi.newInstance().getMasterService().getUserInfo(MasterSp.getUserId())
                .compose(((BaseFragment)getView()).<UserBean>applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IMineContract.View, UserBean>(this) {
                    @Override
                    public void onSuccess(IMineContract.View view, UserBean data) {
                        view.onGetUserInfo(true,data);
                    }
                }, new BaseErrorAction<IMineContract.View>(this));
    }
}
