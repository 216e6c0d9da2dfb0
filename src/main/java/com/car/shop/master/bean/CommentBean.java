/*
 * Maps one page of comments, with paging figures, into beans that a multi-type list adapter can
 * show. Each comment names its author, may quote another comment, and carries counters and flags
 * that screens read and change in place through the setters, for example the praise flag and
 * count. String and list getters turn missing values into empty ones, while getData, getFrom_user
 * and getTo_user may return null.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of comments, with the page count and the total number of comments.
 */
public class CommentBean extends BaseApiResult {

    private DataBean data;

    /**
     * Null when the response has no data, so callers check it before reaching getComments.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommentsBean> comments;
        /**
         * Page count and total come straight from the JSON and default to 0 when absent, so a
         * missing value looks the same as an empty result.
         */
        private int pages;
        private int total;

        /**
         * Returns a new empty list on each call when none was sent; items added to that result are
         * not stored.
         */
        public List<CommentsBean> getComments() {
            return comments == null ? new ArrayList<CommentsBean>() : comments;
        }

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        /**
         * to_user is null for a top-level comment and holds the quoted comment for a reply.
         * tab_ids 11 marks an essence comment, disabledswitch 1 a disabled one. thumbed is nonzero
         * once the user has praised it.
         */
        public static class CommentsBean implements MultiItemEntity {

            /**
             * Set by the screens (1 to 6), not part of the JSON.
             */
            private transient int itemType;
            private String id;
            private String content;
            private int thumbs;
            private int thumbed;
            private String floor;
            private String createtime;
            private FromUserBean from_user;
            private ToUserBean to_user;
            private int tab_ids;
            private int disabledswitch;
            private String remark;
            private String commentable_id;
            private String commentable_title;

            /**
             * Returns whatever setItemType stored; a comment parsed from JSON reports 0 until a
             * screen sets a type, because the field is transient and parsing never fills it.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getId() {
                return id == null ? "" : id;
            }

            public String getContent() {
                return content == null ? "" : content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * The praise count is kept apart from the praise flag: setPraise does not touch it, so
             * after praising, a count of 5 becomes 6 only if the caller also calls setThumbs(6).
             */
            public int getThumbs() {
                return thumbs;
            }

            public void setThumbs(int thumbs) {
                this.thumbs = thumbs;
            }

            /**
             * Stores the raw value; isPraise then treats any nonzero number as praised.
             */
            public void setThumbed(int thumbed) {
                this.thumbed = thumbed;
            }

            /**
             * Collapses any nonzero thumbed value to true, so 1 and 2 both read as praised.
             */
            public boolean isPraise() {
                return thumbed != 0;
            }

            /**
             * Writes back only 1 or 0, replacing whatever number the server sent.
             */
            public void setPraise(boolean praise) {
                thumbed = praise ? 1 : 0;
            }

            public String getFloor() {
                return floor == null ? "" : floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public String getCreatetime() {
                return createtime == null ? "" : createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            /**
             * Returns null when the JSON has no from_user, unlike the string getters, so callers
             * reading the author check it first.
             */
            public FromUserBean getFrom_user() {
                return from_user;
            }

            public void setFrom_user(FromUserBean from_user) {
                this.from_user = from_user;
            }

            public ToUserBean getTo_user() {
                return to_user;
            }

            public void setTo_user(ToUserBean to_user) {
                this.to_user = to_user;
            }

            public int getTab_ids() {
                return tab_ids;
            }

            public int getDisabledswitch() {
                return disabledswitch;
            }

            public String getRemark() {
                return remark == null ? "" : remark;
            }

            public String getCommentable_id() {
                return commentable_id == null ? "" : commentable_id;
            }

            public String getCommentable_title() {
                return commentable_title == null ? "" : commentable_title;
            }

            /**
             * Author of the comment; getters give empty strings for missing fields, and the
             * setters let a locally built comment show its author.
             */
            public static class FromUserBean {

                private String id;
                private String shop_name;
                private String avatar;

                public String getId() {
                    return id == null ? "" : id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getShop_name() {
                    return shop_name == null ? "" : shop_name;
                }

                public void setShop_name(String shop_name) {
                    this.shop_name = shop_name;
                }

                public String getAvatar() {
                    return avatar == null ? "" : avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }

            /**
             * The quoted comment a reply answers: its text, time, author's shop name and floor.
             */
            public static class ToUserBean {

                private String id;
                private String comment;
                private String createtime;
                private String shop_name;
                private String floor;

                /**
                 * There is a setter for id but no getter, so within this class the quoted
                 * comment's id can be written but not read back.
                 */
                public void setId(String id) {
                    this.id = id;
                }

                public String getComment() {
                    return comment == null ? "" : comment;
                }

                public void setComment(String comment) {
                    this.comment = comment;
                }

                public String getCreatetime() {
                    return createtime == null ? "" : createtime;
                }

                public void setCreatetime(String createtime) {
                    this.createtime = createtime;
                }

                public String getShop_name() {
                    return shop_name == null ? "" : shop_name;
                }

                public void setShop_name(String shop_name) {
                    this.shop_name = shop_name;
                }

                public String getFloor() {
                    return floor == null ? "" : floor;
                }

                public void setFloor(String floor) {
                    this.floor = floor;
                }
            }
        }
    }
}
