/*
 * Builds one forum page per section in the list given to the constructor, each titled by its
 * section's title. A section titled 小视频 gets a VideoFragment with its index and 2. Every other
 * section gets a ForumContentFragment built from the section id, index and title.
 */
package com.car.shop.master.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.car.shop.master.bean.ForumTitleBean;
import com.car.shop.master.ui.fragment.ForumContentFragment;
import com.car.shop.master.ui.fragment.VideoFragment;

import java.util.List;

/**
 * 论坛中的ViewPager适配器
 */

public class ForumPagerAdapter extends FragmentStatePagerAdapter {

    private List<ForumTitleBean.DataBean.SectionsBean> mData;

    public ForumPagerAdapter(FragmentManager fm, List<ForumTitleBean.DataBean.SectionsBean> data) {
        super(fm);
        // Keeps the caller's list itself, not a copy, so later changes to that list change the
        // pages.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.isEmpty() ? 0 : mData.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The pager passes the page's Fragment, SlidingScaleTabLayout's transformer the page's view.
        View view = object instanceof Fragment ? ((Fragment) object).getView() : (View) object;
        // The page's position is read back from its view's tag, so that tag has to hold an
        // Integer.
        return (int) view.getTag();
    }

    @NonNull
    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int i) {

        // The title comparison is exact, so a section named even slightly differently gets a
        // ForumContentFragment. HomePagerAdapter passes 3 instead of 2 for its video tab.
        return TextUtils.equals(mData.get(i).getTitle(),"小视频")? VideoFragment.newInstance(i,2):ForumContentFragment.newInstance(mData.get(i).getId(), i,getPageTitle(i).toString());
    }
}
