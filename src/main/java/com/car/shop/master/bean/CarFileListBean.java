/*
 * Maps one page of car files from the server and lets a single file row be handed between screens.
 * DataBean holds the rows, and each ListBean keeps a car's identifying, contact and service
 * details as strings. A row can be built empty and filled through setters, or rebuilt from a
 * Parcel written by writeToParcel. Getters return an empty string for any missing value.
 */
package com.car.shop.master.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of car files. A row travels between screens as a Parcelable and as an EventBus event.
 */
public class CarFileListBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        /**
         * Returns a fresh empty list on each call when the server sent none, so items added to
         * that result are not kept; getData itself can still be null.
         */
        public List<ListBean> getList() {
            return list == null ? new ArrayList<ListBean>() : list;
        }

        public static class ListBean implements Parcelable {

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

            /**
             * Leaves every field null; the getters still return empty strings for such a row until
             * the setters fill it.
             */
            public ListBean() {
            }

            /**
             * Reads the thirteen strings in exactly the order writeToParcel writes them; adding,
             * removing or reordering a field in one place and not the other shifts every later
             * value into the wrong field.
             */
            protected ListBean(Parcel in) {
                id = in.readString();
                user_id = in.readString();
                license_number = in.readString();
                vin = in.readString();
                type = in.readString();
                engine_no = in.readString();
                contacts = in.readString();
                phone = in.readString();
                insurance_period = in.readString();
                vehicle_license_image = in.readString();
                createtime = in.readString();
                maintain_count = in.readString();
                avatar = in.readString();
            }

            /**
             * Used by Android to rebuild single rows and row arrays when they are read back from a
             * Parcel.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            /**
             * Returns 0 because a row holds only strings and no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes every field, including those with no getter such as user_id,
             * vehicle_license_image, createtime and avatar, so they survive the trip and line up
             * with the reading order above.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(user_id);
                dest.writeString(license_number);
                dest.writeString(vin);
                dest.writeString(type);
                dest.writeString(engine_no);
                dest.writeString(contacts);
                dest.writeString(phone);
                dest.writeString(insurance_period);
                dest.writeString(vehicle_license_image);
                dest.writeString(createtime);
                dest.writeString(maintain_count);
                dest.writeString(avatar);
            }

            /**
             * Null becomes an empty string here and in the other getters, so a row rebuilt from a
             * Parcel that carried nulls still reads as empty text.
             */
            public String getId() {
                return id == null ? "" : id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * No getter exists for user_id, vehicle_license_image, createtime or avatar; within
             * this class the values set here are read only by writeToParcel.
             */
            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getLicense_number() {
                return license_number == null ? "" : license_number;
            }

            public void setLicense_number(String license_number) {
                this.license_number = license_number;
            }

            public String getVin() {
                return vin == null ? "" : vin;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }

            public String getType() {
                return type == null ? "" : type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getEngine_no() {
                return engine_no == null ? "" : engine_no;
            }

            public void setEngine_no(String engine_no) {
                this.engine_no = engine_no;
            }

            public String getContacts() {
                return contacts == null ? "" : contacts;
            }

            public void setContacts(String contacts) {
                this.contacts = contacts;
            }

            public String getPhone() {
                return phone == null ? "" : phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getInsurance_period() {
                return insurance_period == null ? "" : insurance_period;
            }

            public void setInsurance_period(String insurance_period) {
                this.insurance_period = insurance_period;
            }

            public void setVehicle_license_image(String vehicle_license_image) {
                this.vehicle_license_image = vehicle_license_image;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getMaintain_count() {
                return maintain_count == null ? "" : maintain_count;
            }

            public void setMaintain_count(String maintain_count) {
                this.maintain_count = maintain_count;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
