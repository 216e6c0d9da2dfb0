/*
 * Lists the user's car records page by page and keeps that list in step with events sent by other
 * screens. onCreate builds the views and asks the presenter for page 1. Each load-more raises
 * mPage and asks again, and onCarList either appends the page or rolls mPage back. A row tap
 * stores its index in mClickPosition and opens the record screen. The EventBus handlers then add a
 * car at the top, or replace or remove the row at that stored index. The subscriber is registered
 * in onResume and unregistered in onDestroy.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.KeyboardUtils;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.CarAdddBean;
import com.car.shop.master.bean.CarDeleteBean;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.mvp.contract.ICarFileListContract;
import com.car.shop.master.mvp.presenter.CarFileListPresenter;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.view.SearchView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityOption(reqLogin = true)
public class CarFileListActivity extends BaseMVPActicity<ICarFileListContract.View, CarFileListPresenter> implements ICarFileListContract.View {

    private SearchView mSvCarFileListSearch;
    private RecyclerView mRvCarFileListContent;
    private SmartRefreshLayout mSlLoadMore;
    /**
     * This same list object is the adapter's data and is also changed in place by the event
     * handlers, so every change must be followed by an adapter notify.
     */
    private List<CarFileListBean.DataBean.ListBean> mData = new ArrayList<>(1);
    private BaseQuickAdapter<CarFileListBean.DataBean.ListBean, BaseViewHolder> mAdapter;
    /**
     * The first request asks for page 1, and each load-more raises the page by one before asking,
     * giving 2, 3 and so on. A failed request lowers it again.
     */
    private int mPage = 1;
    /**
     * Index of the last tapped row. The save and delete handlers act on this index, so they assume
     * the event is about the row that was opened last.
     */
    private int mClickPosition;

    @Override
    public int getContentView() {
        return R.layout.activity_car_file_list;
    }

    public void initView() {
        TitleBuilder.getTitleBarView(this).setTitleMainText("车辆档案列表")
                .setRightTextDrawable(R.drawable.icon_add)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add icon on the right of the title bar opens FastCarActivity.
                startActivityEx(FastCarActivity.class);
            }
        });
        mSvCarFileListSearch = findViewById(R.id.sv_car_file_list_search);
        mSvCarFileListSearch.setSearchInput(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("search_type", 4);
                startActivityEx(SearchActivity.class, bundle);
            }
        });
        mRvCarFileListContent = findViewById(R.id.rv_car_file_list_content);
        mRvCarFileListContent.setLayoutManager(new LinearLayoutManager(this));
        mSlLoadMore = findViewById(R.id.sl_car_file_list_load_more);
        // Pull-to-refresh is turned off, so the only gesture left on this layout is pulling up to
        // load more.
        mSlLoadMore.setEnableRefresh(false);
        mSlLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request is sent. If it fails, onCarList lowers it
                // again. For example, at page 3 a failed load-more goes to 4 and back to 3.
                mPage += 1;
                mPresenter.carList(MasterSp.getUserId(), mPage);
            }
        });

        mAdapter = new BaseQuickAdapter<CarFileListBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_car_file_list, mData) {
            @Override
            protected void convert(BaseViewHolder helper, CarFileListBean.DataBean.ListBean item) {
                helper.setText(R.id.tv_item_car_file_list_number, item.getLicense_number())
                        .setText(R.id.tv_item_car_file_list_name, item.getContacts())
                        .setText(R.id.tv_item_car_file_list_brand, item.getType())
                        .setText(R.id.tv_item_car_file_list_phone, item.getPhone());
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a tap arriving while the list has no rows.
                if (mData == null || mData.isEmpty()) {
                    return;
                }
                mClickPosition = position;
                Bundle bundle = new Bundle();
                // The tapped car row is handed over whole as a parcelable under "car_note".
                bundle.putParcelable("car_note", mData.get(position));
                startActivityEx(CarNoteActivity.class, bundle);
            }
        });
        mRvCarFileListContent.setAdapter(mAdapter);
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onCarList(boolean isSuccess, CarFileListBean data) {
        // The load-more indicator is stopped before the branch, so it also stops when the request
        // fails.
        mSlLoadMore.finishLoadmore();
        if (isSuccess) {
            mData.addAll(data.getData().getList());
            // mData already holds the new rows, so passing the same list here only makes the
            // adapter redraw it.
            mAdapter.setNewData(mData);
        } else {
            mPage--;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The first request uses the initial mPage of 1.
        mPresenter.carList(MasterSp.getUserId(), mPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddCarMsg(CarAdddBean data) {
        CarFileListBean.DataBean.ListBean listBean = new CarFileListBean.DataBean.ListBean();
        listBean.setContacts(data.getmNoteContact());
        listBean.setEngine_no(data.getmNoteEngineNumber());
        listBean.setId(data.getId());
        listBean.setInsurance_period(data.getmPeriod());
        listBean.setPhone(data.getmPhone());
        listBean.setLicense_number(data.getmNoteNumber());
        listBean.setType(data.getmNoteModelNumber());
        listBean.setVin(data.getmNoteFrameNumber());
        listBean.setMaintain_count(data.getCount());
        mData.add(0, listBean);
        mAdapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSaveCarMsg(CarFileListBean.DataBean.ListBean data) {
        // An edited car replaces the row at the remembered index: the old row is removed, and the
        // new one is inserted at the same index.
        mData.remove(mClickPosition);
        mAdapter.notifyItemRemoved(mClickPosition);
        mData.add(mClickPosition, data);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeleteCarMsg(CarDeleteBean data) {
        // A delete event removes the row at the remembered index. The event's contents are not
        // read.
        mData.remove(mClickPosition);
        mAdapter.notifyItemRemoved(mClickPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen comes back to the front, and EventBus throws if a
        // subscriber registers twice, so the isRegistered check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps this screen receiving events while another screen,
        // such as the record screen, is on top.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected CarFileListPresenter createPresenter() {
        return new CarFileListPresenter();
    }
}
