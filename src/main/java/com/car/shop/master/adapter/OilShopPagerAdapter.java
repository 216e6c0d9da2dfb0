/*
 * Pages three fixed tabs, 商品, 评价 and 商家. Every tab's fragment is produced by the
 * OnOilPagerListener given to the constructor, called with the tab index. The shop data passed in
 * is stored in a field alongside the listener.
 */
package com.car.shop.master.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.car.shop.master.bean.OilShopBean;
import com.car.shop.master.listener.OnOilPagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页面PagerAdapter
 */

public class OilShopPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mData; // tab的数据
    private OnOilPagerListener mOilPagerListener;
    private OilShopBean.DataBean.ShopBean mShopData;

    public OilShopPagerAdapter(FragmentManager fm, OilShopBean.DataBean.ShopBean shopData, OnOilPagerListener oilPagerListener) {
        super(fm);
        mShopData = shopData;
        mOilPagerListener = oilPagerListener;
        mData = new ArrayList<>();
        mData.add("商品");
        mData.add("评价");
        mData.add("商家");
    }

    @Override
    public int getCount() {
        return mData.isEmpty() ? 0 : mData.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        View view = (View) object;
        // As in the other pagers, the page's position is the Integer tag of the view passed in.
        return (int) view.getTag();
    }

    @NonNull
    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position);
    }

    @Override
    public Fragment getItem(int i) {
        // Indices 0, 1 and 2 line up with 商品, 评价 and 商家; which fragment each tab gets is up to the
        // listener.
        return mOilPagerListener.onGetItem(i);
    }
}
