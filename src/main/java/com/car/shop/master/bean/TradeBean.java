/*
 * Holds monthly business summaries: data.list has one row per month with receivable, cost, debt,
 * profit, xinke and weixiu, all as text. getList replaces a missing list with a new empty one, and
 * every row getter replaces null with "".
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Monthly business summary rows; month is "yyyy-MM".
 */
public class TradeBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list == null ? new ArrayList<ListBean>() : list;
        }

        public static class ListBean {

            private String month;
            private String receivable;
            private String cost;
            private String debt;
            private String profit;
            /**
             * xinke and weixiu are Strings like the amounts beside them, so an absent value reads
             * as "" and needs handling before any parsing.
             */
            private String xinke;
            private String weixiu;

            public String getMonth() {
                return month == null ? "" : month;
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

            public String getProfit() {
                return profit == null ? "" : profit;
            }

            public String getXinke() {
                return xinke == null ? "" : xinke;
            }

            public String getWeixiu() {
                return weixiu == null ? "" : weixiu;
            }
        }
    }
}
