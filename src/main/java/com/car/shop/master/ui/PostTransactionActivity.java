/*
 * Collects a listing form (title, price or a negotiable flag, phone, description) plus up to eight
 * photos, and submits it through the presenter. Photos go from the album picker through Luban
 * compression to an OssHelper upload. Each returned URL is put at the front of mImg, which is the
 * data list of a three-column grid adapter. resetData keeps an "add" placeholder at the end of
 * mImg while there is room, and that placeholder opens the picker. On release, the placeholder is
 * filtered out, the URLs are joined with commas and postHandedGood is called; a successful result
 * closes the screen.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.loader.LoaderFactory;
import com.android.common.network.base.BaseApiResult;
import com.android.common.utils.LogUtils;
import com.android.common.utils.ResUtils;
import com.android.common.utils.ScreenUtils;
import com.android.common.utils.SizeUtils;
import com.android.common.view.ExtendEditText;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.listener.OssBackLisrener;
import com.car.shop.master.mvp.contract.IPostTransactionContract;
import com.car.shop.master.mvp.presenter.PostTransactionPresenter;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.utils.OssHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.ImageMultipleWrapper;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@ActivityOption(reqLogin = true)
public class PostTransactionActivity extends BaseMVPActicity<IPostTransactionContract.View, PostTransactionPresenter> implements IPostTransactionContract.View, View.OnClickListener {

    private AppCompatButton mBtnRelease;
    private ExtendEditText mEtTitle;
    private ExtendEditText mEtMoney;
    private CheckBox mCbNegotiable;
    private ExtendEditText mEtPhone;
    private ExtendEditText mEtContent;
    private RecyclerView mRvImg;

    /**
     * Form values captured on each release tap; they are filled in step by step during validation
     * and become the arguments of postHandedGood.
     */
    private String mTitle;
    private String mMoney;
    /**
     * Price actually sent: the fixed negotiable label when the checkbox is ticked, otherwise the
     * typed amount, or null when nothing was typed.
     */
    private String mOverMoney;
    private String mPhone;
    private String mJobContent;

    private String imgUrl;
    /**
     * Last confirmed album selection, handed back to the picker as its checked list so earlier
     * picks appear preselected; each confirmed pick replaces it as a whole.
     */
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * Side length of each square grid cell: screen width minus 48dp, split three ways. For
     * example, on a 1080px screen at density 3, 48dp is 144px, so each cell is (1080 - 144) / 3 =
     * 312px.
     */
    private final int mImgWeight = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48)) / 3;
    /**
     * Grid data: uploaded URLs with the newest first, then the "add" placeholder while fewer than
     * eight entries exist. The upload callback caps it at eight entries.
     */
    private List<String> mImg = new ArrayList<>();


    @Override
    public int getContentView() {
        return R.layout.activity_post_transaction;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_recruitment_release://发布
                // Checks run in form order and stop at the first empty field, so each tap shows at
                // most one toast.
                mTitle = mEtTitle.getEditableText().toString().trim();
                if (TextUtils.isEmpty(mTitle)) {
                    showToast("请输入标题");
                    return;
                }
                mMoney = mEtMoney.getEditableText().toString();

                // A ticked checkbox takes precedence over any typed amount.
                if (mCbNegotiable.isChecked()) {
                    mOverMoney = "面议";
                } else {
                    if (!TextUtils.isEmpty(mMoney)) {
                        mOverMoney = mMoney;
                    } else {
                        mOverMoney = null;
                    }
                }

                if (TextUtils.isEmpty(mOverMoney)) {
                    showToast("请选择或输入金额");
                    return;
                }

                mPhone = mEtPhone.getEditableText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    showToast("请输入手机号码");
                    return;
                }

                mJobContent = mEtContent.getEditableText().toString().trim();
                if (TextUtils.isEmpty(mJobContent)) {
                    showToast("请输入商品介绍");
                    return;
                }

                // Only uploaded URLs count here, so a grid that holds just the placeholder is
                // rejected.
                List<String> over = getOverData();
                if (over.isEmpty()) {
                    showToast("请先上传图片");
                    return;
                }

                imgUrl = getImgUrl(over);

                if (TextUtils.isEmpty(imgUrl)) {
                    showToast("请先上传图片");
                    return;
                }

                // The user id comes from MasterSp, and the outcome arrives asynchronously in
                // onPostHandedGood.
                mPresenter.postHandedGood(MasterSp.getUserId(), mTitle, mOverMoney, mJobContent, imgUrl, mPhone);
                break;
        }
    }

    @Override
    public void onPostHandedGood(boolean isSuccess, BaseApiResult data) {
        // On failure the screen stays open with the form intact, and nothing is shown from here.
        if (isSuccess) {
            showToast("发布成功");
            finish();
        }
    }

    /**
     * Joins the URLs with commas and then deletes the trailing comma, e.g. [u1, u2] builds
     * "u1,u2," and returns "u1,u2". Returns null for null or empty input, which the caller treats
     * as no images.
     */
    private String getImgUrl(List<String> over) {

        String result = null;

        if (null == over || over.isEmpty()) {
            return result;
        }

        StringBuilder builder = new StringBuilder();

        for (String url : over) {

            builder.append(url).append(",");

        }

        builder.deleteCharAt(builder.lastIndexOf(","));

        result = builder.toString();

        return result;
    }

    /**
     * Copies mImg without the "add" placeholder and keeps its order, so the newest upload stays
     * first.
     */
    private List<String> getOverData() {

        List<String> overUrl = new ArrayList<>();

        for (String mDatum : mImg) {

            if (!TextUtils.equals("add", mDatum)) {
                overUrl.add(mDatum);
            }
        }

        return overUrl;
    }

    @Override
    protected PostTransactionPresenter createPresenter() {
        return new PostTransactionPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The left title text closes the screen without keeping the form.
        TitleBuilder.getTitleBarView(this).setTitleMainText("发布残值交易").setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtTitle = (ExtendEditText) findViewById(R.id.et_activity_post_transaction_title);
        mEtMoney = (ExtendEditText) findViewById(R.id.et_activity_post_transaction_money);
        mCbNegotiable = (CheckBox) findViewById(R.id.cb_activity_post_transaction_negotiable);
        mEtPhone = (ExtendEditText) findViewById(R.id.et_activity_post_transaction_phone);
        mEtContent = (ExtendEditText) findViewById(R.id.et_activity_post_transaction_content);
        mRvImg = (RecyclerView) findViewById(R.id.rv_activity_post_transaction_img);
        mBtnRelease = (AppCompatButton) findViewById(R.id.btn_activity_recruitment_release);
        mBtnRelease.setOnClickListener(this);

        // placeholder item that shows the "add image" button
        mImg.add("add");

        initAdapter();
    }

    private void initAdapter() {
        // Three columns, matching mImgWeight, which divides the usable width by three.
        mRvImg.setLayoutManager(new GridLayoutManager(this, 3));

        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_record_details, mImg) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {

                ImageView imageView = helper.getView(R.id.iv_item_record_details_img);

                LogUtils.e(imageView.getWidth());

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                // Forces every cell to be square at mImgWeight whatever size the item layout
                // declares; the cast requires the image's parent to be a RelativeLayout.
                layoutParams.width = mImgWeight;
                layoutParams.height = mImgWeight;

                imageView.setLayoutParams(layoutParams);

                // The placeholder shows the add icon with the delete button hidden; a real URL is
                // loaded through the shared loader and shows delete.
                if (TextUtils.equals(item, "add")) {
                    helper.setImageResource(R.id.iv_item_record_details_img, R.drawable.icon_post_img);

                    helper.setGone(R.id.iv_item_record_details_delete, false);

                } else {
                    LoaderFactory.getLoader().loadNet(imageView, item);

                    helper.setGone(R.id.iv_item_record_details_delete, true);
                }

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping an uploaded image opens ImgActivity with that URL and a
                        // shared-element transition named "img"; tapping the placeholder opens the
                        // album picker.
                        if (!TextUtils.equals(item, "add")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("img_show", item);
                            startActivityTranslationEx(ImgActivity.class, bundle, ActivityOptionsCompat.makeSceneTransitionAnimation(getBaseActivity(),
                                    Pair.create(imageView, "img")));
                        } else {
                            chooseImg();
                        }
                    }
                });

                // Registers the delete button so its taps reach the child-click listener set
                // below.
                helper.addOnClickListener(R.id.iv_item_record_details_delete);
            }
        };
        // The delete button removes its image; resetData brings the placeholder back.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mImg directly because the adapter was built on this same
                // list; when a full grid of eight drops to seven, resetData appends the
                // placeholder again.
                mImg.remove(position);
                resetData(mImg);
            }
        });

        mRvImg.setAdapter(mAdapter);
    }

    private void chooseImg() {
        // Allows picking up to eight images with the camera enabled, the same cap as the grid.
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(8)
                .checkedList(mAlbumFiles)
                .widget(
                        Widget.newDarkBuilder(getBaseActivity())
                                .title(R.string.choose_image)
                                .statusBarColor(ResUtils.getColor(R.color.color_0072))
                                .navigationBarColor(ResUtils.getColor(R.color.color_0072))
                                .toolBarColor(ResUtils.getColor(R.color.color_0072))
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // A confirmed pick replaces the whole set: the grid is cleared down to the
                        // placeholder, and every chosen file is compressed and uploaded again,
                        // including files uploaded earlier.
                        mAlbumFiles = result;
                        mImg.clear();
                        resetData(mImg);

                        compressPictures(mAlbumFiles);
                    }
                })
                .onCancel(new Action<String>() {
                    // Cancelling leaves both the grid and the previous selection unchanged.
                    @Override
                    public void onAction(@NonNull String result) {

                    }
                })
                .start();
    }

    /**
     * Each compressed file is uploaded on its own and updates the grid in its own callback, so
     * URLs appear in the order their uploads finish.
     */
    private void compressPictures(ArrayList<AlbumFile> albumFiles) {
        if (null == albumFiles || albumFiles.isEmpty()) {
            return;
        }

        // hideLoading is called from each upload callback and from each error callback.
        showLoading();

        List<String> paths = new ArrayList<>(5);

        for (AlbumFile albumFile : albumFiles) {

            paths.add(albumFile.getPath());
        }

        // ignoreBy(500) tells Luban to leave files below about 500 KB uncompressed.
        Luban.with(this)
                .load(paths)
                .ignoreBy(500)
                .setTargetDir(null)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        OssHelper.upLoad(file, new OssBackLisrener() {
                            @Override
                            public void onBack(String url) {

                                // The newest URL goes to the front so the placeholder stays last.
                                // With 7 URLs plus "add", inserting gives 9 entries and removing
                                // index 8 drops "add". With 8 URLs already present, index 8 is the
                                // oldest URL.
                                mImg.add(0, url);

                                int size = mImg.size();

                                if (size > 8) {
                                    mImg.remove(8);
                                }

                                resetData(mImg);
                                hideLoading();
                            }

                            @Override
                            public void onError() {
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                }).launch();
    }

    /**
     * Appends the placeholder only when there are fewer than eight entries and none is present
     * yet, then redraws the whole grid. Every change to mImg after setup passes through here.
     */
    private void resetData(List<String> data) {
        int size = data.size();
        if (size < 8 && !data.contains("add")) {
            data.add(size, "add");
        }
        mAdapter.notifyDataSetChanged();
    }
}
