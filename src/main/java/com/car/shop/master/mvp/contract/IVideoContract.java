package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.VideoBean;
import com.car.shop.master.bean.VideoDetailsBean;

public interface IVideoContract {

    interface Presenter {

        void getVideos(String userId, String ownerId, int position, int pageIndex);

        void videoThumb(String userId, String videoId);

        /**
         * @param code   视频id
         * @param type   1 点赞
         */
        void getVideoDetail(String code, String userId, int type);

    }

    interface View extends BaseView {

        void onGetVideos(boolean success, VideoBean bean);

        /**
         * Liking reports only a success flag.
         */
        void onVideoThumb(boolean success);

        /**
         * type is handed back from getVideoDetail so the view can tell a like (1) from a plain
         * load.
         */
        void onGetVideoDetail(boolean success, VideoDetailsBean bean, int type);

    }

}
