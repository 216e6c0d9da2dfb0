/*
 * Holds the version check result in data.version: the download url, an int enforce flag and text
 * content. getDownloadurl and getContent return "" for null, so a missing url reads the same as an
 * empty one.
 */
package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

/**
 * Version check: data.version; an empty downloadurl means no update.
 */
public class UpdateBean extends BaseApiResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private VersionBean version;

        public VersionBean getVersion() {
            return version;
        }

        public static class VersionBean {

            private String downloadurl;
            /**
             * A primitive int, so 0 when the response omits it.
             */
            private int enforce;
            private String content;

            public String getDownloadurl() {
                return downloadurl == null ? "" : downloadurl;
            }

            public int getEnforce() {
                return enforce;
            }

            public String getContent() {
                return content == null ? "" : content;
            }
        }
    }
}
