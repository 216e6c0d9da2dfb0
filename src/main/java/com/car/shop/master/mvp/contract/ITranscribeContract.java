/*
 * Pairs a video post request, with title, cover and video as Strings, with a callback that reports
 * only success.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;

public interface ITranscribeContract {

    // 发主题
    interface Presenter {

        void postVideo(String userId, String title, String cover, String video);

    }

    // 发主题
    interface View extends BaseView {

        void onPostVideo(boolean success);

    }

}
