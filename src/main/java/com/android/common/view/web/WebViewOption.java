/*
 * Carries the settings a web screen needs through an Intent as a Parcelable: the address to load,
 * whether a title bar is shown, whether the page title may replace the given one, and that given
 * title. The Parcel constructor and writeToParcel must handle the four fields in the same order,
 * and CREATOR rebuilds instances from that stream.
 */
package com.android.common.view.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What {@link WebActivity} shows; passed under the extra "extra_options".
 */
public class WebViewOption implements Parcelable {

    public String url;
    public boolean showTitleBar;
    /**
     * True: the page's own title replaces {@link #title} once it is known.
     */
    public boolean overrideTitle;
    public String title;

    public WebViewOption() {
    }

    /**
     * Reads url, then each flag as one byte where any nonzero value is true, then title; a change
     * here must be mirrored in writeToParcel.
     */
    protected WebViewOption(Parcel in) {
        url = in.readString();
        showTitleBar = in.readByte() != 0;
        overrideTitle = in.readByte() != 0;
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
        dest.writeByte((byte) (overrideTitle ? 1 : 0));
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WebViewOption> CREATOR = new Creator<WebViewOption>() {
        @Override
        public WebViewOption createFromParcel(Parcel in) {
            return new WebViewOption(in);
        }

        @Override
        public WebViewOption[] newArray(int size) {
            return new WebViewOption[size];
        }
    };
}
