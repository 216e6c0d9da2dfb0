/*
 * Shows one shop's goods as a linked two-pane list, with categories and count badges on the left
 * and goods with plus and minus buttons on the right, and turns the chosen goods into a paid
 * order. On first load, loadGoods fetches the catalogue and parseData builds mLeftBeans and
 * mRightBeans, restores counts from the cart stored through CarHelper and sums them into
 * mAllMoney. Each plus or minus tap then goes through notifyDataChanged, which refreshes both
 * panes and moves the total. The cart dialog and the pay dialog read the same list and total. The
 * pay dialog's choice sends the cart to the order API and then to the Alipay or WeChat SDK, and a
 * successful payment empties the cart through clean and opens PurchaseActivity.
 */
package com.car.shop.master.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.android.common.base.BaseFragment;
import com.android.common.utils.JsonUtil;
import com.android.common.utils.PermissionUtil;
import com.android.common.utils.PhoneUtils;
import com.android.common.utils.ToastUtil;
import com.car.shop.master.R;
import com.car.shop.master.bean.OilGoodsBean;
import com.car.shop.master.bean.OilLeftBean;
import com.car.shop.master.bean.OilRightBean;
import com.car.shop.master.bean.OilShopBean;
import com.car.shop.master.bean.PayBean;
import com.car.shop.master.bean.PayGoodsBean;
import com.car.shop.master.bean.PayResult;
import com.car.shop.master.bean.UserBean;
import com.car.shop.master.bean.WechatBean;
import com.car.shop.master.bean.WxPayStateEvent;
import com.car.shop.master.helper.CarHelper;
import com.car.shop.master.listener.OnAddOrLessClickListener;
import com.car.shop.master.listener.OnCarPopClickListener;
import com.car.shop.master.listener.OnOilFragmentGoodsListener;
import com.car.shop.master.listener.OnPayClickListener;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.ImgActivity;
import com.car.shop.master.ui.OilShopActivity;
import com.car.shop.master.ui.PurchaseActivity;
import com.car.shop.master.view.CarListDialog;
import com.car.shop.master.view.PayDialog;
import com.car.shop.master.view.recycle.LinkageRecyclerView;
import com.car.shop.master.view.recycle.adapter.LinkagePrimaryAdapter;
import com.car.shop.master.view.recycle.adapter.LinkageSecondaryAdapter;
import com.car.shop.master.view.recycle.defaults.OilLeftAdapterConfig;
import com.car.shop.master.view.recycle.defaults.OilRightAdapterConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OilShopGoodsFragment extends BaseFragment {
    /**
     * Inflated once and kept, so a recreated view hierarchy reuses it and initView runs only once
     * per fragment instance.
     */
    private View mRootView;
    private LinkageRecyclerView mRvContent;
    /**
     * Page index taken from the arguments and set as the root view's tag.
     */
    private int mPosition;
    /**
     * Shop taken from the arguments. Its id goes with every order and its phone number is used by
     * callPhone.
     */
    private OilShopBean.DataBean.ShopBean mShopData;
    private OilLeftAdapterConfig mLeftAdapterConfig;
    private OilRightAdapterConfig mRightAdapterConfig;
    private LinkagePrimaryAdapter mLeftAdapter;
    private LinkageSecondaryAdapter mRightAdapter;
    /**
     * One entry per category. Its badge number is the sum of the stored counts for that category.
     */
    private ArrayList<OilLeftBean> mLeftBeans;
    /**
     * Flat list in which each category's header row is followed by that category's goods. Indexes
     * into this list are the right-hand adapter positions used by getPosition and
     * notifyDataChanged.
     */
    private ArrayList<OilRightBean> mRightBeans;
    private OnOilFragmentGoodsListener mFragmentGoodsListener;
    /**
     * Cart total. It is kept as a float but every change is computed with BigDecimal built from
     * the float's string form.
     */
    private float mAllMoney;
    /**
     * Both dialogs are created lazily on first use and reused afterwards.
     */
    private CarListDialog mCarListDialog;
    private PayDialog mPayDialog;

    /**
     * parseData and clean report the total to this listener. If none is set, the total is not
     * reported.
     */
    public void setFragmentGoodsListener(OnOilFragmentGoodsListener fragmentGoodsListener) {
        mFragmentGoodsListener = fragmentGoodsListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if an object registers twice, so registration is guarded. It is paired
        // with the unregister call in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The keys must match those written by newInstance. Without arguments, mShopData stays
        // null and mPosition stays 0.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mShopData = bundle.getParcelable("oil_left_data");
            mPosition = bundle.getInt("oil_position", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built only the first time and returned again on later calls, so the adapter
        // configs and listeners are not wired twice.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_oil_goods,null);
            mRootView.setTag(mPosition);
            initView();
        }
        return mRootView;
    }

    @Override
    public void loadData(boolean firstLoad) {
        super.loadData(firstLoad);
        // Only the first load fetches goods. Later calls keep the current lists and counts.
        if (firstLoad) {
            loadGoods();
        }
    }

    /**
     * Creates the cart dialog and wires its listeners once, then refreshes it with the current
     * list and total on every call before showing it at the bottom of the given layout, 600 pixels
     * up.
     */
    public void showCarDialog(LinearLayout mLlOilShopMoneyLayout, OilShopActivity oilShopActivity) {
        if (mCarListDialog == null) {
            mCarListDialog = new CarListDialog(oilShopActivity);
            mCarListDialog.setAddOrLessClickListener(new OnAddOrLessClickListener() {
                @Override
                public void onClickAdd(int position, OilGoodsBean.DataBean.ListBean.GoodsBean data) {
                    // The dialog's own position is not used. The row is found again in mRightBeans
                    // by goods id so the right-hand adapter refreshes that row. This handler does
                    // not change the count or the stored cart itself.
                    int current = getPosition(data);
                    notifyDataChanged(current, data, true);
                }

                @Override
                public void onClickLess(int position, OilGoodsBean.DataBean.ListBean.GoodsBean data) {
                    int current = getPosition(data);
                    notifyDataChanged(current, data, false);
                }

                // Image taps in the cart dialog do nothing.
                @Override
                public void onClickImg(ImageView imageView, String img) {

                }
            });
            mCarListDialog.setCarPopClickListener(new OnCarPopClickListener() {
                @Override
                public void onClickClean() {
                    clean();
                }

                @Override
                public void onClickCall() {
                    callPhone();
                }

                @Override
                public void onClickPay() {
                    showPayDialog();
                }
            });
        }

        mCarListDialog.setData(mRightBeans, mAllMoney);
        mCarListDialog.showAtLocation(mLlOilShopMoneyLayout, Gravity.BOTTOM, 0, -600);
    }

    public void showPayDialog() {
        // Zero means an empty cart. clean and parseData reset the total to exactly 0, and the
        // total is summed in decimal, so taking every item out again brings it back to exactly 0.
        if (0f == mAllMoney) {
            ToastUtil.showShort("请先添加商品");
        } else {
            getUserCoupon();
        }
    }

    @SuppressLint("CheckResult")
    private void getUserCoupon() {
        MasterApi.newInstance().getMasterService().getUserInfo(MasterSp.getUserId())
                .compose(applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean userBean) throws Exception {
                        if (null != userBean) {
                            // Created once. Its listener forwards the pay type, discount id, total
                            // and amount to pay to pay().
                            if (mPayDialog == null) {
                                mPayDialog = new PayDialog(getContext());
                                mPayDialog.setPayClickListener(new OnPayClickListener() {
                                    @Override
                                    public void onPayClick(String type, int discountId, float allMoney, float payMoney) {
                                        pay(type, discountId, allMoney, payMoney);
                                    }
                                });
                            }

                            // Refreshed on every show, so the dialog always carries the latest
                            // total even when it is reused.
                            mPayDialog.setReadMoney(userBean.getData().getStaff().getRed_packet_num());
                            mPayDialog.setAllMoney(mAllMoney);
                            mPayDialog.setPayAddress(userBean.getData().getStaff().getProvince() + userBean.getData().getStaff().getCity()
                                    + userBean.getData().getStaff().getDistrict() + userBean.getData().getStaff().getPhone());
                            mPayDialog.show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast("网络异常，请稍后重试");
                    }
                });
    }

    private void pay(String type, int discountId, float allMoney, float payMoney) {
        // Only the exact string "alipay" selects Alipay. Any other value, null included, goes to
        // WeChat, because TextUtils.equals compares null without throwing.
        if (TextUtils.equals(type, "alipay")) {
            aliPayOrderCreate(type, discountId, allMoney, payMoney);
        } else {
            wechatOrderCreate(type, discountId, allMoney, payMoney);
        }
    }

    @SuppressLint("CheckResult")
    private void wechatOrderCreate(final String type, final int discountId, final float allMoney, final float payMoney) {
        getBaseActivity().showLoading();
        Observable.just(mRightBeans)
                .observeOn(Schedulers.io())
                .flatMap(new Function<ArrayList<OilRightBean>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ArrayList<OilRightBean> oilRightBeans) throws Exception {
                        List<PayGoodsBean> beanList = new ArrayList<>();
                        // The lambda ignores its argument and reads mRightBeans directly. Header
                        // rows and goods with a count of 0 are left out.
                        for (OilRightBean datum : mRightBeans) {
                            if (!datum.isHeader) {
                                int num = datum.info.getGoodsNum();
                                if (num > 0) {
                                    PayGoodsBean bean = new PayGoodsBean();
                                    String specType = datum.info.getSpec_type();
                                    bean.setGoods_id(datum.info.getGoods_id());
                                    bean.setTotal_num(num);
                                    // A null or empty spec type is sent as "10". Spec and SKU ids
                                    // are sent as null only when the spec type is exactly "10". So
                                    // for an empty spec type, "10" is sent together with the
                                    // item's own spec and SKU ids.
                                    bean.setSpec_type(TextUtils.isEmpty(specType) ? "10" : specType);
                                    bean.setGoods_spec_id(TextUtils.equals(specType, "10") ? null : datum.info.getGoods_spec_id());
                                    bean.setSpec_sku_id(TextUtils.equals(specType, "10") ? null : datum.info.getSpec_sku_id());
                                    beanList.add(bean);
                                }
                            }
                        }
                        // Serialised as a JSON array of order lines. An empty cart would give an
                        // empty array, but showPayDialog stops a zero total before this point.
                        return Observable.just(JsonUtil.objectToString(beanList));
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<PayBean>>() {
                    @Override
                    public ObservableSource<PayBean> apply(String s) throws Exception {
                        // Order request with user id, pay type, total, discount id, amount to pay,
                        // goods JSON and shop id.
                        return MasterApi.newInstance().getMasterService().orderCreate(MasterSp.getUserId(),
                                type,
                                allMoney,
                                discountId,
                                payMoney,
                                s,mShopData.getId());
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<PayBean, PayReq>() {
                    @Override
                    public PayReq apply(PayBean payBean) throws Exception {
                        // The order's params field is a JSON string holding the WeChat pay fields.
                        // Its appid is stored in MasterSp before the request is sent.
                        String params = payBean.getData().getParams();
                        WechatBean wechatBean = JsonUtil.stringToObject(params, WechatBean.class);
                        MasterSp.setAppId(wechatBean.getAppid());
                        PayReq request = new PayReq();
                        request.appId = wechatBean.getAppid();
                        request.partnerId = wechatBean.getPartnerid();
                        request.prepayId = wechatBean.getPrepayid();
                        // Fixed package value that WeChat's app pay request expects.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = wechatBean.getNoncestr();
                        request.timeStamp = wechatBean.getTimestamp();
                        request.sign = wechatBean.getSign();
                        IWXAPI mWxapi = WXAPIFactory.createWXAPI(getContext(), wechatBean.getAppid());
                        // Hands the request to the WeChat app. The outcome is not handled in this
                        // chain.
                        mWxapi.sendReq(request);
                        return request;
                    }
                })
                .compose(applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<PayReq>() {
                    @Override
                    public void accept(PayReq payReq) throws Exception {
                        getBaseActivity().hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error along the chain, whether from the network, parsing or a
                        // missing field, ends here. The loading view is hidden and the cart is
                        // kept.
                        getBaseActivity().hideLoading();
                        showToast("支付失败");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void aliPayOrderCreate(final String type, final int discountId, final float allMoney, final float payMoney) {
        getBaseActivity().showLoading();
        Observable.just(mRightBeans)
                .observeOn(Schedulers.io())
                .flatMap(new Function<ArrayList<OilRightBean>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ArrayList<OilRightBean> oilRightBeans) throws Exception {
                        List<PayGoodsBean> beanList = new ArrayList<>();
                        for (OilRightBean datum : mRightBeans) {
                            if (!datum.isHeader) {
                                int num = datum.info.getGoodsNum();
                                if (num > 0) {
                                    PayGoodsBean bean = new PayGoodsBean();
                                    String specType = datum.info.getSpec_type();
                                    bean.setGoods_id(datum.info.getGoods_id());
                                    bean.setTotal_num(num);
                                    bean.setSpec_type(TextUtils.isEmpty(specType) ? "10" : specType);
                                    bean.setGoods_spec_id(TextUtils.equals(specType, "10") ? null : datum.info.getGoods_spec_id());
                                    bean.setSpec_sku_id(TextUtils.equals(specType, "10") ? null : datum.info.getSpec_sku_id());
                                    beanList.add(bean);
                                }
                            }
                        }
                        return Observable.just(JsonUtil.objectToString(beanList));
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<PayBean>>() {
                    @Override
                    public ObservableSource<PayBean> apply(String s) throws Exception {
                        return MasterApi.newInstance().getMasterService().orderCreate(MasterSp.getUserId(), type, allMoney, discountId,
                                payMoney, s,mShopData.getId());
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<PayBean, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(PayBean payBean) throws Exception {
                        PayTask alipay = new PayTask(getBaseActivity());
                        // payV2 blocks until the Alipay flow finishes, which is why it runs in a
                        // map after observeOn(Schedulers.io()). The true argument lets the SDK
                        // show its loading view.
                        return alipay.payV2(payBean.getData().getParams(), true);
                    }
                })
                .compose(applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> stringStringMap) throws Exception {
                        getBaseActivity().hideLoading();
                        PayResult result = new PayResult(stringStringMap);
                        String status = result.getResultStatus();
                        // "9000" is Alipay's success status. On success the cart is cleared before
                        // the dialog closes and the purchase screen opens. Any other status, a
                        // user cancel included, keeps the cart.
                        if (TextUtils.equals("9000", status)) {
                            clean();
                            if (mPayDialog != null) {
                                mPayDialog.dismiss();
                            }
                            startActivityEx(PurchaseActivity.class);
                            showToast("支付成功");
                        } else {
                            showToast("支付失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getBaseActivity().hideLoading();
                        showToast("支付失败");
                    }
                });
    }

    /**
     * Linear search for the first goods row, headers skipped, whose goods id equals that of data.
     * Example: for [header A, g1, g2, header B, g3], g3 gives 4. A null or empty list, or no
     * match, gives 0, which after parseData is the first category header.
     */
    private int getPosition(OilGoodsBean.DataBean.ListBean.GoodsBean data) {
        if (null == mRightBeans || mRightBeans.isEmpty()) return 0;
        int size = mRightBeans.size();
        for (int i = 0; i < size; i++) {
            if (!mRightBeans.get(i).isHeader && TextUtils.equals(mRightBeans.get(i).info.getGoods_id(), data.getGoods_id())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Asks for CALL_PHONE at runtime and dials only when it is granted and the shop is known. A
     * denial does nothing.
     */
    public void callPhone() {
        PermissionUtil.getInstance().requestPermission(getBaseActivity(), Manifest.permission.CALL_PHONE, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean && null != mShopData) {
                    PhoneUtils.call(mShopData.getPhone());
                }
            }
        });
    }

    /**
     * Zeroes every category badge and every goods count, then redraws both panes with the adapters
     * currently held by mRvContent. It also empties the stored cart, resets the total to 0 and
     * reports it. The counts are changed before the notify calls, because the adapters read them
     * from these beans.
     */
    public void clean() {
        //清空角标
        if (null != mLeftBeans && !mLeftBeans.isEmpty()) {
            for (OilLeftBean mLeftBean : mLeftBeans) {
                mLeftBean.setNum(0);
            }
            //左边
            mLeftAdapter = mRvContent.getPrimaryAdapter();
            mLeftAdapter.notifyDataSetChanged();
        }

        if (null != mRightBeans && !mRightBeans.isEmpty()) {
            for (OilRightBean mRightBean : mRightBeans) {
                if (!mRightBean.isHeader) {
                    mRightBean.info.setGoodsNum(0);
                }
            }
            //右边
            mRightAdapter = mRvContent.getSecondaryAdapter();
            mRightAdapter.notifyDataSetChanged();
        }

        MasterSp.setCar("");
        mAllMoney = 0;
        if (null != mFragmentGoodsListener) {
            mFragmentGoodsListener.onMoneyChanged(mAllMoney);
        }

    }

    /**
     * WeChat's answer, posted by WXPayEntryActivity. A failed or cancelled payment keeps the cart
     * and the pay dialog, as the Alipay path does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxPayState(WxPayStateEvent payStateEvent) {
        if (!payStateEvent.state) {
            showToast("支付失败");
            return;
        }
        // Success follows the same order as the Alipay branch: clear the cart, close the pay
        // dialog, open the purchase screen, show the toast.
        clean();
        if (mPayDialog != null) {
            mPayDialog.dismiss();
        }
        startActivityEx(PurchaseActivity.class);
        showToast("支付成功");
    }

    @SuppressLint("CheckResult")
    private void loadGoods() {
        MasterApi.newInstance().getMasterService().getTypeGoodsList(MasterSp.getUserId())
                .compose(applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<OilGoodsBean>() {
                    @Override
                    public void accept(OilGoodsBean oilGoodsBean) throws Exception {
                        if (null != oilGoodsBean) {
                            parseData(oilGoodsBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast("网络异常，请稍后重试");
                    }
                });
    }

    private void parseData(OilGoodsBean oilGoodsBean) {
        List<OilGoodsBean.DataBean.ListBean> listBeans = oilGoodsBean.getData().getList();
        // With no categories, nothing is rebuilt, the total keeps its previous value and the
        // listener is not called.
        if (!listBeans.isEmpty()) {
            mLeftBeans = new ArrayList<>();
            // The total is rebuilt from scratch from the stored counts.
            mAllMoney = 0;
            //角标
            HashMap<String, HashMap<String, Integer>> weakHashMap = CarHelper.read();
            mRightBeans = new ArrayList<>();
            for (OilGoodsBean.DataBean.ListBean listBean : listBeans) {
                // Each category's header row comes before its goods, which keeps the positions of
                // the right-hand list and the category grouping in step.
                mRightBeans.add(new OilRightBean(true, listBean.getName()));
                List<OilGoodsBean.DataBean.ListBean.GoodsBean> goodsBeans = listBean.getGoods();
                OilLeftBean leftBean = new OilLeftBean();
                leftBean.setTitle(listBean.getName());
                if (!goodsBeans.isEmpty()) {
                    for (OilGoodsBean.DataBean.ListBean.GoodsBean goodsBean : goodsBeans) {
                        if (null != weakHashMap && weakHashMap.containsKey(goodsBean.getCategory_id())) {
                            HashMap<String, Integer> numWeakHashMap = weakHashMap.get(goodsBean.getCategory_id());
                            if (null != numWeakHashMap && numWeakHashMap.containsKey(goodsBean.getGoods_id())) {
                                int num = numWeakHashMap.get(goodsBean.getGoods_id());
                                int stock = goodsBean.getGoodsStock();
                                // A stored count is capped at the current stock. Example: 5 stored
                                // with stock 2 gives 2.
                                if (num > stock) {
                                    num = stock;
                                }
                                // Adds price times count in decimal. Example: price 12.5 and count
                                // 2 adds 25.0 to the total.
                                mAllMoney = new BigDecimal(String.valueOf(mAllMoney)).add(new BigDecimal(String.valueOf(goodsBean.getGoodsPrice())).multiply(new BigDecimal(num))).floatValue();
                                //写回按库存修正后的数量
                                numWeakHashMap.put(goodsBean.getGoods_id(), num);
                                goodsBean.setGoodsNum(num);
                            }
                        }
                        // Every goods row is added, restored or not. Goods with no stored entry
                        // keep the count they arrived with.
                        mRightBeans.add(new OilRightBean(goodsBean));
                    }
                }

                // The badge looks up the category by the list's id, while the goods above are
                // looked up by each goods' category_id. A badge appears only where the two ids are
                // the same. The sum covers every value stored under that id.
                if (null != weakHashMap && weakHashMap.containsKey(listBean.getId())) {
                    HashMap<String, Integer> numWeakHashMap = weakHashMap.get(listBean.getId());
                    int allNum = 0;
                    if (null != numWeakHashMap) {
                        for (Integer value : numWeakHashMap.values()) {
                            allNum += value;
                        }
                    }
                    leftBean.setNum(allNum);
                }
                mLeftBeans.add(leftBean);
            }
            // Hands both lists to the linked view, using the configs built in initView.
            mRvContent.init(mLeftBeans, mRightBeans, mLeftAdapterConfig, mRightAdapterConfig);
            if (null != mFragmentGoodsListener) {
                mFragmentGoodsListener.onMoneyChanged(mAllMoney);
            }
        }

    }

    private void initView() {
        // The left and right configs define how each pane's rows are drawn. The right one also
        // gets the plus, minus and image handlers.
        mRvContent = mRootView.findViewById(R.id.rv_fragment_oil_goods_content);
        mLeftAdapterConfig = new OilLeftAdapterConfig();
        mRightAdapterConfig = new OilRightAdapterConfig();
        mRightAdapterConfig.setAddOrLessClickListener(new OnAddOrLessClickListener() {
            @Override
            public void onClickAdd(int position, OilGoodsBean.DataBean.ListBean.GoodsBean data) {
                int lastNum = data.getGoodsNum();
                int stock = data.getGoodsStock();
                // Stops at stock. Example: stock 3 and count 3 gives 4 > 3, so the tap only shows
                // a toast.
                if (lastNum + 1 > stock) {
                    ToastUtil.showShort("库存不足");
                } else {
                    data.setGoodsNum(lastNum + 1);
                    // The new count is persisted before notifyDataChanged runs, because that
                    // method rebuilds the badge from the stored cart.
                    CarHelper.addAndLess(data);
                    notifyDataChanged(position, data, true);
                }
            }

            @Override
            public void onClickLess(int position, OilGoodsBean.DataBean.ListBean.GoodsBean data) {
                int lastNum = data.getGoodsNum();
                // A count of 0 refuses to go lower, so the total is never reduced for an item that
                // is not in the cart.
                if (lastNum - 1 < 0) {
                    ToastUtil.showShort("没有了");
                } else {
                    data.setGoodsNum(lastNum - 1);
                    CarHelper.addAndLess(data);
                    notifyDataChanged(position, data, false);
                }
            }

            @Override
            public void onClickImg(ImageView imageView, String img) {
                Bundle bundle = new Bundle();
                bundle.putString("img_show", img);
                // Opens the image screen with a shared-element transition, pairing the tapped view
                // with the name "img".
                startActivityTranslationEx(ImgActivity.class, bundle, ActivityOptionsCompat.makeSceneTransitionAnimation(getBaseActivity(), Pair.create(imageView, "img")));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in onCreate. The check keeps unregister from being
        // called when the fragment is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds the fragment with the shop and page index under the keys that onCreate reads.
     */
    public static OilShopGoodsFragment newInstance(int position, OilShopBean.DataBean.ShopBean data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("oil_left_data", data);
        bundle.putInt("oil_position", position);
        OilShopGoodsFragment goodsFragment = new OilShopGoodsFragment();
        goodsFragment.setArguments(bundle);
        return goodsFragment;
    }

    /**
     * Refreshes one goods row, recomputes the badge for that goods' category from the stored cart,
     * and moves the total by one unit price. Callers must persist the new count first, or the
     * badge shows the old sum.
     */
    private void notifyDataChanged(int position, OilGoodsBean.DataBean.ListBean.GoodsBean data, boolean isAdd) {
        //左边
        mLeftAdapter = mRvContent.getPrimaryAdapter();
        //右边
        mRightAdapter = mRvContent.getSecondaryAdapter();
        //更改item中数据
        if (null != mRightAdapter) {
            // The goods bean is passed as the payload, so the adapter can rebind that row without
            // a full redraw.
            mRightAdapter.notifyItemChanged(position, data);
        }

        //设置左边item简单数字角标
        if (null != mLeftAdapter && null != mLeftBeans && !mLeftBeans.isEmpty()) {
            //拿到本地缓存的角标数据
            HashMap<String, HashMap<String, Integer>> weakHashMap = CarHelper.read();
            if (null != weakHashMap) {
                // Category keys in the stored cart are category ids. If nothing is stored for this
                // category, the badge and the left pane are left as they were.
                HashMap<String, Integer> hashMap = weakHashMap.get(data.getCategory_id());
                int allNum = 0;
                if (null != hashMap) {
                    for (Integer value : hashMap.values()) {
                        allNum += value;
                    }
                    for (OilLeftBean mLeftBean : mLeftBeans) {
                        // The badge is matched by category title, not id. Every left entry with
                        // that title gets the same sum.
                        if (TextUtils.equals(mLeftBean.getTitle(), data.getCategory_name())) {
                            mLeftBean.setNum(allNum);
                        }
                    }
                    mLeftAdapter.notifyDataSetChanged();
                }
            }
        }

        // mAllMoney is adjusted only inside this check. Each call moves it by exactly one unit
        // price, counted in decimal so no float residue is left, so a change of several units
        // needs several calls.
        if (null != mFragmentGoodsListener) {
            if (isAdd) {
                mAllMoney = new BigDecimal(String.valueOf(mAllMoney)).add(new BigDecimal(String.valueOf(data.getGoodsPrice()))).floatValue();
                mFragmentGoodsListener.onMoneyChanged(mAllMoney);
            } else {
                mAllMoney = new BigDecimal(String.valueOf(mAllMoney)).subtract(new BigDecimal(String.valueOf(data.getGoodsPrice()))).floatValue();
                // Subtracting can go below zero, for example 0 minus 3.3 gives -3.3, so the total
                // is clamped to 0 before it is reported.
                if (mAllMoney < 0f) {
                    mAllMoney = 0f;
                }
                mFragmentGoodsListener.onMoneyChanged(mAllMoney);
            }
        }


    }
}
