/*
 * Carries the profit totals of one period as text in data.sum. Each SumBean getter returns "" in
 * place of a missing value, while getData and getSum return their field as stored, so a missing
 * object comes back null.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

/**
 * Profit totals of one period.
 */
public class ProfitBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private SumBean sum;

        public SumBean getSum() {
            return sum;
        }

        public static class SumBean {

            /**
             * Amounts are kept as Strings, so any sum or comparison needs parsing first, and ""
             * stands for a missing value.
             */
            private String profit;
            private String receivable;
            private String cost;
            private String debt;
            private String count;

            public String getProfit() {
                return profit == null ? "" : profit;
            }

            public String getReceivable() {
                return receivable == null ? "" : receivable;
            }

            public String getCost() {
                return cost == null ? "" : cost;
            }

            public String getDebt() {
                return debt == null ? "" : debt;
            }

            public String getCount() {
                return count == null ? "" : count;
            }
        }
    }
}
