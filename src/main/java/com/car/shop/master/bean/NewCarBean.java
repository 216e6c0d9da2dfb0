/*
 * Parses the new-car counts for this week, this month and last month, which arrive nested one
 * level deeper than in the other responses, as data.data.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

/**
 * Counts of new cars: data.data.{week, month, last_month}.
 */
public class NewCarBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DataBeanX data;

        public DataBeanX getData() {
            return data;
        }

        public static class DataBeanX {

            /**
             * Plain ints: a count absent from the response stays 0, so a zero cannot be told apart
             * from a missing value.
             */
            private int week;
            private int month;
            private int last_month;

            public int getWeek() {
                return week;
            }

            public int getMonth() {
                return month;
            }

            public int getLast_month() {
                return last_month;
            }
        }
    }
}
