// Stand-in for SmartRefreshLayout 1.0.x (library not served here): a FrameLayout around one list that asks its
// OnLoadmoreListener for more when the list is scrolled to its end, or dragged up while already at its end
// (a list shorter than the screen), once until finishLoadmore. It draws no header or footer; pull-to-refresh is
// not offered (the app switches it off everywhere).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnLoadmoreListener mLoadmoreListener;
    private boolean mLoading;
    private View mContent;
    private float mDownY;
    private final int mTouchSlop;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                loadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    /** Refresh is not offered by this stand-in, so there is nothing to switch. */
    public void setEnableRefresh(boolean enable) {
    }

    /** Draws nothing, so there is no bounce to switch. */
    public void setEnableOverScrollBounce(boolean enable) {
    }

    /** Draws no header, so its height does not matter. */
    public void setHeaderHeight(float dp) {
    }

    public void finishLoadmore() {
        mLoading = false;
    }

    public void finishLoadmore(boolean success) {
        mLoading = false;
    }

    /** No refresh is ever started here, so there is none to end. */
    public void finishRefresh() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecyclerView list = findList(this);
        if (list != null) {
            list.removeOnScrollListener(mScrollListener);
            list.addOnScrollListener(mScrollListener);
        }
        mContent = list != null ? list : getChildAt(0);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownY - ev.getY() > mTouchSlop * 3
                && mContent != null && !mContent.canScrollVertically(1)) {
            loadmore();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadmore() {
        if (mLoadmoreListener != null && !mLoading) {
            mLoading = true;
            mLoadmoreListener.onLoadmore(this);
        }
    }
}
