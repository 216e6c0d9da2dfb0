/*
 * Value object for image-loading settings: placeholder and error drawable ids, a thumbnail scale,
 * a transformation type code, corner type and radius, and Glide RequestOptions. It is filled
 * either through the no-argument constructor plus setters or through the nested Builder, whose
 * build copies every builder field into the full constructor. Defaults differ between the two
 * paths: the no-argument constructor sets ids, thumbnail and type to RES_NONE and creates an empty
 * RequestOptions, while the Builder leaves them at 0 and null unless set.
 */
package com.android.common.loader;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

public class Options {

    /**
     * Marker for a value that is not set; the no-argument constructor also stores it in the float
     * thumbnail, giving -1f.
     */
    public static final int RES_NONE = -1;//没有占位图时

    //Transform类型
    public static final int TYPE_CIRCLE = 1; //圆形
    /**
     * Codes for the type field; they are plain ints and nothing here checks that type holds one of
     * them.
     */
    public static final int ROUNDED_CORNERS = 2; //圆角
    public static final int FLOOR_TRANSFORMATION = 3; //首页楼层的拐角
    public static final int BANNER_TRANSFORMATION = 4;//广告栏拐角
    public static final int FLOOR_CHILD_TRANSFORMATION = 5;//首页楼层图标的拐角
    public static final int HOME_BANNER = 6;//首页顶部banner

    //默认缩略图设置为整图的五分之一
    public static final float THUMDNAIL_DETAIL = 0.2f;

    /***
     * 加载中显示的图片
     */
    private int loadingResId;

    /***
     * 加载失败显示的图片
     */
    private int loadErrorResId;

    /**
     * 显示thumbnail的缩略图
     */
    private float thumbnail;

    /**
     * 图片类型
     */
    private int type;

    /**
     * 圆角类型，注意：type类型为ROUNDED_CORNERS时生效
     */
    private CornerType cornerType = CornerType.ALL;

    /**
     * 圆角像素点
     * 注意：所有圆角类型都是生效的
     */
    private int radius = 16;

    /**
     * 自定义
     */
    private RequestOptions requestOptions;

    /**
     * Stores every argument as given without checks; a null cornerType or requestOptions
     * overwrites the field defaults.
     */
    public Options(
            int loadingResId,
            int loadErrorResId,
            float thumbnail,
            int type,
            RequestOptions requestOptions,
            int radius,
            CornerType cornerType) {
        this.loadingResId = loadingResId;
        this.loadErrorResId = loadErrorResId;
        this.thumbnail = thumbnail;
        this.type = type;
        this.requestOptions = requestOptions;
        this.radius = radius;
        this.cornerType = cornerType;
    }

    /**
     * radius and cornerType keep their field initializers, 16 and ALL, on this path.
     */
    public Options() {
        loadingResId = RES_NONE;
        loadErrorResId = RES_NONE;
        thumbnail = RES_NONE;
        type = RES_NONE;
        requestOptions = new RequestOptions();
    }


    public int getLoadingResId() {
        return loadingResId;
    }

    public void setLoadingResId(int loadingResId) {
        this.loadingResId = loadingResId;
    }

    public int getLoadErrorResId() {
        return loadErrorResId;
    }

    public void setLoadErrorResId(int loadErrorResId) {
        this.loadErrorResId = loadErrorResId;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(float thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getType() {
        return type;
    }

    public CornerType getCornerType() {
        return cornerType;
    }

    public void setCornerType(CornerType cornerType) {
        this.cornerType = cornerType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public void setRequestOptions(RequestOptions requestOptions) {
        this.requestOptions = requestOptions;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * 创建者
     */
    public static class Builder {

        /**
         * 加载中显示的图片
         */
        private int loadingResId;

        /**
         * 加载失败显示的图片
         */
        private int loadErrorResId;

        /**
         * 显示thumbnail的缩略图
         */
        private float thumbnail;

        /**
         * 图片类型
         */
        private int type;
        /**
         * 圆角像素点
         */
        private int radius = 16;

        /**
         * 圆角类型
         */
        private CornerType cornerType = CornerType.ALL;

        /**
         * 自定义
         */
        private RequestOptions requestOptions;

        /**
         * Each setter returns this so calls chain, e.g. new
         * Builder().setType(TYPE_CIRCLE).setRadius(8).build().
         */
        public Builder setLoadingResId(@DrawableRes int loadingResId) {
            this.loadingResId = loadingResId;
            return this;
        }

        public Builder setLoadErrorResId(@DrawableRes int loadErrorResId) {
            this.loadErrorResId = loadErrorResId;
            return this;
        }

        public Builder setThumnail(float thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setCornerType(CornerType type) {
            cornerType = type;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * The annotation is only a lint hint; if this is never called, build passes a null
         * RequestOptions on.
         */
        public Builder setRequestOptions(@NonNull RequestOptions requestOptions) {
            this.requestOptions = requestOptions;
            return this;
        }

        /**
         * Makes a fresh Options on each call, so later setter calls on the builder leave instances
         * already built unchanged.
         */
        public Options build() {
            return new Options(loadingResId, loadErrorResId, thumbnail, type, requestOptions, radius, cornerType);
        }
    }
}
