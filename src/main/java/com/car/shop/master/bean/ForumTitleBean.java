/*
 * Maps the forum tab list returned by the server, each tab having only an id and a title.
 * getSections turns a missing list into a new empty one and the getters turn null into empty
 * strings; getData can still be null.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Forum tabs (sections shown as tabs).
 */
public class ForumTitleBean extends BaseApiResult {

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

            public String getId() {
                return id == null ? "" : id;
            }

            public String getTitle() {
                return title == null ? "" : title;
            }
        }
    }
}
