/*
 * Callback for a tap on a carousel page, given its zero-based position.
 */
package com.android.common.view.banner;

public interface OnBannerListener {
    void onBannerClick(int position);
}
