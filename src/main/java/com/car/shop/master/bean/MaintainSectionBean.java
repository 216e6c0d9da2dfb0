/*
 * Sectioned-list entry for maintenance items: one constructor builds a header row with a title,
 * the other a row holding one item.
 */
package com.car.shop.master.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MaintainSectionBean extends SectionEntity<MaintainBean.DataBean.ListBeanX.ListBean> {

    public MaintainSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MaintainSectionBean(MaintainBean.DataBean.ListBeanX.ListBean listBean) {
        super(listBean);
    }
}
