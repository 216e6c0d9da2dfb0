/*
 * Wraps one page of second-hand listings. Each ListBean carries the item, its price text, address,
 * images and seller fields, and implements Parcelable by hand so it can travel between screens.
 * writeToParcel and the Parcel constructor move the same ten fields in the same order, with
 * createtime as a long and the rest as Strings. Every String getter returns "" for null.
 */
package com.car.shop.master.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of second-hand goods. A listing is handed to its details screen as a Parcelable.
 */
public class TransactionBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            // The empty list returned here is new on each call and not stored.
            return list == null ? new ArrayList<ListBean>() : list;
        }

        /**
         * images: urls joined by ","; createtime in milliseconds; shop_* describe the seller.
         */
        public static class ListBean implements Parcelable {

            private String name;
            private String money;
            private String address;
            private String description;
            private String images;
            private long createtime;
            private String shop_name;
            private String shop_phone;
            private String shop_avatar;
            private String shop_credit;

            /**
             * The reads mirror writeToParcel field by field. createtime is read with readLong
             * between images and shop_name, so a write of a different type or position there would
             * corrupt every later field.
             */
            protected ListBean(Parcel in) {
                name = in.readString();
                money = in.readString();
                address = in.readString();
                description = in.readString();
                images = in.readString();
                createtime = in.readLong();
                shop_name = in.readString();
                shop_phone = in.readString();
                shop_avatar = in.readString();
                shop_credit = in.readString();
            }

            /**
             * Android looks up this public static CREATOR to rebuild a listing from a Parcel, for
             * example from Intent extras.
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
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(money);
                dest.writeString(address);
                dest.writeString(description);
                dest.writeString(images);
                // Must stay writeLong, paired with readLong, since createtime is a primitive long.
                dest.writeLong(createtime);
                dest.writeString(shop_name);
                dest.writeString(shop_phone);
                dest.writeString(shop_avatar);
                dest.writeString(shop_credit);
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public String getMoney() {
                return money == null ? "" : money;
            }

            public String getAddress() {
                return address == null ? "" : address;
            }

            public String getDescription() {
                return description == null ? "" : description;
            }

            /**
             * Returns the comma-joined url string, or "" when absent. Splitting "" on "," gives
             * one empty element, so check for empty before splitting.
             */
            public String getImages() {
                return images == null ? "" : images;
            }

            /**
             * A primitive, so 0 when never filled, which would format as the epoch start rather
             * than a real time.
             */
            public long getCreatetime() {
                return createtime;
            }

            public String getShop_name() {
                return shop_name == null ? "" : shop_name;
            }

            public String getShop_phone() {
                return shop_phone == null ? "" : shop_phone;
            }

            public String getShop_avatar() {
                return shop_avatar == null ? "" : shop_avatar;
            }

            public String getShop_credit() {
                return shop_credit == null ? "" : shop_credit;
            }
        }
    }
}
