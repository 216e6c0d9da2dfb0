/*
 * Pages two tabs whose titles are fixed here as 全部回复 and 只看楼主. The fragment for each tab comes
 * from the OnCommentPagerListener passed in, called with the tab index.
 */
package com.car.shop.master.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.car.shop.master.listener.OnCommentPagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛详情页的viewpager切换
 */

public class ForumDetailsAdapter extends FragmentStatePagerAdapter {

    private List<String> mData; // tab的数据
    private OnCommentPagerListener commentPagerListener;

    public ForumDetailsAdapter(FragmentManager fm, OnCommentPagerListener commentPagerListener) {
        super(fm);
        this.commentPagerListener = commentPagerListener;
        mData = new ArrayList<>(2);
        mData.add("全部回复");
        mData.add("只看楼主");
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        View view = (View) object;
        // Returns the Integer stored as the tag of the view it receives, which the pager reads as
        // the page's new position. The tag must be set as an Integer, or the cast fails.
        return (int) view.getTag();
    }

    @Override
    public Fragment getItem(int i) {
        return commentPagerListener.onGetItem(i);
    }

    @NonNull
    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        // Always the list size, 2 here, since the list is filled in the constructor and never
        // changed.
        return mData.isEmpty() ? 0 : mData.size();
    }
}
