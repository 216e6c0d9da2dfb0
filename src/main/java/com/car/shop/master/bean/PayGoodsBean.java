/*
 * Holds one goods line for a payment request: the goods, its quantity and its spec identifiers.
 * String getters return "" in place of null, while the quantity is a primitive int that reads as 0
 * when never set.
 */
package com.car.shop.master.bean;

public class PayGoodsBean {

    /**
     * goods_id :
     * total_num :
     * spec_type :
     * goods_spec_id :
     * spec_sku_id :
     */
    private String goods_id;
    /**
     * The quantity is an int, not a string like the other fields, so it has no null case and
     * starts at 0.
     */
    private int total_num;
    private String spec_type;
    private String goods_spec_id;
    private String spec_sku_id;

    public String getGoods_id() {
        return goods_id == null ? "" : goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getSpec_type() {
        return spec_type == null ? "" : spec_type;
    }

    public void setSpec_type(String spec_type) {
        this.spec_type = spec_type;
    }

    public String getGoods_spec_id() {
        return goods_spec_id == null ? "" : goods_spec_id;
    }

    public void setGoods_spec_id(String goods_spec_id) {
        this.goods_spec_id = goods_spec_id;
    }

    public String getSpec_sku_id() {
        return spec_sku_id == null ? "" : spec_sku_id;
    }

    public void setSpec_sku_id(String spec_sku_id) {
        this.spec_sku_id = spec_sku_id;
    }
}
