/*
 * Builds a message screen with a bold, left-aligned heading in its title bar and three list rows,
 * each of which opens the same online customer-service web page inside WebActivity. All wiring
 * happens in initView: it configures the title bar on the fragment's view, then gives every row a
 * listener that packs a WebViewOption into a Bundle and starts the activity. There is no presenter
 * and no data loading.
 */
package com.car.shop.master.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.common.base.BaseMVPFragment;
import com.android.common.base.BasePresenter;
import com.android.common.utils.ResUtils;
import com.android.common.utils.SizeUtils;
import com.android.common.view.title.TitleBuilder;
import com.android.common.view.web.WebActivity;
import com.android.common.view.web.WebViewOption;
import com.car.shop.master.R;

/**
 * 消息
 */

public class NewsFragment extends BaseMVPFragment {

    private RelativeLayout mList1;
    private RelativeLayout mList2;
    private RelativeLayout mList3;

    /**
     * Returning null means this screen supplies no presenter to the MVP base class.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_news;
    }

    @Override
    public void initView() {
        // getView() must already return the inflated layout, because the title bar is looked up
        // inside it. The left text is size 18, with no drawable beside it and 16dp converted to
        // pixels as its left padding; the divider under the bar is hidden.
        TitleBuilder.getTitleBarView(getView())
                .setLeftText("消息")
                .setLeftTextColor(ResUtils.getColor(R.color.color_3))
                .setLeftTextBold()
                .setLeftTextDrawable(null)
                .setLeftTextSize(18)
                .setLeftTextPadding(SizeUtils.dp2px(16), 0, 0, 0)
                .setDividerVisible(false);
        mList1 = (RelativeLayout) findViewById(R.id.rl_list1);
        mList2 = (RelativeLayout) findViewById(R.id.rl_list2);
        mList3 = (RelativeLayout) findViewById(R.id.rl_list3);

        // All three rows build identical options, so tapping any of them opens the same page;
        // changing the page means changing it in each listener.
        mList1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewOption violationsOption = new WebViewOption();
                violationsOption.url = "https://chat.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_SYSNUM&source=2";
                // The title bar is shown with the fixed title set below rather than one taken from
                // the page.
                violationsOption.showTitleBar = true;
                violationsOption.overrideTitle = false;
                violationsOption.title = "在线客服";
                Bundle violationsBundle = new Bundle();
                // A new Bundle is built on every tap, carrying the options as a Parcelable under
                // extra_options.
                violationsBundle.putParcelable("extra_options", violationsOption);
                startActivityEx(WebActivity.class, violationsBundle);
            }
        });

        mList2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewOption violationsOption = new WebViewOption();
                violationsOption.url = "https://chat.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_SYSNUM&source=2";
                violationsOption.showTitleBar = true;
                violationsOption.overrideTitle = false;
                violationsOption.title = "在线客服";
                Bundle violationsBundle = new Bundle();
                violationsBundle.putParcelable("extra_options", violationsOption);
                startActivityEx(WebActivity.class, violationsBundle);
            }
        });

        mList3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewOption violationsOption = new WebViewOption();
                violationsOption.url = "https://chat.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_SYSNUM&source=2";
                violationsOption.showTitleBar = true;
                violationsOption.overrideTitle = false;
                violationsOption.title = "在线客服";
                Bundle violationsBundle = new Bundle();
                violationsBundle.putParcelable("extra_options", violationsOption);
                startActivityEx(WebActivity.class, violationsBundle);
            }
        });
    }

    /**
     * An empty Bundle is still attached, so getArguments returns a non-null bundle for this
     * fragment.
     */
    public static NewsFragment newInstance() {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
