/*
 * Shows the signed-in user's new-car counts for this week, this month and last month in three
 * progress views, and a row of buttons, two of which open other screens. The root view is inflated
 * once and cached. initView looks up the widgets that the network callback later fills, so the
 * callback relies on the view having been created. A refresh passed to loadData sends one request
 * for the user id held in MasterSp, and the reply's week, month and last-month values go straight
 * to setProgress.
 */
package com.car.shop.master.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.common.base.BaseFragment;
import com.android.common.view.BadgeRadioButton;
import com.car.shop.master.R;
import com.car.shop.master.bean.NewCarBean;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.HoldActivity;
import com.car.shop.master.ui.VisitActivity;
import com.car.shop.master.view.ProgressView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

public class NewCarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Slot index read from the arguments in onCreate, defaulting to 0, and stored as the root
     * view's tag.
     */
    private int mPosition;
    private View mRootView;
    private ProgressView mPvThisWeek;
    private ProgressView mPvThisMonth;
    private ProgressView mPvLastMonth;
    private BadgeRadioButton mRbSendRecord;
    private BadgeRadioButton mRbReturnVisit;
    private BadgeRadioButton mRbRecommendation;
    private BadgeRadioButton mRbSendMessage;
    private BadgeRadioButton mRbCustomers;

    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Uses the same key that newInstance writes; if the fragment was built without
            // arguments, mPosition stays 0.
            mPosition = arguments.getInt("marketing_position", 0);
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        // Only a refresh sends the request; a call with false does nothing beyond the base class.
        if (isRefresh)
            getNewCarData();
    }

    /**
     * Lint is silenced because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private void getNewCarData() {
        MasterApi.newInstance().getMasterService()
                .newlyCar(MasterSp.getUserId())
                .compose(applySchedulers(FragmentEvent.DESTROY)).subscribe(new Consumer<NewCarBean>() {
            @Override
            public void accept(NewCarBean newCarBean) throws Exception {
                // The counts sit two data levels deep; if any level is null, the progress views
                // keep whatever they showed before.
                if (newCarBean != null && newCarBean.getData() != null && newCarBean.getData().getData() != null) {
                    mPvThisWeek.setProgress(newCarBean.getData().getData().getWeek());
                    mPvThisMonth.setProgress(newCarBean.getData().getData().getMonth());
                    mPvLastMonth.setProgress(newCarBean.getData().getData().getLast_month());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating only when the cache is empty means a recreated view reuses the same widgets,
        // so initView and its listeners run once per fragment instance. onCreate has already run,
        // so mPosition is set before it becomes the tag.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_new_car, null);
            mRootView.setTag(mPosition);
            initView();
        }
        return mRootView;
    }

    public static NewCarFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("marketing_position", position);
        NewCarFragment fragment = new NewCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the recommendation and return-visit ids open a screen; clicks on the other buttons
        // registered in initView reach the default branch.
        switch (v.getId()) {
            case R.id.rb_new_car_recommendation:
                startActivityEx(HoldActivity.class);
                break;
            case R.id.rb_new_car_return_visit:
                startActivityEx(VisitActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * Must run after mRootView is inflated; it makes this fragment the click listener of all five
     * buttons.
     */
    private void initView() {
        mPvThisWeek = mRootView.findViewById(R.id.pv_new_car_this_week);
        mPvThisMonth = mRootView.findViewById(R.id.pv_new_car_this_month);
        mPvLastMonth = mRootView.findViewById(R.id.pv_new_car_last_month);
        mRbReturnVisit = mRootView.findViewById(R.id.rb_new_car_return_visit);
        mRbReturnVisit.setOnClickListener(this);
        mRbRecommendation = mRootView.findViewById(R.id.rb_new_car_recommendation);
        mRbRecommendation.setOnClickListener(this);
        mRbSendMessage = mRootView.findViewById(R.id.rb_new_car_send_message);
        mRbSendMessage.setOnClickListener(this);
        mRbSendRecord = mRootView.findViewById(R.id.rb_new_car_send_record);
        mRbSendRecord.setOnClickListener(this);
        mRbCustomers = mRootView.findViewById(R.id.rb_new_car_customers);
        mRbCustomers.setOnClickListener(this);
    }


}
