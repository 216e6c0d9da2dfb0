/*
 * Parses a page of debt rows for a list that shows unpaid and repaid rows with different layouts.
 * Each ListBean implements MultiItemEntity, so a multi-type adapter picks a layout per row from
 * getItemType, which returns a view type the screen sets after parsing. Amounts stay strings, and
 * received and debt have setters so that a row can be updated in place.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of debts: unpaid rows (type 0) or rows with repayments (type 1).
 */
public class PaymentBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list == null ? new ArrayList<ListBean>() : list;
        }

        public static class ListBean implements MultiItemEntity {

            /**
             * Set by the screen (100 unpaid, 200 paid), not part of the JSON.
             */
            private transient int itemDataType;
            private String id;
            private String license_number;
            private String contacts;
            private String type;
            private String phone;
            private String content;
            private String receivable;
            private String received;
            private String debt;
            private List<RepayBean> repaylist;

            /**
             * Must be called on each row before the row reaches the adapter; a row left unset
             * reports type 0, which matches neither of the two types listed above.
             */
            public void setItemDataType(int itemDataType) {
                this.itemDataType = itemDataType;
            }

            @Override
            public int getItemType() {
                return itemDataType;
            }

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

            public String getReceivable() {
                return receivable == null ? "" : receivable;
            }

            public String getReceived() {
                return received == null ? "" : received;
            }

            public String getDebt() {
                return debt == null ? "" : debt;
            }

            /**
             * Stores the value as given. Neither this setter nor setDebt recomputes the other
             * field or receivable, so the caller must update each field that changes.
             */
            public void setReceived(String received) {
                this.received = received;
            }

            public void setDebt(String debt) {
                this.debt = debt;
            }

            /**
             * No null guard, unlike the string getters, so a row without repayments can return
             * null.
             */
            public List<RepayBean> getRepaylist() {
                return repaylist;
            }

            /**
             * One repayment of a row: its time and its amount, both strings that read as "" when
             * missing.
             */
            public static class RepayBean {

                private String createtime;
                private String money;

                public String getCreatetime() {
                    return createtime == null ? "" : createtime;
                }

                public String getMoney() {
                    return money == null ? "" : money;
                }
            }
        }
    }
}
