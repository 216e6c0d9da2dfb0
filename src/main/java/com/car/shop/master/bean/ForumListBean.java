/*
 * Wraps one page of articles; getArticles gives a new empty list when the page has none, so an
 * empty page and a missing list look the same, while getData may be null.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of articles (forum section, my posts).
 */
public class ForumListBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ArticlesBean> articles;

        public List<ArticlesBean> getArticles() {
            return articles == null ? new ArrayList<ArticlesBean>() : articles;
        }
    }
}
