/*
 * Holds one shop staff account under data.staff. StaffBean carries the shop name, phone, avatar,
 * region, three int fields and coordinates, and implements Parcelable by hand. writeToParcel
 * writes seven Strings, three ints and two doubles in that order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. String getters return "" for null,
 * and the numeric fields are primitives that read 0 when never filled.
 */
package com.car.shop.master.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.common.network.base.BaseApiResult;

/**
 * The shop staff account: data.staff.
 */
public class UserBean extends BaseApiResult {

    private DataBean data;

    /**
     * Returns the stored payload unchanged, so it is null if it was never filled.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private StaffBean staff;

        /**
         * Also has no fallback: getStaff can return null, so check it before reading any staff
         * field.
         */
        public StaffBean getStaff() {
            return staff;
        }

        public static class StaffBean implements Parcelable {

            private String id;
            private String shop_name;
            private String phone;
            private String avatar;
            private String province;
            private String city;
            private String district;
            private int credit;
            private int sms_num;
            private int red_packet_num;
            private double lng;
            private double lat;

            /**
             * Reads the fields in the exact order and type writeToParcel uses. Reading credit with
             * readDouble instead of readInt, for instance, would misread it and every field after
             * it.
             */
            protected StaffBean(Parcel in) {
                id = in.readString();
                shop_name = in.readString();
                phone = in.readString();
                avatar = in.readString();
                province = in.readString();
                city = in.readString();
                district = in.readString();
                credit = in.readInt();
                sms_num = in.readInt();
                red_packet_num = in.readInt();
                lng = in.readDouble();
                lat = in.readDouble();
            }

            /**
             * Android finds this public static CREATOR to rebuild the staff object from a Parcel.
             */
            public static final Creator<StaffBean> CREATOR = new Creator<StaffBean>() {
                @Override
                public StaffBean createFromParcel(Parcel in) {
                    return new StaffBean(in);
                }

                @Override
                public StaffBean[] newArray(int size) {
                    return new StaffBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(shop_name);
                dest.writeString(phone);
                dest.writeString(avatar);
                dest.writeString(province);
                dest.writeString(city);
                dest.writeString(district);
                dest.writeInt(credit);
                dest.writeInt(sms_num);
                dest.writeInt(red_packet_num);
                // lng is written before lat and must be read back the same way; swapping one side
                // would exchange the coordinates.
                dest.writeDouble(lng);
                dest.writeDouble(lat);
            }

            public String getId() {
                return id == null ? "" : id;
            }

            public String getShop_name() {
                return shop_name == null ? "" : shop_name;
            }

            public String getPhone() {
                return phone == null ? "" : phone;
            }

            public String getAvatar() {
                return avatar == null ? "" : avatar;
            }

            public String getProvince() {
                return province == null ? "" : province;
            }

            public String getCity() {
                return city == null ? "" : city;
            }

            public String getDistrict() {
                return district == null ? "" : district;
            }

            public int getCredit() {
                return credit;
            }

            public int getSms_num() {
                return sms_num;
            }

            public int getRed_packet_num() {
                return red_packet_num;
            }

            /**
             * Coordinates are doubles. A value of 0.0 for both means either they were never filled
             * or they lie at that point, and the code does not tell these apart.
             */
            public double getLng() {
                return lng;
            }

            public double getLat() {
                return lat;
            }
        }
    }
}
