package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.car.shop.master.bean.VideoBean;
import com.car.shop.master.bean.VideoDetailsBean;

public interface IVideoContract {

    interface Presenter {

        void getVideos(String userId, String ownerId, int position, int pageIndex);

        void videoThumb(String userId, String videoId);

        /**
         * @param videoId      视频id
         * @param playPosition 播放项在列表中的位置
         */
        void getVideoDetail(String userId, String videoId, int playPosition);

    }

    interface View extends BaseView {

        void onGetVideos(boolean success, VideoBean bean);

        /**
         * Liking reports only a success flag.
         */
        void onVideoThumb(boolean success);

        /**
         * playPosition is handed back from getVideoDetail so the view can tell which row was
         * loaded.
         */
        void onGetVideoDetail(boolean success, VideoDetailsBean bean, int playPosition);

    }

}
