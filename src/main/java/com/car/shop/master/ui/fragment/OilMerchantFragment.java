/*
 * Shows a shop's details: its name, a line joining its two phone numbers, its address, a
 * horizontal strip of images and two declaration texts. The shop comes from the fragment arguments
 * and is written into the views once, when the root view is first inflated. initView finds the
 * widgets, initAdapter builds the image list, and initData then fills everything, so the adapter
 * exists before data is handed to it. Tapping an image starts ImgActivity with that image's
 * address and a shared-element transition from the tapped thumbnail.
 */
package com.car.shop.master.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.base.BaseFragment;
import com.android.common.loader.LoaderFactory;
import com.car.shop.master.R;
import com.car.shop.master.bean.OilShopBean;
import com.car.shop.master.ui.ImgActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 油 商家
 */

public class OilMerchantFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private TextView mTvProxy;
    private TextView mTvCompanyName;
    private TextView mTvCompanyPhone;
    private TextView mTvCompanyAddress;
    private TextView mTvProductStatement;
    private TextView mTvLegalNotice;
    private RecyclerView mRvImg;
    private LinearLayout mLlLookFile;

    /**
     * Slot index from the arguments, defaulting to 2, and stored as the root view's tag.
     */
    private int mPosition;
    /**
     * The shop this screen shows; when it is null, every view keeps its layout defaults and the
     * image strip stays empty.
     */
    private OilShopBean.DataBean.ShopBean mShopData;
    private BaseQuickAdapter<String, BaseViewHolder> mImgAdapter;
    /**
     * Starts empty so the adapter has a list to hold before initData supplies the shop's images.
     */
    private List<String> mImgData = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated once and cached, so the shop data is written to the views only on first
        // creation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_oil_merchant, null);
            mRootView.setTag(mPosition);
            initView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These keys must match those written in newInstance.
            mShopData = arguments.getParcelable("oil_merchant_data");
            mPosition = arguments.getInt("oil_merchant_position", 2);
        }
    }

    public static OilMerchantFragment newInstance(int position, OilShopBean.DataBean.ShopBean shopData) {

        Bundle args = new Bundle();
        args.putParcelable("oil_merchant_data", shopData);
        args.putInt("oil_merchant_position", position);
        OilMerchantFragment fragment = new OilMerchantFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    private void initView(View rootView) {
        mTvProxy = rootView.findViewById(R.id.tv_fragment_oil_merchant_proxy);
        mTvCompanyName = rootView.findViewById(R.id.tv_fragment_oil_merchant_company_name);
        mTvCompanyPhone = rootView.findViewById(R.id.tv_fragment_oil_merchant_company_phone);
        mTvCompanyAddress = rootView.findViewById(R.id.tv_fragment_oil_merchant_company_address);
        mRvImg = rootView.findViewById(R.id.rv_fragment_oil_merchant_img);
        mLlLookFile = rootView.findViewById(R.id.ll_fragment_oil_merchant_look_file);
        mLlLookFile.setOnClickListener(this);
        mTvProductStatement = rootView.findViewById(R.id.tv_fragment_oil_merchant_product_statement);
        mTvLegalNotice = rootView.findViewById(R.id.tv_fragment_oil_merchant_legal_notice);
        // Order matters: initData calls setNewData on mImgAdapter, which initAdapter creates.
        initAdapter();
        initData();
    }

    private void initData() {
        if (mShopData != null) {
            mTvCompanyName.setText(mShopData.getName());
            // The two numbers are joined by six spaces, e.g. tel A and phone B become "A      B";
            // a null number prints as the text null.
            mTvCompanyPhone.setText(String.format("%1$s      %2$s", mShopData.getTel(), mShopData.getPhone()));
            mTvCompanyAddress.setText(mShopData.getAddress());

            // mImgData is pointed at the shop's own list, and setNewData hands that list to the
            // adapter in place of the empty one it was built with.
            mImgData = mShopData.getImages();
            mImgAdapter.setNewData(mImgData);

            mTvProductStatement.setText(mShopData.getDeclaration_production());
            mTvLegalNotice.setText(mShopData.getDeclaration_law());
        }
    }

    private void initAdapter() {
        // Horizontal and not reversed, so the images run left to right.
        mRvImg.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mImgAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_merchant_img, mImgData) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                final ImageView imageView = helper.getView(R.id.iv_item_merchant_img);
                LoaderFactory.getLoader().loadNet(imageView, item);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("img_show", item);
                        // The thumbnail is paired with the transition name img so the next screen
                        // can animate from it; the image address travels under img_show.
                        startActivityTranslationEx(ImgActivity.class,bundle,ActivityOptionsCompat.makeSceneTransitionAnimation(getBaseActivity(), Pair.create(imageView, "img")));
                    }
                });
            }
        };

        mRvImg.setAdapter(mImgAdapter);
    }


}
