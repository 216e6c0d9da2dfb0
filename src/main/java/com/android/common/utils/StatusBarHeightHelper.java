/*
 * Call it after setContentView, because the layout must already be the first child of the content
 * view; calling it twice adds the padding twice. It does nothing below Lollipop.
 */
package com.android.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Lays the activity out behind a transparent status bar and pads its content view by the
 * status bar's height.
 */
public class StatusBarHeightHelper {

    public static void attachActivity(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The translucent status flag would stop the bar from taking a color, and the system bar
        // backgrounds flag is needed for setStatusBarColor to apply.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN draws content under the status bar and LAYOUT_STABLE keeps the insets
        // steady; the flags already set are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            // Adds to the existing top padding, so the content starts below the bar.
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + getStatusBarHeight(activity),
                    root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the system has no status_bar_height dimen.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
