/*
 * Pages three fixed tabs, 新增车辆, 未到店 and 回头率. Each tab is a NewCarFragment built from its tab
 * index, so one fragment class serves all three tabs.
 */
package com.car.shop.master.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.car.shop.master.ui.fragment.NewCarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销统计 --- 新增车辆ViewPager
 */

public class MarketingPageAdapter extends FragmentStatePagerAdapter {

    private List<String> mData;

    public MarketingPageAdapter(FragmentManager fm) {
        super(fm);
        mData = new ArrayList<>(3);
        mData.add("新增车辆");
        mData.add("未到店");
        mData.add("回头率");
    }

    @Override
    public Fragment getItem(int i) {
        // i is 0, 1 or 2, matching the order in which the constructor adds the titles.
        return NewCarFragment.newInstance(i);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        View view = (View) object;
        // The position comes from the Integer tag of the view passed in, so that tag must be set.
        return (int) view.getTag();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.isEmpty() ? 0 : mData.size();
    }
}
