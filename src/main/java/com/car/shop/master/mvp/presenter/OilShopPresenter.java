/*
 * Backs an activity view that shows a shop and lets the user save a region. getAgentShop loads the
 * OilShopBean. getAreaList downloads every province with its cities and districts and reshapes
 * them into three nested option lists. updateUserInfo saves a province, city and district. Each
 * call shows loading first and binds its request to the host BaseActivity at
 * ActivityEvent.DESTROY. Each handler it overrides hides loading, and success reaches the view
 * through the matching callback.
 */
package com.car.shop.master.mvp.presenter;

import android.annotation.SuppressLint;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.car.shop.master.bean.AllCityBean;
import com.car.shop.master.bean.JsonBean;
import com.car.shop.master.bean.OilShopBean;
import com.car.shop.master.bean.UserChooseBean;
import com.car.shop.master.mvp.contract.IOilShopContract;
import com.car.shop.master.net.MasterApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class OilShopPresenter extends BasePresenter<IOilShopContract.View> implements IOilShopContract.Presenter {

    @SuppressLint("CheckResult")
    @Override
    public void getAgentShop(String userId) {
        getView().showLoading();
        MasterApi.newInstance()
                .getMasterService()
                .getAgentShop(userId)
                .compose(((BaseActivity)getView()).<OilShopBean>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IOilShopContract.View, OilShopBean>(this) {
                    @Override
                    public void onSuccess(IOilShopContract.View view, OilShopBean data) {
                        view.hideLoading();
                        view.onGetAgentShop(true,data);
                    }
                },new BaseErrorAction<IOilShopContract.View>(this){
                    // On a thrown error the view still gets onGetAgentShop with false and null,
                    // after the base handling and hiding loading.
                    @Override
                    public void onError(IOilShopContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                        view.onGetAgentShop(false,null);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getAreaList() {
        // The view is read once and null-checked: with no view the request is not made. The
        // consumers below use this captured view.
        final IOilShopContract.View view = getView();
        if (view!=null){
            view.showLoading();
            MasterApi.newInstance()
                    .getMasterService()
                    .getAreaList()
                    .map(new Function<AllCityBean, ArrayList<JsonBean>>() {
                        @Override
                        public ArrayList<JsonBean> apply(AllCityBean allCityBean) throws Exception {
                            // Unwraps the province list from the response. If getData() or the
                            // list is null, the exception thrown inside map ends the stream in the
                            // error consumer below.
                            return allCityBean.getData().getList();
                        }
                    })
                    .map(new Function<ArrayList<JsonBean>, UserChooseBean>() {
                        @Override
                        public UserChooseBean apply(ArrayList<JsonBean> options) throws Exception {

                            // options1Items is the province list itself. options2Items holds one
                            // list of city names per province, and options3Items holds, per
                            // province, one district list per city. Index i, then c, then district
                            // position line up across the three levels. Example: provinces with 3
                            // and 1 cities give options2Items lists of sizes 3 and 1, and
                            // options3Items lists holding 3 and 1 district lists.
                            UserChooseBean userChooseBean = new UserChooseBean();
                            userChooseBean.setOptions1Items(options);

                            ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
                            ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
                            for (int i = 0; i< options.size(); i++){
                                ArrayList<String> cityList = new ArrayList<>();
                                ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();
                                for (int c = 0; c < options.get(i).getCity().size(); c++){
                                    String cityName = options.get(i).getCity().get(c).getName();
                                    cityList.add(cityName);
                                    ArrayList<String> city_AreaList = new ArrayList<String>();
                                    // Each city's areas are copied into a new ArrayList, not added
                                    // as the bean's own list object.
                                    city_AreaList.addAll(options.get(i).getCity().get(c).getArea());
                                    province_AreaList.add(city_AreaList);
                                }
                                options2Items.add(cityList);
                                options3Items.add(province_AreaList);

                                // The same two outer lists are set on every pass, so the result
                                // matches setting them once after the loop. With an empty province
                                // list these setters are never called.
                                userChooseBean.setOptions2Items(options2Items);
                                userChooseBean.setOptions3Items(options3Items);

                            }
                            return userChooseBean;
                        }
                    })
                    .compose(((BaseActivity)getView()).<UserChooseBean>applySchedulers(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<UserChooseBean>() {
                        @Override
                        public void accept(UserChooseBean userChooseBean) throws Exception {
                            view.hideLoading();
                            view.onGetAreaList(true,userChooseBean);
                        }
                    }, new Consumer<Throwable>() {
                        // Any failure, whether from the request or from the reshaping above, ends
                        // here: loading is hidden, a fixed toast text is shown, and onGetAreaList
                        // gets false and null.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            view.hideLoading();
                            view.showToast("无效数据");
                            view.onGetAreaList(false,null);
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void updateUserInfo(String userId, String province, String city, String district) {
        getView().showLoading();
        MasterApi.newInstance()
                .getMasterService()
                .updateUserInfo(userId, province, city, district)
                .compose(((BaseActivity)getView()).<BaseApiResult>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new BaseSuccessAction<IOilShopContract.View, BaseApiResult>(this) {
                    @Override
                    public void onSuccess(IOilShopContract.View view, BaseApiResult data) {
                        view.hideLoading();
                        // onUpdateUserInfo takes only a flag and is reached only on success. A
                        // failed result and a thrown error just hide loading after the base
                        // handling.
                        view.onUpdateUserInfo(true);
                    }

                    @Override
                    public void onFail(IOilShopContract.View view, int errorCode, BaseApiResult data, OnRetryClickListener onRetryClickListener) {
                        super.onFail(view, errorCode, data, onRetryClickListener);
                        view.hideLoading();
                    }
                },new BaseErrorAction<IOilShopContract.View>(this){
                    @Override
                    public void onError(IOilShopContract.View view, Throwable throwable, OnRetryClickListener onRetryClickListener) {
                        super.onError(view, throwable, onRetryClickListener);
                        view.hideLoading();
                    }
                });
    }
}
