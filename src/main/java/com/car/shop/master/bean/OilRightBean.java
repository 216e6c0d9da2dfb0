/*
 * Grouped-list entry built either as a titled header or as a row holding one goods item.
 */
package com.car.shop.master.bean;

public class OilRightBean extends BaseGroupedItem<OilGoodsBean.DataBean.ListBean.GoodsBean> {
    public OilRightBean(boolean isHeader, String header) {
        super(isHeader,header);
    }

    public OilRightBean(OilGoodsBean.DataBean.ListBean.GoodsBean info) {
        super(info);
    }
}
