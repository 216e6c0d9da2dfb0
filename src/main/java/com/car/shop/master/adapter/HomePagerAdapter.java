/*
 * Builds one home page per tab in the list given to the constructor, each titled by its tab's
 * title. A tab titled 小视频 gets a VideoFragment with its index and 3. Every other tab gets a
 * HomeContentFragment built from the tab id, index and title.
 */
package com.car.shop.master.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.car.shop.master.bean.HomeHeadBean;
import com.car.shop.master.ui.fragment.HomeContentFragment;
import com.car.shop.master.ui.fragment.VideoFragment;

import java.util.List;

/**
 * Same structure as ForumPagerAdapter, differing in the tab bean, the content fragment and the
 * second VideoFragment argument.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private List<HomeHeadBean.DataBean.TabsBean> mData;

    public HomePagerAdapter(FragmentManager fm, List<HomeHeadBean.DataBean.TabsBean> data) {
        super(fm);
        mData = data;
    }

    @Override
    public int getCount() {
        // Equals mData.size(); the list passed to the constructor must not be null.
        return mData.isEmpty() ? 0 : mData.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The pager passes the page's Fragment, SlidingScaleTabLayout's transformer the page's view.
        View view = object instanceof Fragment ? ((Fragment) object).getView() : (View) object;
        return (int) view.getTag();
    }

    @NonNull
    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int i) {

        // Only an exact 小视频 title selects the video fragment.
        return TextUtils.equals(mData.get(i).getTitle(),"小视频")? VideoFragment.newInstance(i,3):HomeContentFragment.newInstance(mData.get(i).getId(),i, getPageTitle(i).toString());
    }
}
