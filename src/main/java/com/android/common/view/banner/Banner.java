/*
 * Image carousel. Settings are stored by chained setters and take effect on start(), which builds
 * a fresh pager adapter, the indicator dots and gravity, and begins auto-play. A main-thread
 * Handler reposts mAutoPlay every mDelayTime ms to advance the ViewPager. A page-change listener
 * keeps the dots and the "n/total" text in step with the current page, whether it changed by swipe
 * or by timer. Auto-play stops on detach and on each new start().
 */
package com.android.common.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.R;
import com.android.common.loader.GlideLoader;
import com.android.common.loader.Options;
import com.android.common.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of images with a dot indicator (style 1) or an "n/total" number
 * indicator (style 2), turning pages every delay while it has more than one image.
 */
public class Banner extends FrameLayout {

    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    /**
     * Only this value centres the indicators; any other gravity value places them at the bottom
     * right.
     */
    public static final int CENTER = 6;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final TextView mNumIndicator;
    /**
     * Tied to the main looper, so page turns run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mImages = new ArrayList<>();
    private GlideLoader mImageLoader;
    private Options mOptions;
    private OnBannerListener mListener;
    private int mBannerStyle = CIRCLE_INDICATOR;
    private int mIndicatorGravity = CENTER;
    private int mDelayTime = 2000;

    /**
     * Advances one page with wrap-around: with 3 images on page 2 it goes to (2+1)%3 = 0. It
     * reposts itself only while there is more than one image, so the chain ends on its own
     * otherwise.
     */
    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImages.size());
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_banner, this, true);
        mViewPager = findViewById(R.id.common_banner_pager);
        mIndicator = findViewById(R.id.common_banner_indicator);
        mNumIndicator = findViewById(R.id.common_banner_num_indicator);
        // Every page selection, by swipe or by timer, updates the indicators through this
        // listener.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public Banner setImageLoader(GlideLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /**
     * @param bannerStyle 1 dots, 2 page number
     */
    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    /**
     * @param gravity 6 centred, any other value at the right
     */
    public Banner setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOptions(Options options) {
        mOptions = options;
        return this;
    }

    /**
     * Unlike the other setters, this one takes effect at once. The cast holds because the
     * indicator's parent is this FrameLayout.
     */
    public Banner setIndicatorMarginBottomIfCircle(int marginBottom) {
        ((LayoutParams) mIndicator.getLayoutParams()).bottomMargin = marginBottom;
        mIndicator.requestLayout();
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner setImages(List<String> images) {
        mImages.clear();
        // The caller's list is copied, so later changes to it don't reach the banner.
        mImages.addAll(images);
        return this;
    }

    /**
     * Shows the images set so far and starts turning pages.
     */
    public Banner start() {
        // Clearing any pending turn first keeps repeated start() calls from running two auto-play
        // chains at once.
        stopAutoPlay();
        mViewPager.setAdapter(new ImageAdapter());
        // Both indicators get the same bottom gravity, centred for CENTER and right-aligned
        // otherwise.
        int gravity = Gravity.BOTTOM | (mIndicatorGravity == CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = gravity;
        ((LayoutParams) mNumIndicator.getLayoutParams()).gravity = gravity;
        mIndicator.removeAllViews();
        // Dots, 6 dp square with 3 dp on each side, are built only for the dot style with two or
        // more images. A single image leaves the dot row visible but empty.
        if (mBannerStyle == CIRCLE_INDICATOR && mImages.size() > 1) {
            int size = SizeUtils.dp2px(6);
            for (int i = 0; i < mImages.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = params.rightMargin = size / 2;
                mIndicator.addView(dot, params);
            }
        }
        mIndicator.setVisibility(mBannerStyle == CIRCLE_INDICATOR ? VISIBLE : GONE);
        mNumIndicator.setVisibility(mBannerStyle == NUM_INDICATOR && !mImages.isEmpty() ? VISIBLE : GONE);
        mIndicator.requestLayout();
        // The new adapter begins on the first page, so the first dot and "1/total" are marked.
        updateIndicator(0);
        if (mImages.size() > 1) {
            // The first turn comes one full delay after start.
            mHandler.postDelayed(mAutoPlay, mDelayTime);
        }
        return this;
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending turns are dropped once the view leaves the window, and start() must be called
        // again to resume.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setBackgroundResource(i == position
                    ? R.drawable.common_banner_indicator_selected : R.drawable.common_banner_indicator_unselected);
        }
        // The text is set even when the number indicator is hidden; position 1 of 4 images shows
        // "2/4".
        mNumIndicator.setText((position + 1) + "/" + mImages.size());
    }

    /**
     * A new ImageView is built for each page and removed in destroyItem, so pages hold no state
     * between visits. Without an image loader, pages stay blank but still report clicks.
     */
    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mImageLoader != null) {
                mImageLoader.loadNet(imageView, mImages.get(position), mOptions);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the zero-based position captured when the page was built.
                        mListener.onBannerClick(position);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
