/*
 * Maps one page of shop reviews from the server's JSON into nested beans: data holds the comment
 * list, and each comment carries its text, its time as a string, and the reviewing shop's name and
 * avatar. String and list getters turn missing values into empty ones, while getData and
 * getFrom_user can return null.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of shop reviews.
 */
public class AssessBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommentsBean> comments;

        /**
         * A new empty list is returned on each call when none was sent, so items added to that
         * result are not kept.
         */
        public List<CommentsBean> getComments() {
            return comments == null ? new ArrayList<CommentsBean>() : comments;
        }

        public static class CommentsBean {

            private String content;
            private String createtime;
            private FromUserBean from_user;

            public String getContent() {
                return content == null ? "" : content;
            }

            public String getCreatetime() {
                return createtime == null ? "" : createtime;
            }

            public FromUserBean getFrom_user() {
                return from_user;
            }

            public static class FromUserBean {

                private String shop_name;
                private String avatar;

                public String getShop_name() {
                    return shop_name == null ? "" : shop_name;
                }

                public String getAvatar() {
                    return avatar == null ? "" : avatar;
                }
            }
        }
    }
}
