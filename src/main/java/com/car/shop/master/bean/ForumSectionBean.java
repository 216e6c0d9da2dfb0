package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections of a forum tab, shown as a header grid (image, title, post count).
 */
public class ForumSectionBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<SectionsBean> sections;

        public List<SectionsBean> getSections() {
            return sections == null ? new ArrayList<SectionsBean>() : sections;
        }

        public static class SectionsBean {

            private String id;
            private String title;
            private String image;
            private String count;
            /**
             * Set by the screen for the selected section, not part of the JSON.
             */
            private transient boolean check;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getTitle() {
                return title == null ? "" : title;
            }

            public String getImage() {
                return image == null ? "" : image;
            }

            public String getCount() {
                return count == null ? "" : count;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
