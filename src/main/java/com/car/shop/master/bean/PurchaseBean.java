/*
 * Wraps one page of oil orders: data.list holds the orders, and each order holds its goods lines.
 * Both list getters fall back to a new empty ArrayList, so a page without orders or an order
 * without goods reads as empty rather than null. Order totals come as numbers, while the goods
 * amounts stay text.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's oil orders, each with its goods.
 */
public class PurchaseBean extends BaseApiResult {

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

            private String order_no;
            private String createtime;
            private String total_num;
            /**
             * total_price and pay_price are floats and coupon_price an int; as primitive fields
             * they read 0 when never filled, which cannot be told apart from a real zero.
             */
            private float total_price;
            private int coupon_price;
            private float pay_price;
            private List<GoodsBean> goods;

            public String getOrder_no() {
                return order_no == null ? "" : order_no;
            }

            public String getCreatetime() {
                return createtime == null ? "" : createtime;
            }

            public String getTotal_num() {
                return total_num == null ? "" : total_num;
            }

            public float getTotal_price() {
                return total_price;
            }

            public int getCoupon_price() {
                return coupon_price;
            }

            public float getPay_price() {
                return pay_price;
            }

            public List<GoodsBean> getGoods() {
                return goods == null ? new ArrayList<GoodsBean>() : goods;
            }

            public static class GoodsBean {

                /**
                 * Goods prices, counts and totals are Strings, with "" for a missing value, so
                 * summing them needs parsing.
                 */
                private String goods_name;
                private String goods_price;
                private String total_num;
                private String total_price;

                public String getGoods_name() {
                    return goods_name == null ? "" : goods_name;
                }

                public String getGoods_price() {
                    return goods_price == null ? "" : goods_price;
                }

                public String getTotal_num() {
                    return total_num == null ? "" : total_num;
                }

                public String getTotal_price() {
                    return total_price == null ? "" : total_price;
                }
            }
        }
    }
}
