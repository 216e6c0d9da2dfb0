/*
 * Pairs a parameterless post section list request with the callback receiving its success flag and
 * ThemeBean.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.ThemeBean;

public interface IThemeContract {

    // 发主题
    interface Presenter {

        void getPostSectionList();

    }

    // 发主题
    interface View extends BaseView {

        void onGetPostSectionList(boolean success, ThemeBean bean);

    }

}
