/*
 * Parses the agent shop's goods as a list of categories, each holding its goods. A goods item
 * pairs values from the response with a cart count kept only on the device, so the same objects
 * serve as both catalogue and cart. String and list getters return empty values for null fields,
 * while price, stock and cart count have no such guard and default to 0.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods of the agent shop by category. A category's id and name equal the category_id and
 * category_name of its goods.
 */
public class OilGoodsBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            // A missing list yields a new empty list on each call, so edits to that result are
            // lost.
            return list == null ? new ArrayList<ListBean>() : list;
        }

        public static class ListBean {

            private String id;
            private String name;
            private List<GoodsBean> goods;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public List<GoodsBean> getGoods() {
                return goods == null ? new ArrayList<GoodsBean>() : goods;
            }

            /**
             * spec_type "10" is a single spec (no spec ids). goodsPrice is the price of one box,
             * goodsStock the boxes in stock.
             */
            public static class GoodsBean {

                /**
                 * The count in the cart, kept on the device, not part of the JSON.
                 */
                private transient int goodsNum;
                private String goods_id;
                private String category_id;
                private String category_name;
                private String goods_name;
                private String grade;
                private String viscosity;
                private String capacity;
                private String origin;
                private String pack;
                /**
                 * Image urls in response order; getImages gives a new empty list when they are
                 * absent.
                 */
                private List<String> images;
                private String spec_type;
                private String goods_spec_id;
                private String spec_sku_id;
                /**
                 * A float, so a price such as 19.9 is held only approximately, and sums over many
                 * items can drift by small fractions.
                 */
                private float goodsPrice;
                private int goodsStock;

                /**
                 * Starts at 0 on every parsed item, since transient keeps it out of serialization;
                 * a fresh response therefore clears all cart counts unless they are copied over.
                 */
                public int getGoodsNum() {
                    return goodsNum;
                }

                /**
                 * Stores the count as given, with no check against goodsStock or against going
                 * below zero. Any limit must be enforced by the caller; for example, 12 is stored
                 * even when goodsStock is 10.
                 */
                public void setGoodsNum(int goodsNum) {
                    this.goodsNum = goodsNum;
                }

                public String getGoods_id() {
                    return goods_id == null ? "" : goods_id;
                }

                public String getCategory_id() {
                    return category_id == null ? "" : category_id;
                }

                public String getCategory_name() {
                    return category_name == null ? "" : category_name;
                }

                public String getGoods_name() {
                    return goods_name == null ? "" : goods_name;
                }

                public String getGrade() {
                    return grade == null ? "" : grade;
                }

                public String getViscosity() {
                    return viscosity == null ? "" : viscosity;
                }

                public String getCapacity() {
                    return capacity == null ? "" : capacity;
                }

                public String getOrigin() {
                    return origin == null ? "" : origin;
                }

                public String getPack() {
                    return pack == null ? "" : pack;
                }

                public List<String> getImages() {
                    return images == null ? new ArrayList<String>() : images;
                }

                /**
                 * Compare as a string; a missing spec_type gives "", which does not match "10".
                 */
                public String getSpec_type() {
                    return spec_type == null ? "" : spec_type;
                }

                public String getGoods_spec_id() {
                    return goods_spec_id == null ? "" : goods_spec_id;
                }

                public String getSpec_sku_id() {
                    return spec_sku_id == null ? "" : spec_sku_id;
                }

                public float getGoodsPrice() {
                    return goodsPrice;
                }

                public int getGoodsStock() {
                    return goodsStock;
                }
            }
        }
    }
}
