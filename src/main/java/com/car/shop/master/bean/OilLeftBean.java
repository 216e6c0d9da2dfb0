package com.car.shop.master.bean;

/**
 * One goods category on the left of the oil shop: its title and the number of goods in the cart.
 */
public class OilLeftBean {

    private String title;
    private int num;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
