/*
 * Models one province for a cascading picker: the province name is the picker text, and each of
 * its cities carries its district names as plain strings.
 */
package com.car.shop.master.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A province: its name and its cities, each with its districts (area).
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    @Override
    public String getPickerViewText() {
        // Returned as is, unlike CityBean.getName, so a province without a name gives the picker
        // null rather than an empty string.
        return name;
    }

    public List<CityBean> getCity() {
        return city == null ? new ArrayList<CityBean>() : city;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name == null ? "" : name;
        }

        public List<String> getArea() {
            return area == null ? new ArrayList<String>() : area;
        }
    }
}
