/*
 * Shows and edits the logged-in user's profile. onCreate copies the staff record passed in the
 * Intent into fields. From then on these fields are the only record of the avatar, area and
 * coordinates, and every save sends all of them through the presenter's updateUserInfo. The avatar
 * path runs album pick, Luban compression, OssHelper upload, then save. The area path fetches the
 * area list, builds a three-level picker and saves on selection.
 */
package com.car.shop.master.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.loader.LoaderFactory;
import com.android.common.utils.ResUtils;
import com.android.common.view.title.TitleBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.car.shop.master.R;
import com.car.shop.master.bean.AllCityBean;
import com.car.shop.master.bean.JsonBean;
import com.car.shop.master.bean.UserBean;
import com.car.shop.master.listener.OssBackLisrener;
import com.car.shop.master.mvp.contract.IUserDataContract;
import com.car.shop.master.mvp.presenter.UserDataPresenter;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.utils.OssHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The user's own data: shop name and phone to read, the avatar (picked from the album, compressed
 * and uploaded) and the shop's area (picked from the area list) to change. Each change is sent at
 * once with the other saved value and the shop's stored coordinates.
 */
@ActivityOption(reqLogin = true)
public class UserDataActivity extends BaseMVPActicity<IUserDataContract.View, UserDataPresenter>
        implements IUserDataContract.View, View.OnClickListener {

    private ImageView mCvUserDataImg;
    private TextView mTvUserDataArea;
    /**
     * These fields are sent together with every update, so changing one keeps the others as last
     * loaded or chosen.
     */
    private String mAvatar;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    /**
     * The coordinates are only read from the Intent and passed back unchanged; nothing on this
     * screen changes them.
     */
    private double mLng;
    private double mLat;

    @Override
    public int getContentView() {
        return R.layout.activity_user_data;
    }

    @Override
    protected UserDataPresenter createPresenter() {
        return new UserDataPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBuilder.getTitleBarView(this).setTitleMainText("个人资料").setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCvUserDataImg = findViewById(R.id.cv_user_data_img);
        mTvUserDataArea = findViewById(R.id.tv_user_data_area);
        findViewById(R.id.rl_user_data_img_layout).setOnClickListener(this);
        findViewById(R.id.rl_user_data_area_layout).setOnClickListener(this);

        // Without the staff record there is nothing to show or send, so the screen closes before
        // any field is read.
        UserBean.DataBean.StaffBean staff = getIntent().getParcelableExtra("user_data");
        if (staff == null) {
            finish();
            return;
        }
        mAvatar = staff.getAvatar();
        mProvince = staff.getProvince();
        mCity = staff.getCity();
        mDistrict = staff.getDistrict();
        mLng = staff.getLng();
        mLat = staff.getLat();
        ((TextView) findViewById(R.id.tv_user_data_shop_name)).setText(staff.getShop_name());
        ((TextView) findViewById(R.id.tv_user_data_phone)).setText(staff.getPhone());
        // An empty avatar leaves the layout's default image in place.
        if (!TextUtils.isEmpty(mAvatar)) {
            LoaderFactory.getLoader().loadNet(mCvUserDataImg, mAvatar);
        }
        showArea();
    }

    /**
     * Joins the non-empty parts with single spaces. For example, province A, an empty city and
     * district C give "A C". With all three empty, the "请选择" prompt is shown instead.
     */
    private void showArea() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{mProvince, mCity, mDistrict}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() == 0 ? "" : " ").append(part);
            }
        }
        mTvUserDataArea.setText(sb.length() == 0 ? "请选择" : sb.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_user_data_img_layout) {
            chooseImg();
        } else if (id == R.id.rl_user_data_area_layout) {
            getAreaList();
        }
    }

    private void chooseImg() {
        // multipleChoice with selectCount(1) caps the pick at one image. The result still arrives
        // as a list, so only its first entry is used.
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(4)
                .selectCount(1)
                .checkedList(null)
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
                        // An empty result means nothing was picked, so no upload starts.
                        if (!result.isEmpty()) {
                            upload(result.get(0).getPath());
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .start();
    }

    // Album → Luban → OssHelper, then the new avatar URL is sent with the saved area.
    private void upload(String path) {
        // The loading view stays up across compression and upload, and each failure callback hides
        // it.
        showLoading();
        // ignoreBy(100) leaves files below Luban's 100 KB threshold uncompressed, and a null
        // target dir leaves the output folder to Luban's default.
        Luban.with(this)
                .load(Collections.singletonList(path))
                .ignoreBy(100)
                .setTargetDir(null)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is uploaded, not the original path.
                        OssHelper.upLoad(file, new OssBackLisrener() {
                            @Override
                            public void onBack(String url) {
                                // The field is set before the save, so later area saves also carry
                                // the new URL.
                                mAvatar = url;
                                LoaderFactory.getLoader().loadNet(mCvUserDataImg, url);
                                // Sends the area and coordinates already held, so of the saved
                                // values only the avatar differs from before.
                                mPresenter.updateUserInfo(MasterSp.getUserId(), mAvatar, mLng, mLat, mProvince, mCity, mDistrict);
                            }

                            @Override
                            public void onError() {
                                // Upload failure and compression failure both hide loading and
                                // show the same toast, and mAvatar keeps its old value.
                                hideLoading();
                                showToast("上传失败");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast("上传失败");
                    }
                }).launch();
    }

    /**
     * CheckResult is suppressed because the Disposable from subscribe is dropped. The stream is
     * composed with ActivityEvent.DESTROY through applySchedulers.
     */
    @SuppressLint("CheckResult")
    private void getAreaList() {
        showLoading();
        // The list is fetched again on each tap of the area row, because nothing is cached between
        // taps.
        MasterApi.newInstance().getMasterService().getAreaList()
                .compose(this.<AllCityBean>applySchedulers(ActivityEvent.DESTROY))
                .subscribe(new Consumer<AllCityBean>() {
                    @Override
                    public void accept(AllCityBean allCityBean) throws Exception {
                        hideLoading();
                        showAreaPicker(allCityBean.getData().getList());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error reaching this consumer ends in the same toast, and no picker
                        // is shown.
                        hideLoading();
                        showToast("无效数据");
                    }
                });
    }

    /**
     * Flattens the provinces into the picker's three parallel lists. For example, one province
     * with two cities, having three and zero districts, gives options1 of size 1, options2 [[c1,
     * c2]] and options3 [[[d1, d2, d3], []]].
     */
    private void showAreaPicker(List<JsonBean> provinces) {
        final List<String> options1 = new ArrayList<>();
        final List<List<String>> options2 = new ArrayList<>();
        final List<List<List<String>>> options3 = new ArrayList<>();
        for (JsonBean province : provinces) {
            options1.add(province.getPickerViewText());
            List<String> cities = new ArrayList<>();
            List<List<String>> areas = new ArrayList<>();
            for (JsonBean.CityBean city : province.getCity()) {
                cities.add(city.getName());
                // Copied into a new list so each city's entry in options3 is a list built here.
                areas.add(new ArrayList<>(city.getArea()));
            }
            options2.add(cities);
            options3.add(areas);
        }
        // With no provinces there is nothing to pick, so no picker is shown and nothing is saved.
        if (options1.isEmpty()) {
            return;
        }
        OptionsPickerView<String> picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1Index, int options2Index, int options3Index, View v) {
                // A level with no entries gives an empty name.
                List<String> cities = options2.get(options1Index);
                // A province with no cities has no district lists either, so an empty list is used
                // instead of indexing into options3.
                List<String> areas = cities.isEmpty() ? Collections.<String>emptyList() : options3.get(options1Index).get(options2Index);
                // The fields change before the save, so showArea and any later avatar save use the
                // new area.
                mProvince = options1.get(options1Index);
                mCity = cities.isEmpty() ? "" : cities.get(options2Index);
                mDistrict = areas.isEmpty() ? "" : areas.get(options3Index);
                showArea();
                // Saved as soon as a selection is made; this screen has no separate confirm step.
                mPresenter.updateUserInfo(MasterSp.getUserId(), mAvatar, mLng, mLat, mProvince, mCity, mDistrict);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // Passing all three lists links the columns: the second and third follow the first
        // column's selection.
        picker.setPicker(options1, options2, options3);
        picker.show();
    }

    /**
     * The save result is not acted on; the screen already shows the new avatar and area.
     */
    @Override
    public void onUpdateUserInfo(boolean success, UserBean bean) {
    }
}
