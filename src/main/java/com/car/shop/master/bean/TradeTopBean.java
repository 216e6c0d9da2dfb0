/*
 * Response body for a trade summary: on top of the fields of BaseApiResult, it holds one data
 * object with a totals block and a list of per-month rows. The totals keep their text form, while
 * debt, receivable and profit are parsed to float on each read, so an empty value reads as 0.
 * Callers must check getData and getSum for null, as only the list getter has a fallback.
 */
package com.car.shop.master.bean;

import android.text.TextUtils;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

public class TradeTopBean extends BaseApiResult {

    /**
     * Stays null if the response has no data, and getData returns it as is.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * sum : {"profit_rate":"17.05","consumer":"8","receivable_max":0}
         * -receivable_max 应收账款 Y 轴最大值 -consumer 客流 -profit_rate 利润率
         */

        private SumBean sum;
        private List<ListBean> list;

        public SumBean getSum() {
            return sum;
        }

        public void setSum(SumBean sum) {
            this.sum = sum;
        }

        /**
         * A null list yields a fresh empty ArrayList on each call, so elements added to that
         * result are not kept in the bean; use setList to store a list.
         */
        public List<ListBean> getList() {
            return list == null ? new ArrayList<ListBean>() : list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class SumBean {
            /**
             * Kept as an int, so a missing value reads as 0, unlike consumer and profit_rate,
             * which read as "" when null.
             */
            private int receivable_max;
            /**
             * receivable_max : 0
             * consumer : 8
             * profit_rate : 17.05
             */

            private String consumer;
            private String profit_rate;

            public int getReceivable_max() {
                return receivable_max;
            }

            public void setReceivable_max(int receivable_max) {
                this.receivable_max = receivable_max;
            }

            public String getConsumer() {
                return consumer == null ? "" : consumer;
            }

            public void setConsumer(String consumer) {
                this.consumer = consumer;
            }

            public String getProfit_rate() {
                return profit_rate == null ? "" : profit_rate;
            }

            public void setProfit_rate(String profit_rate) {
                this.profit_rate = profit_rate;
            }
        }

        public static class ListBean {
            /**
             * money_repayed : 10
             * debt : 2
             * receivable : 8
             * cost :
             * profit : 5
             */

            private String month;
            private String money_repayed;
            private String debt;
            private String receivable;
            private String cost;
            private String xinke;
            private String weixiu;
            private String profit;

            public String getMonth() {
                return month == null ? "" : month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getMoney_repayed() {
                return money_repayed == null ? "" : money_repayed;
            }

            public void setMoney_repayed(String money_repayed) {
                this.money_repayed = money_repayed;
            }

            /**
             * Null and "" both give 0 through TextUtils.isEmpty; any other text goes to
             * Float.valueOf, so "8" gives 8.0f, while whitespace only, such as " ", or any
             * non-number throws NumberFormatException.
             */
            public float getDebt() {
                return TextUtils.isEmpty(debt) ? 0 : Float.valueOf(debt);
            }

            public void setDebt(String debt) {
                this.debt = debt;
            }

            /**
             * Same parse rule as getDebt: empty reads as 0, and anything else must be a number.
             */
            public float getReceivable() {
                return TextUtils.isEmpty(receivable) ? 0 : Float.valueOf(receivable);
            }

            public void setReceivable(String receivable) {
                this.receivable = receivable;
            }

            /**
             * Unlike debt, receivable and profit, cost stays text and reads as "" when null.
             */
            public String getCost() {
                return cost == null ? "" : cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public float getProfit() {
                return TextUtils.isEmpty(profit) ? 0 : Float.valueOf(profit);
            }

            public void setProfit(String profit) {
                this.profit = profit;
            }

            public String getXinke() {
                return xinke == null ? "" : xinke;
            }

            public void setXinke(String xinke) {
                this.xinke = xinke;
            }

            public String getWeixiu() {
                return weixiu == null ? "" : weixiu;
            }

            public void setWeixiu(String weixiu) {
                this.weixiu = weixiu;
            }
        }
    }
}
