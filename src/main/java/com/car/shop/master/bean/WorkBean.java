/*
 * Parses the workbench response. data holds a list of banner entries, each only an image URL, and
 * a list of notice entries, each only a line of content.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Workbench: banner images and notice lines.
 */
public class WorkBean extends BaseApiResult {

    /**
     * May be null, because unlike the lists below it has no empty default.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannerBean> banner;
        private List<NoticeBean> notice;

        public List<BannerBean> getBanner() {
            // Both list getters return a new empty list when the field is missing, so a screen can
            // loop over them without null checks.
            return banner == null ? new ArrayList<BannerBean>() : banner;
        }

        public List<NoticeBean> getNotice() {
            return notice == null ? new ArrayList<NoticeBean>() : notice;
        }

        public static class BannerBean {

            private String image;

            public String getImage() {
                return image == null ? "" : image;
            }
        }

        public static class NoticeBean {

            private String content;

            public String getContent() {
                return content == null ? "" : content;
            }
        }
    }
}
