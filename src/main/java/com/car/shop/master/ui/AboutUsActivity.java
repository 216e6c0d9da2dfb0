/*
 * Sets up a screen that needs a logged-in user and shows a title bar with a back action, a contact
 * line with a colored number, fixed footer text, and one tappable link. onCreate runs the base
 * setup and then initView. initView finds and fills the views and ends by calling initPointText,
 * which builds the link and its click handler.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseSubjectActivity;
import com.android.common.utils.ResUtils;
import com.android.common.view.title.TitleBuilder;
import com.android.common.view.web.WebActivity;
import com.android.common.view.web.WebViewOption;
import com.car.shop.master.R;

@ActivityOption(reqLogin = true)
public class AboutUsActivity extends BaseSubjectActivity {

    private TextView mPhone;
    private TextView mAddress;
    private TextView mTvPoint;

    @Override
    public int getContentView() {
        return R.layout.activity_about_us;
    }

    public void initView() {
        // The left title action only closes this screen, returning to whatever opened it.
        TitleBuilder.getTitleBarView(this).setTitleMainText("关于我们").setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhone = findViewById(R.id.phone);
        mAddress = findViewById(R.id.address);
        SpannableString spannableString = new SpannableString("商务合作请联系: 0000-0000000");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColor(R.color.color_0072));
        // Index 9 skips the seven-character label, the colon and the space, so the color starts at
        // the first digit and runs to the end of the string.
        spannableString.setSpan(colorSpan, 9, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPhone.setText(spannableString);
        mAddress.setText("@2019 示例企业");
        mTvPoint = findViewById(R.id.tv_about_us_point);
        initPointText();
    }

    private void initPointText() {
        // A ClickableSpan gets no taps unless the TextView uses LinkMovementMethod, so this line
        // is what makes the link respond.
        mTvPoint.setMovementMethod(LinkMovementMethod.getInstance());
        String point = "《车店大师用户协议和隐私政策》";
        int len = point.length();
        SpannableString spannableString = new SpannableString(point);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColor(R.color.color_0072));
        spannableString.setSpan(colorSpan, 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The color, underline and click spans all cover the same range, 0 to len, so the whole
        // bracketed text looks and acts as one link.
        spannableString.setSpan(underlineSpan, 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewOption option = new WebViewOption();
                option.url = "https://www.example/index/Html/article?article_id=11";
                option.showTitleBar = true;
                option.overrideTitle = false;
                option.title = "用户须知";
                Bundle bundle = new Bundle();
                // WebActivity is given its settings as one parcelable under the key
                // "extra_options", so that key must match what the web screen reads.
                bundle.putParcelable("extra_options", option);
                startActivityEx(WebActivity.class, bundle);
            }
        };
        spannableString.setSpan(clickableSpan, 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvPoint.setText(spannableString);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate because it looks up views that must already be in
        // place.
        initView();
    }
}
