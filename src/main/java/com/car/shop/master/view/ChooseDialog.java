/*
 * Bottom sheet listing benefit options that the user toggles on and off, then confirms. Check
 * state lives on each BenefitBean, so tapping a row flips its bean and redraws only that row.
 * Confirm gathers every checked bean, in list order, into a comma-joined id string and a matching
 * name string, closes, and hands both strings to the OnSureClickListener. Cancel only closes.
 */
package com.car.shop.master.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.android.common.view.PopupDialog;
import com.android.common.view.RecyclerDivider;
import com.car.shop.master.R;
import com.car.shop.master.bean.OptionBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Package: com.car.shop.master.view
 * <p>
 * Description: 选择福利弹框
 */

public class ChooseDialog extends PopupDialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvPopChooseCancel;
    private TextView mTvPopChooseSure;
    private RecyclerView mRvPopChooseContent;
    private BaseQuickAdapter<OptionBean.DataBean.BenefitBean, BaseViewHolder> mAdapter;
    private List<OptionBean.DataBean.BenefitBean> mData = new ArrayList<>();
    public ChooseDialog(Context context) {
        super(context, R.layout.pop_choose, true);
        mContext = context;
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pop_choose_cancel) {
            dismiss();
        } else if (id == R.id.tv_pop_choose_sure) {
            // The dialog closes only once something is selected (or there is nothing to select),
            // so the "nothing selected" toast appears over the open list.
            if (mData == null || mData.isEmpty()) {
                dismiss();
                return;
            }
            // Each checked bean adds its id and its name with a trailing comma, so the two strings
            // stay paired by position.
            StringBuilder id_sb = new StringBuilder();
            StringBuilder content_sb = new StringBuilder();
            int len;
            for (OptionBean.DataBean.BenefitBean benefit : mData) {
                if (benefit.isCheck()) {
                    id_sb.append(benefit.getId()).append(",");
                    content_sb.append(benefit.getName()).append(",");
                }
            }

            // With no checked bean the builder stays empty, and the dialog stays open with a
            // prompt.
            len = id_sb.length();
            if (len <= 0) {
                ToastUtil.showShort("请选择福利项目");
                return;
            }
            dismiss();
            // Removing the last comma trims the separator the loop left at the end: ids 3 and 7
            // give "3,7," which becomes "3,7". The name string is trimmed the same way.
            id_sb.deleteCharAt(id_sb.lastIndexOf(","));
            content_sb.deleteCharAt(content_sb.lastIndexOf(","));
            if (onSureClickListener != null) {
                onSureClickListener.onSureClick(id_sb.toString(), content_sb.toString());
            }
        }

    }

    /**
     * Left null until set; confirm then closes without reporting anything.
     */
    private OnSureClickListener onSureClickListener;

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
    }


    private void initView() {
        // Anchored to the bottom edge at full screen width.
        setGravity(Gravity.BOTTOM);
        setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Views are looked up in the inherited mRootView built from R.layout.pop_choose.
        mTvPopChooseCancel = (TextView) mRootView.findViewById(R.id.tv_pop_choose_cancel);
        mTvPopChooseSure = (TextView) mRootView.findViewById(R.id.tv_pop_choose_sure);
        mRvPopChooseContent = (RecyclerView) mRootView.findViewById(R.id.rv_pop_choose_content);

        mTvPopChooseCancel.setOnClickListener(this);
        mTvPopChooseSure.setOnClickListener(this);

        mRvPopChooseContent.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<OptionBean.DataBean.BenefitBean, BaseViewHolder>(R.layout.item_pop_choose, mData) {

            @Override
            protected void convert(BaseViewHolder helper, OptionBean.DataBean.BenefitBean item) {
                // Despite its iv prefix, this id receives text: the benefit name.
                helper.setText(R.id.iv_item_pop_choose_name, item.getName());

                ImageView imageView = helper.getView(R.id.iv_item_pop_choose_check);

                // The check mark is shown only for checked beans; GONE also frees its space.
                if (item.isCheck()) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        };

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mData == null || mData.isEmpty()) {
                    return;
                }
                // Flips the flag on the bean itself, so a selection stays on those beans if the
                // same list is shown again.
                mData.get(position).setCheck(!mData.get(position).isCheck());
                mAdapter.notifyItemChanged(position);
            }
        });

        mRvPopChooseContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL));
        mRvPopChooseContent.setAdapter(mAdapter);
    }


    public interface OnSureClickListener {
        void onSureClick(String ids,String contents);
    }

    /**
     * Replaces the field with the caller's list, which the adapter then renders too, so toggles
     * write straight into the caller's beans and confirm reads from them.
     */
    public void setData(List<OptionBean.DataBean.BenefitBean> mData) {
        this.mData = mData;
        mAdapter.setNewData(mData);
    }
}
