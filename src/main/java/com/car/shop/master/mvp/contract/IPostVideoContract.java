package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.VideoBean;

public interface IPostVideoContract {

    interface Presenter {

        /**
         * This has the same signature as IVideoContract.getVideos. pageIndex selects the page.
         */
        void getVideos(String userId, String keyword, int type, int pageIndex);

    }

    interface View extends BaseView {

        void onGetVideos(boolean success, VideoBean bean);

    }

}
