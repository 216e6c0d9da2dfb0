/*
 * Shows repair records grouped under day headers, loaded page by page from the presenter. The
 * records are either for one car passed in through the extras, or requested with an empty car id
 * when none is given. getSectionData turns each page's day groups into header rows, each followed
 * by its record rows, and appends them to maintainSectionBeans, which backs the section adapter.
 * EventBus events then edit that flat list. A save event inserts under a matching day header found
 * by hasDay, or adds a new header and record at the top. Update and delete events act on
 * mClickPosition, set by the last record tap. isFromHome chooses whether the right title action
 * searches or adds a record.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.bean.MainDeleteBean;
import com.car.shop.master.bean.MaintainBean;
import com.car.shop.master.bean.MaintainSaveBean;
import com.car.shop.master.bean.MaintainSectionBean;
import com.car.shop.master.mvp.contract.ICarMaintainContract;
import com.car.shop.master.mvp.presenter.CarMaintainPresenter;
import com.car.shop.master.sp.MasterSp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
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
public class CarMaintainActivity extends BaseMVPActicity<ICarMaintainContract.View, CarMaintainPresenter> implements ICarMaintainContract.View {

    private RecyclerView mRvCarMaintainContent;
    private BaseSectionQuickAdapter<MaintainSectionBean, BaseViewHolder> mAdapter;
    /**
     * mData keeps the raw pages as received. maintainSectionBeans is the flat header-plus-record
     * list, each page's rows appended to it.
     */
    private List<MaintainBean.DataBean.ListBeanX> mData = new ArrayList<>(1);
    private List<MaintainSectionBean> maintainSectionBeans = new ArrayList<>(1);
    /**
     * Read from the extras key "car_id". It stays null when no extras were passed, and requests
     * then send an empty string as the car id.
     */
    private CarFileListBean.DataBean.ListBean mCarBean;
    private int mPage = 1;
    private SmartRefreshLayout mSlLoadMore;
    /**
     * Index of the last tapped record row in maintainSectionBeans. The update and delete handlers
     * act on this index.
     */
    private int mClickPosition;
    /**
     * Defaults to true when there are no extras or no "from" key, which gives the search icon and
     * the search action.
     */
    private boolean isFromHome = true;

    @Override
    public int getContentView() {
        return R.layout.activity_car_maintain;
    }

    public void initView() {
        // The extras are read before the title bar is built, because both the right icon and its
        // click action depend on isFromHome.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCarBean = bundle.getParcelable("car_id");
            isFromHome = bundle.getBoolean("from", true);
        }
        TitleBuilder.getTitleBarView(this).setTitleMainText("维修记录")
                .setRightTextDrawable(isFromHome ? R.drawable.icon_right_search : R.drawable.icon_add)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not opened from home, the right action adds a record for mCarBean and
                // passes it under "car_maintain". Otherwise it opens the search screen with search
                // type 2.
                if (!isFromHome) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("car_maintain", mCarBean);
                    startActivityEx(RecordAddActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("search_type", 2);
                    startActivityEx(SearchActivity.class, bundle);
                }
            }
        });
        mRvCarMaintainContent = findViewById(R.id.rv_car_maintain_content);
        mRvCarMaintainContent.setLayoutManager(new LinearLayoutManager(this));
        mSlLoadMore = findViewById(R.id.sl_car_maintain_load_more);
        // Pull-to-refresh is off, so new data only arrives through load-more.
        mSlLoadMore.setEnableRefresh(false);
        mSlLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPage += 1;
                mPresenter.maintainList(MasterSp.getUserId(), mCarBean == null ? "" : mCarBean.getId(), mPage);
            }
        });
        // Two layouts are used: item_maintain_title for header rows, filled by convertHead from
        // item.header, and item_car_maintain for record rows, filled by convert from the record
        // held in item.t.
        mAdapter = new BaseSectionQuickAdapter<MaintainSectionBean, BaseViewHolder>(R.layout.item_car_maintain, R.layout.item_maintain_title, maintainSectionBeans) {
            @Override
            protected void convertHead(BaseViewHolder helper, MaintainSectionBean item) {
                helper.setText(R.id.tv_maintain_title_content, item.header);
            }

            @Override
            protected void convert(BaseViewHolder helper, MaintainSectionBean item) {
                MaintainBean.DataBean.ListBeanX.ListBean carBean = item.t;
                helper.setText(R.id.tv_item_car_maintain_list_number, carBean.getLicense_number())
                        .setText(R.id.tv_item_car_maintain_list_name, carBean.getContacts())
                        .setText(R.id.tv_item_car_maintain_list_brand, carBean.getType())
                        .setText(R.id.tv_item_car_maintain_list_phone, carBean.getPhone())
                        .setText(R.id.tv_item_car_maintain_list_content, carBean.getContent());
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (maintainSectionBeans == null || maintainSectionBeans.isEmpty()) {
                    return;
                }
                MaintainSectionBean bean = maintainSectionBeans.get(position);
                // Taps on day headers are ignored, so mClickPosition only ever stores the index of
                // a record row.
                if (bean.isHeader) {
                    return;
                }
                mClickPosition = position;
                MaintainSectionBean sectionBean = maintainSectionBeans.get(mClickPosition);
                if (sectionBean == null || sectionBean.isHeader) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The record itself, not its section wrapper, is passed to the details screen
                // under "car_maintain".
                bundle.putParcelable("car_maintain", sectionBean.t);
                startActivityEx(RecordDetailsActivity.class, bundle);
            }
        });
        mRvCarMaintainContent.setAdapter(mAdapter);
    }

    @Override
    public void onMaintainList(boolean isSuccess, MaintainBean data) {
        // The load-more indicator is stopped before the branch, so it also stops when the request
        // fails.
        mSlLoadMore.finishLoadmore();
        if (isSuccess) {
            // The raw day groups are kept in mData. The adapter reads only maintainSectionBeans.
            mData.addAll(data.getData().getList());
            // Only the new page's rows are appended to the adapter's list, so rows that save,
            // update and delete changed in it stay as they are.
            maintainSectionBeans.addAll(getSectionData(data.getData().getList()));
            mAdapter.notifyDataSetChanged();
        } else {
            // The failed page is asked for again on the next load-more.
            mPage--;
        }
    }

    /**
     * Scans the flat list from the start and returns the index of the first header whose text
     * equals day, or -1 if there is none. For example, in [header A, record, header B, record],
     * looking up B returns 2. TextUtils.equals also treats two nulls as equal.
     */
    private int hasDay(String day) {
        if (maintainSectionBeans != null && !maintainSectionBeans.isEmpty()) {
            int size = maintainSectionBeans.size();
            for (int i = 0; i < size; i++) {
                MaintainSectionBean sectionBean = maintainSectionBeans.get(i);
                if (sectionBean.isHeader && TextUtils.equals(sectionBean.header,day)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Flattens the day groups in their given order: one header row per group, then that group's
     * records. A group with a null or empty list still gets its header. For example, groups with 2
     * and 0 records give four rows: header, record, record, header. Null or empty input returns an
     * empty list, so nothing is appended.
     */
    private List<MaintainSectionBean> getSectionData(List<MaintainBean.DataBean.ListBeanX> dayGroups) {
        List<MaintainSectionBean> maintain = new ArrayList<>();
        if (dayGroups == null || dayGroups.isEmpty()) {
            return maintain;
        }
        for (MaintainBean.DataBean.ListBeanX dayGroup : dayGroups) {
            maintain.add(new MaintainSectionBean(true, dayGroup.getDay()));
            List<MaintainBean.DataBean.ListBeanX.ListBean> listBeans = dayGroup.getList();
            if (listBeans != null && !listBeans.isEmpty()) {
                for (MaintainBean.DataBean.ListBeanX.ListBean listBean : listBeans) {
                    maintain.add(new MaintainSectionBean(listBean));
                }
            }
        }
        return maintain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The first request uses the initial mPage of 1 and the same car id rule as load-more.
        mPresenter.maintainList(MasterSp.getUserId(), mCarBean == null ? "" : mCarBean.getId(), mPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void save(MaintainSaveBean data) {
        int position = hasDay(data.getDate());
        if (-1 != position) {
            MaintainBean.DataBean.ListBeanX.ListBean listBean = new MaintainBean.DataBean.ListBeanX.ListBean();
            listBean.setId(data.getId());
            listBean.setContent(data.getContent());
            listBean.setLicense_number(data.getListBean().getLicense_number());
            listBean.setImages(data.getImgUrl());
            listBean.setCar_id(data.getListBean().getId());
            listBean.setMaintain_day(data.getDate());
            listBean.setCost(data.getThreeMoney());
            listBean.setReceivable(data.getOneMoney());
            listBean.setReceived(data.getTwoMoney());
            listBean.setRelated_service(data.getItem());
            listBean.setMileage(data.getmKilometerNumber());
            listBean.setContacts(data.getListBean().getContacts());
            listBean.setPhone(data.getListBean().getPhone());
            listBean.setType(data.getListBean().getType());
            // Inserting at position + 1 puts the new record directly under its day header, ahead
            // of that day's older rows. For example, with the header at 2, the record goes to 3.
            maintainSectionBeans.add(position + 1, new MaintainSectionBean(listBean));
            mAdapter.notifyDataSetChanged();
        } else {
            List<MaintainSectionBean> maintain = new ArrayList<>();
            maintain.add(new MaintainSectionBean(true, data.getDate()));
            MaintainBean.DataBean.ListBeanX.ListBean listBean = new MaintainBean.DataBean.ListBeanX.ListBean();
            listBean.setId(data.getId());
            listBean.setContent(data.getContent());
            listBean.setLicense_number(data.getListBean().getLicense_number());
            listBean.setImages(data.getImgUrl());
            listBean.setCar_id(data.getListBean().getId());
            listBean.setMaintain_day(data.getDate());
            listBean.setCost(data.getThreeMoney());
            listBean.setReceivable(data.getOneMoney());
            listBean.setReceived(data.getTwoMoney());
            listBean.setRelated_service(data.getItem());
            listBean.setMileage(data.getmKilometerNumber());
            listBean.setContacts(data.getListBean().getContacts());
            listBean.setPhone(data.getListBean().getPhone());
            listBean.setType(data.getListBean().getType());
            maintain.add(new MaintainSectionBean(listBean));
            // When no header exists for the date, the new header and its record are added together
            // at index 0. This keeps the header just above the record, at the top of the list.
            maintainSectionBeans.addAll(0, maintain);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(MaintainBean.DataBean.ListBeanX.ListBean maintainBean) {
        if (maintainSectionBeans == null || maintainSectionBeans.isEmpty()) {
            return;
        }
        MaintainSectionBean sectionBean = maintainSectionBeans.get(mClickPosition);
        if (sectionBean.isHeader) {
            return;
        }
        maintainSectionBeans.remove(mClickPosition);
        mAdapter.notifyItemRemoved(mClickPosition);
        maintainSectionBeans.add(mClickPosition, new MaintainSectionBean(maintainBean));
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(MainDeleteBean data) {
        if (maintainSectionBeans == null || maintainSectionBeans.isEmpty()) {
            return;
        }
        MaintainSectionBean sectionBean = maintainSectionBeans.get(mClickPosition);
        if (sectionBean.isHeader) {
            return;
        }
        maintainSectionBeans.remove(mClickPosition);
        mAdapter.notifyItemRemoved(mClickPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen comes back to the front, and EventBus throws on a
        // second registration, so the isRegistered check is needed. Events keep arriving while the
        // add or details screen is on top, because unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected CarMaintainPresenter createPresenter() {
        return new CarMaintainPresenter();
    }
}
