/*
 * Wraps one page of repair revenue rows. Each row names a license number, contact, type and phone,
 * and carries receivable, received, debt, cost and profit as text. getList falls back to a new
 * empty list, and each row getter returns "" for a missing value, so a row with gaps still
 * displays.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of repair revenue rows.
 */
public class RevenueBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        /**
         * The fallback list is built on each call and not kept, so adding to it does not change
         * the bean.
         */
        public List<ListBean> getList() {
            return list == null ? new ArrayList<ListBean>() : list;
        }

        public static class ListBean {

            private String license_number;
            private String contacts;
            private String type;
            private String phone;
            /**
             * Amounts stay Strings; treat "" as missing, and parse before doing arithmetic such as
             * comparing receivable with received.
             */
            private String receivable;
            private String received;
            private String debt;
            private String cost;
            private String profit;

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

            public String getReceivable() {
                return receivable == null ? "" : receivable;
            }

            public String getReceived() {
                return received == null ? "" : received;
            }

            public String getDebt() {
                return debt == null ? "" : debt;
            }

            public String getCost() {
                return cost == null ? "" : cost;
            }

            public String getProfit() {
                return profit == null ? "" : profit;
            }
        }
    }
}
