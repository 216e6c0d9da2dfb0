/*
 * Parses the agent shop for the user's area and lets its ShopBean, with nested tabs, cross screens
 * as a Parcelable. Parceling writes the strings, then the image list, then the tab list, then the
 * review count, and the Parcel constructor reads them back in that same order. ShopBean and
 * TabsBean have no public constructor, so other code gets them from a parsed response or through
 * CREATOR.
 */
package com.car.shop.master.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent shop for the user's area: data.shop. The shop is handed to the shop's pages as a
 * Parcelable.
 */
public class OilShopBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ShopBean shop;

        public ShopBean getShop() {
            // May be null when the response has no shop, so callers must check before reading its
            // fields.
            return shop;
        }

        /**
         * images: header and merchant pictures; comments: the number of reviews.
         */
        public static class ShopBean implements Parcelable {

            private String id;
            private String name;
            private String phone;
            private String tel;
            private String address;
            private String notice;
            private String avatar;
            private String declaration_production;
            private String declaration_law;
            private List<String> images;
            private List<TabsBean> tabs;
            private int comments;

            /**
             * Field order here must match writeToParcel exactly, since a Parcel stores values
             * without names. Reading images with createStringArrayList and tabs with
             * TabsBean.CREATOR mirrors writeStringList and writeTypedList, and a null list that
             * was written out comes back as null.
             */
            protected ShopBean(Parcel in) {
                id = in.readString();
                name = in.readString();
                phone = in.readString();
                tel = in.readString();
                address = in.readString();
                notice = in.readString();
                avatar = in.readString();
                declaration_production = in.readString();
                declaration_law = in.readString();
                images = in.createStringArrayList();
                tabs = in.createTypedArrayList(TabsBean.CREATOR);
                // Read last because it was written last; reading it before the lists would take
                // list data as the int.
                comments = in.readInt();
            }

            /**
             * Framework hook that rebuilds a ShopBean from a Parcel, or allocates an array of
             * them.
             */
            public static final Creator<ShopBean> CREATOR = new Creator<ShopBean>() {
                @Override
                public ShopBean createFromParcel(Parcel in) {
                    return new ShopBean(in);
                }

                @Override
                public ShopBean[] newArray(int size) {
                    return new ShopBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(name);
                dest.writeString(phone);
                dest.writeString(tel);
                dest.writeString(address);
                dest.writeString(notice);
                dest.writeString(avatar);
                dest.writeString(declaration_production);
                dest.writeString(declaration_law);
                // writeStringList and writeTypedList record a length, or a null marker, before the
                // items, which is how the reader knows where the int after them starts.
                dest.writeStringList(images);
                dest.writeTypedList(tabs);
                dest.writeInt(comments);
            }

            public String getId() {
                return id == null ? "" : id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public String getPhone() {
                return phone == null ? "" : phone;
            }

            public String getTel() {
                return tel == null ? "" : tel;
            }

            public String getAddress() {
                return address == null ? "" : address;
            }

            public String getNotice() {
                return notice == null ? "" : notice;
            }

            public String getAvatar() {
                return avatar == null ? "" : avatar;
            }

            public String getDeclaration_production() {
                return declaration_production == null ? "" : declaration_production;
            }

            public String getDeclaration_law() {
                return declaration_law == null ? "" : declaration_law;
            }

            /**
             * Null-safe like the string getters: a shop sent without images or tabs, or parceled
             * with null lists, yields a new empty list.
             */
            public List<String> getImages() {
                return images == null ? new ArrayList<String>() : images;
            }

            public List<TabsBean> getTabs() {
                return tabs == null ? new ArrayList<TabsBean>() : tabs;
            }

            /**
             * Returns 0 when the response omits the count.
             */
            public int getComments() {
                return comments;
            }

            /**
             * A tab of the shop page holding only a name. It is parceled as a single string so
             * that it can travel inside the shop's typed list.
             */
            public static class TabsBean implements Parcelable {

                private String name;

                protected TabsBean(Parcel in) {
                    name = in.readString();
                }

                public static final Creator<TabsBean> CREATOR = new Creator<TabsBean>() {
                    @Override
                    public TabsBean createFromParcel(Parcel in) {
                        return new TabsBean(in);
                    }

                    @Override
                    public TabsBean[] newArray(int size) {
                        return new TabsBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                }

                public String getName() {
                    return name == null ? "" : name;
                }
            }
        }
    }
}
