/*
 * Parses a page of repair records grouped by day: data.list holds the day groups (ListBeanX), and
 * each group holds its records (ListBean). A record can be written to and read back from a Parcel,
 * field by field in one fixed order. It can also be built empty and filled through its setters.
 * The record getters turn a null string into an empty one, but the day group's record list is
 * returned without that guard.
 */
package com.car.shop.master.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of repair records, grouped by day. A record travels as a Parcelable and as an EventBus
 * event.
 */
public class MaintainBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBeanX> list;

        /**
         * A missing list gives a new empty list on each call, so adding to that result does not
         * change the bean.
         */
        public List<ListBeanX> getList() {
            return list == null ? new ArrayList<ListBeanX>() : list;
        }

        public static class ListBeanX {

            private String day;
            private List<ListBean> list;

            public String getDay() {
                return day == null ? "" : day;
            }

            public List<ListBean> getList() {
                // Unlike the other list getters, this returns the field as is, so a day with no
                // list in the response yields null and callers must check before iterating.
                return list;
            }

            public static class ListBean implements Parcelable {

                /**
                 * related_service: "0" 保养, "1" 维修, "2" 美容洗车. images: urls joined by ",".
                 */
                private String id;
                private String car_id;
                private String license_number;
                private String contacts;
                private String type;
                private String phone;
                private String content;
                private String images;
                private String maintain_day;
                private String mileage;
                private String related_service;
                private String receivable;
                private String received;
                private String cost;

                /**
                 * Public no-argument constructor for building a record in code and filling it
                 * through the setters before handing it on.
                 */
                public ListBean() {
                }

                /**
                 * Reads the 14 strings in exactly the order writeToParcel writes them, because
                 * Parcel data carries no field names. If a field is added to one method, it must
                 * be added at the same position in the other. For example, if the type line were
                 * dropped here, the value written for type would be read into phone, and each
                 * later field would shift by one.
                 */
                protected ListBean(Parcel in) {
                    id = in.readString();
                    car_id = in.readString();
                    license_number = in.readString();
                    contacts = in.readString();
                    type = in.readString();
                    phone = in.readString();
                    content = in.readString();
                    images = in.readString();
                    maintain_day = in.readString();
                    mileage = in.readString();
                    related_service = in.readString();
                    receivable = in.readString();
                    received = in.readString();
                    cost = in.readString();
                }

                /**
                 * Creator that the Android framework uses to rebuild records from a Parcel, and to
                 * allocate arrays of them through newArray.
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

                @Override
                public int describeContents() {
                    // Returns 0 because a record holds only strings and no file descriptors.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Null strings may be written; Parcel keeps them as null, and the getters turn
                    // them into empty strings after reading.
                    dest.writeString(id);
                    dest.writeString(car_id);
                    dest.writeString(license_number);
                    dest.writeString(contacts);
                    dest.writeString(type);
                    dest.writeString(phone);
                    dest.writeString(content);
                    dest.writeString(images);
                    dest.writeString(maintain_day);
                    dest.writeString(mileage);
                    dest.writeString(related_service);
                    dest.writeString(receivable);
                    dest.writeString(received);
                    dest.writeString(cost);
                }

                /**
                 * Getters return an empty string for a null field, so values can be shown or
                 * compared without null checks; setters store the value as given, null included.
                 */
                public String getId() {
                    return id == null ? "" : id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCar_id() {
                    return car_id == null ? "" : car_id;
                }

                public void setCar_id(String car_id) {
                    this.car_id = car_id;
                }

                public String getLicense_number() {
                    return license_number == null ? "" : license_number;
                }

                public void setLicense_number(String license_number) {
                    this.license_number = license_number;
                }

                public String getContacts() {
                    return contacts == null ? "" : contacts;
                }

                public void setContacts(String contacts) {
                    this.contacts = contacts;
                }

                public String getType() {
                    return type == null ? "" : type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getPhone() {
                    return phone == null ? "" : phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getContent() {
                    return content == null ? "" : content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getImages() {
                    return images == null ? "" : images;
                }

                public void setImages(String images) {
                    this.images = images;
                }

                public String getMaintain_day() {
                    return maintain_day == null ? "" : maintain_day;
                }

                public void setMaintain_day(String maintain_day) {
                    this.maintain_day = maintain_day;
                }

                public String getMileage() {
                    return mileage == null ? "" : mileage;
                }

                public void setMileage(String mileage) {
                    this.mileage = mileage;
                }

                /**
                 * Returns the code as a string such as "1", so callers compare it with equals
                 * against the codes listed above. A missing value comes back as "" and matches
                 * none of them.
                 */
                public String getRelated_service() {
                    return related_service == null ? "" : related_service;
                }

                public void setRelated_service(String related_service) {
                    this.related_service = related_service;
                }

                public String getReceivable() {
                    return receivable == null ? "" : receivable;
                }

                public void setReceivable(String receivable) {
                    this.receivable = receivable;
                }

                public String getReceived() {
                    return received == null ? "" : received;
                }

                public void setReceived(String received) {
                    this.received = received;
                }

                public String getCost() {
                    return cost == null ? "" : cost;
                }

                public void setCost(String cost) {
                    this.cost = cost;
                }
            }
        }
    }
}
