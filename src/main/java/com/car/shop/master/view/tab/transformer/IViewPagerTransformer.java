/*
 * A ViewPager.PageTransformer subtype that adds no methods of its own.
 */
package com.car.shop.master.view.tab.transformer;

import android.support.v4.view.ViewPager;

public interface IViewPagerTransformer extends ViewPager.PageTransformer {
}
