/*
 * Parses a page of short videos from a network response: data wraps a videos list. Each video is a
 * Parcelable, so a whole list can go through an Intent Bundle and be rebuilt on the other side.
 * Null strings and a null list read back as empty values. The two like fields can be changed in
 * place after a like succeeds.
 */
package com.car.shop.master.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.common.network.base.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of short videos. The videos are handed to the player screen as a Parcelable list.
 */
public class VideoBean extends BaseApiResult {

    /**
     * Has no empty default, so getData can return null and callers must check it before reading
     * videos.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<VideosBean> videos;

        public List<VideosBean> getVideos() {
            // A missing list gives a new empty list on each call, so items added to that result
            // are not kept in the bean.
            return videos == null ? new ArrayList<VideosBean>() : videos;
        }

        /**
         * image is the cover, href the video url; thumbed is above 0 once the user liked it.
         */
        public static class VideosBean implements Parcelable {

            private String id;
            private String name;
            private String image;
            private String href;
            private String shop_name;
            private String avatar;
            private int views;
            private int shares;
            private int thumbs;
            private int thumbed;

            /**
             * Reads the fields in exactly the order writeToParcel writes them: six strings, then
             * four ints. Adding or moving a field means changing both methods in step, or every
             * later value is read from the wrong slot.
             */
            protected VideosBean(Parcel in) {
                id = in.readString();
                name = in.readString();
                image = in.readString();
                href = in.readString();
                shop_name = in.readString();
                avatar = in.readString();
                views = in.readInt();
                shares = in.readInt();
                thumbs = in.readInt();
                thumbed = in.readInt();
            }

            /**
             * Android uses this creator to rebuild VideosBean objects from a parcel, for example
             * in getParcelableArrayList on the receiving screen.
             */
            public static final Creator<VideosBean> CREATOR = new Creator<VideosBean>() {
                @Override
                public VideosBean createFromParcel(Parcel in) {
                    return new VideosBean(in);
                }

                @Override
                public VideosBean[] newArray(int size) {
                    return new VideosBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Returns 0 because the parcel carries no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(name);
                dest.writeString(image);
                dest.writeString(href);
                dest.writeString(shop_name);
                dest.writeString(avatar);
                dest.writeInt(views);
                dest.writeInt(shares);
                dest.writeInt(thumbs);
                dest.writeInt(thumbed);
            }

            /**
             * Each string getter gives an empty string for a missing value, so views can bind the
             * result without null checks.
             */
            public String getId() {
                return id == null ? "" : id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public String getImage() {
                return image == null ? "" : image;
            }

            public String getHref() {
                return href == null ? "" : href;
            }

            public String getShop_name() {
                return shop_name == null ? "" : shop_name;
            }

            public String getAvatar() {
                return avatar == null ? "" : avatar;
            }

            public int getViews() {
                return views;
            }

            public int getShares() {
                return shares;
            }

            public int getThumbs() {
                return thumbs;
            }

            /**
             * Lets the screen raise the like count after a successful like; VideoActivity adds 1
             * to the current count.
             */
            public void setThumbs(int thumbs) {
                this.thumbs = thumbs;
            }

            public int getThumbed() {
                return thumbed;
            }

            /**
             * VideoActivity sets this to 1 after a like, and any value above 0 makes it refuse
             * another like.
             */
            public void setThumbed(int thumbed) {
                this.thumbed = thumbed;
            }
        }
    }
}
