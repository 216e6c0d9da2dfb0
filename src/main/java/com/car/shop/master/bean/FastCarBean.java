/*
 * Maps the server's answer to a plate lookup into a list of matching car records. Each CarBean
 * carries a car's identity, owner contact and service details as strings, with every getter
 * turning null into an empty string.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

import java.util.List;

/**
 * Result of a plate lookup. data.car is empty or null when the plate has no file.
 */
public class FastCarBean extends BaseApiResult {

    private DataBean data;

    /**
     * Null when the response has no data, before getCar is ever reached.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CarBean> car;

        /**
         * Unlike the other list getters, this returns the raw field, so it can be null as well as
         * empty; callers check both, for example car == null || car.isEmpty(), before reading
         * car.get(0).
         */
        public List<CarBean> getCar() {
            return car;
        }

        /**
         * Holds the same fields as a car file row but is read-only and not a Parcelable, so it
         * cannot be put into an Intent as it is.
         */
        public static class CarBean {

            private String id;
            private String user_id;
            private String license_number;
            private String vin;
            private String type;
            private String engine_no;
            private String contacts;
            private String phone;
            private String insurance_period;
            private String vehicle_license_image;
            private String createtime;
            private String maintain_count;
            private String avatar;

            public String getId() {
                return id == null ? "" : id;
            }

            public String getUser_id() {
                return user_id == null ? "" : user_id;
            }

            public String getLicense_number() {
                return license_number == null ? "" : license_number;
            }

            public String getVin() {
                return vin == null ? "" : vin;
            }

            public String getType() {
                return type == null ? "" : type;
            }

            public String getEngine_no() {
                return engine_no == null ? "" : engine_no;
            }

            public String getContacts() {
                return contacts == null ? "" : contacts;
            }

            public String getPhone() {
                return phone == null ? "" : phone;
            }

            public String getInsurance_period() {
                return insurance_period == null ? "" : insurance_period;
            }

            public String getVehicle_license_image() {
                return vehicle_license_image == null ? "" : vehicle_license_image;
            }

            public String getCreatetime() {
                return createtime == null ? "" : createtime;
            }

            public String getMaintain_count() {
                return maintain_count == null ? "" : maintain_count;
            }

            public String getAvatar() {
                return avatar == null ? "" : avatar;
            }
        }
    }
}
