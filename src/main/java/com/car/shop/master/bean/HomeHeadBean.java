/*
 * Carries the home page head response: data holds the banner entries and the content tabs. Each
 * nested getter replaces a missing list or string with an empty one, while getData itself can
 * still return null.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page head: banner entries and content tabs.
 */
public class HomeHeadBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannerBean> banner;
        private List<TabsBean> tabs;

        /**
         * When banner is null, each call returns a new empty list, so items added to that result
         * are not kept in the bean.
         */
        public List<BannerBean> getBanner() {
            return banner == null ? new ArrayList<BannerBean>() : banner;
        }

        public List<TabsBean> getTabs() {
            return tabs == null ? new ArrayList<TabsBean>() : tabs;
        }

        public static class BannerBean {

            /**
             * type 0: url holds an article id; otherwise url is a web address.
             */
            private String image;
            /**
             * An int that is absent from the response stays 0, so a banner entry without a type is
             * handled as the article-id case.
             */
            private int type;
            private String url;

            public String getImage() {
                return image == null ? "" : image;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url == null ? "" : url;
            }
        }

        public static class TabsBean {

            private String id;
            private String title;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getTitle() {
                return title == null ? "" : title;
            }
        }
    }
}
