/*
 * Maps one page of maintenance reminder rows from the server, each naming a car by plate, its
 * contact and phone, what the reminder is about, and two timing fields. Every string getter turns
 * null into an empty string and getList turns a missing list into a new empty one, so only getData
 * can return null.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of maintenance reminder rows (to remind or reminded).
 */
public class HoldBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        /**
         * A new empty list is returned on each call when none was sent, so additions to that
         * result are not kept.
         */
        public List<ListBean> getList() {
            return list == null ? new ArrayList<ListBean>() : list;
        }

        public static class ListBean {

            private String id;
            private String license_number;
            private String contacts;
            private String type;
            private String phone;
            private String content;
            private String maintain_day;
            private String recommended_time;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getLicense_number() {
                return license_number == null ? "" : license_number;
            }

            public String getContacts() {
                return contacts == null ? "" : contacts;
            }

            public String getType() {
                return type == null ? "" : type;
            }

            public String getPhone() {
                return phone == null ? "" : phone;
            }

            public String getContent() {
                return content == null ? "" : content;
            }

            /**
             * maintain_day and recommended_time stay strings as sent; nothing here parses or
             * compares them as dates or numbers, and a missing value reads as an empty string.
             */
            public String getMaintain_day() {
                return maintain_day == null ? "" : maintain_day;
            }

            public String getRecommended_time() {
                return recommended_time == null ? "" : recommended_time;
            }
        }
    }
}
