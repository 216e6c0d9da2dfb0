/*
 * Search bar view that inflates its own layout and reports two events to an OnSearchCallBack. A
 * keyboard search action sends the normalized query, and a tap on the photo icon calls
 * onPhotoCallBack. setPhotoViewGone hides the icon. setSearchInput turns the text field into a
 * plain click target, for screens where tapping the bar should do something other than type.
 */
package com.car.shop.master.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.android.common.view.ExtendEditText;
import com.car.shop.master.R;
import com.car.shop.master.port.OnSearchCallBack;

import java.util.Locale;

public class SearchView extends RelativeLayout {

    private View mRootView;
    private ImageView mIvViewSearchOpenPhoto;
    private OnSearchCallBack onSearchCallBack;
    private ExtendEditText mEtViewSearchInput;

    public void setOnSearchCallBack(OnSearchCallBack onSearchCallBack) {
        this.onSearchCallBack = onSearchCallBack;
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children join this RelativeLayout and the returned
        // mRootView is this view itself.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_layout, this, true);
        mEtViewSearchInput = mRootView.findViewById(R.id.et_view_search_input);
        mIvViewSearchOpenPhoto = mRootView.findViewById(R.id.iv_view_search_open_photo);
        mEtViewSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The query is trimmed and upper-cased with Locale.CHINA before the callback;
                    // for example, " ab12 " becomes "AB12".
                    String text = mEtViewSearchInput.getEditableText().toString().trim().toUpperCase(Locale.CHINA);
                    if (!TextUtils.isEmpty(text)) {
                        if (onSearchCallBack != null) {
                            onSearchCallBack.onSearchSuccessCallBack(text);
                        }
                    } else {
                        // Empty input after trimming shows a toast instead of calling back, so the
                        // callback never gets an empty query.
                        ToastUtil.showShort("请输入内容");
                    }
                }
                // Returns false even after a search, so the editor's default action handling still
                // runs.
                return false;
            }
        });

        mIvViewSearchOpenPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchCallBack != null) {
                    onSearchCallBack.onPhotoCallBack();
                }
            }
        });
    }

    public void setPhotoViewGone(boolean isGone) {
        // true gives GONE, which removes the icon from layout rather than just hiding it.
        mIvViewSearchOpenPhoto.setVisibility(isGone?View.GONE:View.VISIBLE);
    }

    /**
     * With focus disabled, a tap no longer opens the keyboard and goes to the given listener
     * instead. Because the field can't be typed into, the search action above no longer fires.
     */
    public void setSearchInput(OnClickListener onClickListener) {
        mEtViewSearchInput.setFocusableInTouchMode(false);
        mEtViewSearchInput.setFocusable(false);
        mEtViewSearchInput.setOnClickListener(onClickListener);
    }
}
