/*
 * Shows the message screen with a fixed title bar whose left item closes it.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.view.View;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseSubjectActivity;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;

@ActivityOption(reqLogin = true)
public class MyMessageActivity extends BaseSubjectActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_my_message;
    }

    /**
     * Called from onCreate after super.onCreate; sets the title text and makes the left title-bar
     * item finish the activity.
     */
    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("我的消息")
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
