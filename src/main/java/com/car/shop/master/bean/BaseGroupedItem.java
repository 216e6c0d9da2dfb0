package com.car.shop.master.bean;

/**
 * One row of a grouped list: either a group header with its title or an item wrapping info.
 */
public abstract class BaseGroupedItem<T> {

    public boolean isHeader;
    public String header;
    public T info;

    public BaseGroupedItem(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public BaseGroupedItem(T info) {
        this.info = info;
    }
}
