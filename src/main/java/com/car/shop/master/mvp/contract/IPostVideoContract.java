package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.VideoBean;

public interface IPostVideoContract {

    interface Presenter {

        /**
         * This has the same signature as IVideoContract.getVideos. page selects the page.
         */
        void getVideos(String userId, String ownerId, int position, int page);

    }

    interface View extends BaseView {

        void onGetVideos(boolean success, VideoBean bean);

    }

}
