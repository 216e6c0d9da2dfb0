/*
 * Holds the business ranking as a list of rows, each naming a contact and license number with its
 * profit, debt, receivable and count as text. getList returns the stored list, or a new empty
 * ArrayList when none was filled, so callers can iterate without a null check, and each row getter
 * returns "" for null.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Business ranking rows.
 */
public class ProfitListBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        /**
         * The empty list is created on each call and never stored, so items added to it are not
         * kept in the bean.
         */
        public List<ListBean> getList() {
            return list == null ? new ArrayList<ListBean>() : list;
        }

        public static class ListBean {

            private String contacts;
            private String license_number;
            private String profit;
            private String debt;
            private String receivable;
            private String count;

            public String getContacts() {
                return contacts == null ? "" : contacts;
            }

            public String getLicense_number() {
                return license_number == null ? "" : license_number;
            }

            public String getProfit() {
                return profit == null ? "" : profit;
            }

            public String getDebt() {
                return debt == null ? "" : debt;
            }

            public String getReceivable() {
                return receivable == null ? "" : receivable;
            }

            public String getCount() {
                return count == null ? "" : count;
            }
        }
    }
}
