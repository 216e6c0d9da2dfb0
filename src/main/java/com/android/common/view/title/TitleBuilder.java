package com.android.common.view.title;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a screen's {@link TitleBarView}; the fluent setters live on TitleBarView.
 */
public interface TitleBuilder {

    TitleBarView setTitleMainText(String text);

    /**
     * The first TitleBarView in the activity's window, or null.
     */
    static TitleBarView getTitleBarView(Activity activity) {
        return getTitleBarView(activity.getWindow().getDecorView());
    }

    /**
     * The first TitleBarView in the view tree under {@code view}, or null.
     */
    static TitleBarView getTitleBarView(View view) {
        if (view instanceof TitleBarView) {
            return (TitleBarView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBarView found = getTitleBarView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
