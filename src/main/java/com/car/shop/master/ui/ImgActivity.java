/*
 * Shows one image loaded from the URL passed in the extras under "img_show"; tapping the image or
 * pressing back calls setAppExit(0, "") on the base class instead of the default back behaviour.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseSubjectActivity;
import com.android.common.loader.LoaderFactory;
import com.car.shop.master.R;

/**
 * 图片展示
 *
 */
@ActivityOption(reqLogin = true)
public class ImgActivity extends BaseSubjectActivity {

    private ImageView mIvActivityImgShow;
    private String mUrl;

    @Override
    public int getContentView() {
        return R.layout.activity_img;
    }

    public void initView() {
        mIvActivityImgShow = (ImageView) findViewById(R.id.iv_activity_img_show);
        mIvActivityImgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // mUrl must already be read from the extras, which is why onCreate reads them before
        // calling initView; with no extras, null is passed to the loader.
        LoaderFactory.getLoader().loadNet(mIvActivityImgShow, mUrl);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("img_show");
        }
        initView();
    }

    @Override
    public void onBackPressed() {
        // Image taps also come through here, so both exits share this one call.
        setAppExit(0, "");
    }
}
