/*
 * Title bar widget that inflates common_title_bar_view into itself and keeps references to its
 * left, title, right, centre container and divider views. Every setter changes one of these views
 * and returns the bar for chaining. inflateCenterView replaces the default items with a custom
 * layout, and the centre gravity and padding setters then act on that layout.
 */
package com.android.common.view.title;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.common.R;
import com.android.common.utils.SizeUtils;

/**
 * Title bar: a left item (back arrow by default), a centred title, a right item and a bottom
 * divider. A centre view inflated with {@link #inflateCenterView(int)} replaces all three items.
 * Setters return this bar for chaining.
 */
public class TitleBarView extends FrameLayout implements TitleBuilder {

    private final View mContent;
    private final TextView mTvLeft;
    private final TextView mTvTitle;
    private final TextView mTvRight;
    private final FrameLayout mFlCenter;
    private final View mDivider;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default background applies only when the layout XML didn't set one.
        if (getBackground() == null) {
            setBackgroundResource(R.color.common_title_bg);
        }
        LayoutInflater.from(context).inflate(R.layout.common_title_bar_view, this, true);
        mContent = findViewById(R.id.common_title_content);
        mTvLeft = findViewById(R.id.common_title_left);
        mTvTitle = findViewById(R.id.common_title_main);
        mTvRight = findViewById(R.id.common_title_right);
        mFlCenter = findViewById(R.id.common_title_center);
        mDivider = findViewById(R.id.common_title_divider);
        // Every bar starts with the back arrow on the left item; pass 0 to setLeftTextDrawable to
        // remove it.
        setLeftTextDrawable(R.drawable.common_title_back);
    }

    /**
     * Resource 0 maps to null, which clears that side. Bounds must be set because
     * setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the drawable's own
     * bounds, so it draws nothing without them.
     */
    private Drawable drawable(@DrawableRes int resId) {
        if (resId == 0) {
            return null;
        }
        Drawable drawable = AppCompatResources.getDrawable(getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    @Override
    public TitleBarView setTitleMainText(String text) {
        mTvTitle.setText(text);
        return this;
    }

    public TitleBarView setTitleMainTextMarquee(boolean marquee) {
        // A marquee scrolls only while the view is selected. Turning it off also deselects the
        // view and falls back to an ellipsis at the end.
        mTvTitle.setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // -1 makes the marquee repeat without end.
        mTvTitle.setMarqueeRepeatLimit(-1);
        mTvTitle.setSelected(marquee);
        return this;
    }

    /**
     * Drawables by resource id (0 for none) around the title, {@code padding} dp from the text.
     */
    public TitleBarView setTitleMainTextDrawable(@DrawableRes int left, @DrawableRes int top,
                                                 @DrawableRes int right, @DrawableRes int bottom, int padding) {
        mTvTitle.setCompoundDrawables(drawable(left), drawable(top), drawable(right), drawable(bottom));
        // The gap is given in dp and converted to px here.
        mTvTitle.setCompoundDrawablePadding(SizeUtils.dp2px(padding));
        return this;
    }

    public TitleBarView setTitleMainTextClickListener(OnClickListener listener) {
        mTvTitle.setOnClickListener(listener);
        return this;
    }

    public TitleBarView setLeftText(String text) {
        mTvLeft.setText(text);
        return this;
    }

    public TitleBarView setLeftTextColor(int color) {
        mTvLeft.setTextColor(color);
        return this;
    }

    public TitleBarView setLeftTextBold() {
        mTvLeft.setTypeface(Typeface.DEFAULT_BOLD);
        return this;
    }

    /**
     * @param resId 0 removes the drawable
     */
    public TitleBarView setLeftTextDrawable(@DrawableRes int resId) {
        return setLeftTextDrawable(drawable(resId));
    }

    public TitleBarView setLeftTextDrawable(Drawable drawable) {
        // Bounds are set here too, so drawables passed in directly draw at their intrinsic size.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mTvLeft.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    /**
     * @param size in sp
     */
    public TitleBarView setLeftTextSize(float size) {
        // Uses sp, so the size follows the user's font scale.
        mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public TitleBarView setLeftTextPadding(int left, int top, int right, int bottom) {
        // Padding values are raw px, not dp.
        mTvLeft.setPadding(left, top, right, bottom);
        return this;
    }

    public TitleBarView setLeftVisible(boolean visible) {
        mTvLeft.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBarView setOnLeftTextClickListener(OnClickListener listener) {
        mTvLeft.setOnClickListener(listener);
        return this;
    }

    public TitleBarView setRightText(String text) {
        mTvRight.setText(text);
        return this;
    }

    public TitleBarView setRightTextColor(int color) {
        mTvRight.setTextColor(color);
        return this;
    }

    public TitleBarView setRightTextDrawable(@DrawableRes int resId) {
        // Only a right-side drawable is set; any other compound drawables on this item are
        // cleared.
        mTvRight.setCompoundDrawables(null, null, drawable(resId), null);
        return this;
    }

    public TitleBarView setOnRightTextClickListener(OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
        return this;
    }

    public TitleBarView setDividerVisible(boolean visible) {
        mDivider.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBarView inflateCenterView(@LayoutRes int layoutId) {
        // Any earlier centre view is removed first, so each call replaces the previous one.
        mFlCenter.removeAllViews();
        // Passing the container as parent without attaching keeps the layout's own width and
        // height. The cast below holds because that container is a FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, mFlCenter, false);
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        mFlCenter.addView(view, params);
        mFlCenter.setVisibility(VISIBLE);
        // The left, title and right items are hidden; the divider keeps its state.
        mTvLeft.setVisibility(GONE);
        mTvTitle.setVisibility(GONE);
        mTvRight.setVisibility(GONE);
        return this;
    }

    /**
     * @param padding left and right padding (px) around the centre view
     */
    public TitleBarView inflateCenterView(@LayoutRes int layoutId, int padding) {
        inflateCenterView(layoutId);
        // Only the horizontal padding changes; top and bottom stay as they were.
        mFlCenter.setPadding(padding, mFlCenter.getPaddingTop(), padding, mFlCenter.getPaddingBottom());
        return this;
    }

    /**
     * @param padding left and right padding (px) of the whole bar
     */
    public TitleBarView setOutPadding(int padding) {
        // Pads the content view, so all items move in from both edges.
        mContent.setPadding(padding, mContent.getPaddingTop(), padding, mContent.getPaddingBottom());
        return this;
    }

    /**
     * Puts the centre view at the left instead of the middle.
     */
    public TitleBarView setCenterGravityLeft(boolean left) {
        // Acts only on centre views already added, so call it after inflateCenterView.
        for (int i = 0; i < mFlCenter.getChildCount(); i++) {
            View view = mFlCenter.getChildAt(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.gravity = left ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER;
            view.setLayoutParams(params);
        }
        return this;
    }

    /**
     * @param padding left padding (px) of the centre view when it sits at the left
     */
    public TitleBarView setCenterGravityLeftPadding(int padding) {
        // Only the left padding changes; the other three sides stay as they were.
        mFlCenter.setPadding(padding, mFlCenter.getPaddingTop(), mFlCenter.getPaddingRight(), mFlCenter.getPaddingBottom());
        return this;
    }
}
