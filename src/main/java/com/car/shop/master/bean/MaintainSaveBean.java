/*
 * Holds a saved repair record as strings that are set one by one and read back through getters
 * that turn null into an empty string. Money stays text in three separate fields, and the car
 * travels along as a CarFileListBean list entry.
 */
package com.car.shop.master.bean;

/**
 * Event posted after a repair record was added: the typed values, the new id and the car.
 */
public class MaintainSaveBean {

    private String id;
    private String date;
    private String content;
    private String imgUrl;
    /**
     * Amounts are kept exactly as set, so any arithmetic needs parsing by the caller, and an unset
     * amount reads back as "".
     */
    private String oneMoney;
    private String twoMoney;
    private String threeMoney;
    private String item;
    private String mKilometerNumber;
    /**
     * The only object field. It has no null guard, so getListBean returns null until setListBean
     * is called.
     */
    private CarFileListBean.DataBean.ListBean listBean;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOneMoney() {
        return oneMoney == null ? "" : oneMoney;
    }

    public void setOneMoney(String oneMoney) {
        this.oneMoney = oneMoney;
    }

    public String getTwoMoney() {
        return twoMoney == null ? "" : twoMoney;
    }

    public void setTwoMoney(String twoMoney) {
        this.twoMoney = twoMoney;
    }

    public String getThreeMoney() {
        return threeMoney == null ? "" : threeMoney;
    }

    public void setThreeMoney(String threeMoney) {
        this.threeMoney = threeMoney;
    }

    public String getItem() {
        return item == null ? "" : item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getmKilometerNumber() {
        return mKilometerNumber == null ? "" : mKilometerNumber;
    }

    public void setmKilometerNumber(String mKilometerNumber) {
        this.mKilometerNumber = mKilometerNumber;
    }

    public CarFileListBean.DataBean.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(CarFileListBean.DataBean.ListBean listBean) {
        this.listBean = listBean;
    }
}
