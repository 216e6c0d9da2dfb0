/*
 * Shows a login-gated list of post sections that acts as a picker. onCreate builds the list and
 * then asks the presenter for the sections, and onGetPostSectionList fills the adapter from the
 * reply. Tapping a row posts that section object on the default EventBus and closes the screen, so
 * the choice reaches whatever subscriber is listening instead of coming back as an activity
 * result.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.SizeUtils;
import com.android.common.view.RecyclerDivider;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.bean.ThemeBean;
import com.car.shop.master.mvp.contract.IThemeContract;
import com.car.shop.master.mvp.presenter.ThemePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@ActivityOption(reqLogin = true)
public class ThemeActivity extends BaseMVPActicity<IThemeContract.View, ThemePresenter>
        implements IThemeContract.View {

    private RecyclerView mRvThemeContent;

    /**
     * Backing list read by the click listener. It is replaced, not mutated, when data arrives, and
     * the same reference is handed to the adapter so the listener and the adapter see the same
     * rows.
     */
    private List<ThemeBean.DataBean.SectionsBean> mData = new ArrayList<>();
    private BaseQuickAdapter<ThemeBean.DataBean.SectionsBean, BaseViewHolder> mAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_theme;
    }

    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("主题论坛")
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        mRvThemeContent = findViewById(R.id.rv_theme_content);

        mRvThemeContent.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new BaseQuickAdapter<ThemeBean.DataBean.SectionsBean, BaseViewHolder>(R.layout.item_theme, mData) {
            @Override
            protected void convert(BaseViewHolder helper, ThemeBean.DataBean.SectionsBean item) {
                helper.setText(R.id.tv_item_theme_text, item.getTitle());
            }
        };

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps get(position) from running against the initial empty list. With data
                // present, the position indexes mData directly because this adapter has no header.
                if (mData != null && !mData.isEmpty()) {
                    EventBus.getDefault().post(mData.get(position));
                    finish();
                }
            }
        });

        mRvThemeContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, 2, SizeUtils.dp2px(16)));
        mRvThemeContent.setAdapter(mAdapter);
    }

    @Override
    public void onGetPostSectionList(boolean isSuccess, ThemeBean data) {
        if (isSuccess) {
            // Reassigning the field and passing the same list to setNewData keeps mData and the
            // adapter's data as one object, so a tapped position maps to the section shown in that
            // row. On failure the previous list stays.
            mData = data.getData().getSections();
            mAdapter.setNewData(mData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run before this request, because the reply callback calls
        // mAdapter.setNewData.
        mPresenter.getPostSectionList();
    }

    @Override
    protected ThemePresenter createPresenter() {
        return new ThemePresenter();
    }
}
