/*
 * Shows one maintenance record passed in the launching intent, lets the user switch into edit mode
 * from the title bar, and saves or deletes the record through the presenter. initView builds a
 * header of fields and a three-column image grid backed by mData, then initDataToView fills them
 * from the record. The title toggle flips isEdit, which unlocks the text fields, shows the bottom
 * buttons and rebinds the grid. New photos go from chooseImg through compressPictures to an
 * upload, and the returned URL is pushed into mData and recounted by resetData. Save validates the
 * fields into member strings and sends them with the joined image URLs; onMaintainAdd then writes
 * those same strings back into the record, posts it as a sticky EventBus event and finishes, while
 * delete confirms in a dialog and posts a MainDeleteBean.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.loader.LoaderFactory;
import com.android.common.network.base.BaseApiResult;
import com.android.common.utils.LogUtils;
import com.android.common.utils.ResUtils;
import com.android.common.utils.ScreenUtils;
import com.android.common.utils.SizeUtils;
import com.android.common.utils.TimeUtils;
import com.android.common.view.ExtendEditText;
import com.android.common.view.IosPopupDialog;
import com.android.common.view.title.TitleBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.car.shop.master.R;
import com.car.shop.master.bean.AddBean;
import com.car.shop.master.bean.MainDeleteBean;
import com.car.shop.master.bean.MaintainBean;
import com.car.shop.master.listener.OssBackLisrener;
import com.car.shop.master.mvp.contract.IRecordDetailsContract;
import com.car.shop.master.mvp.presenter.RecordDetailsPresenter;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Requires a logged-in user; the record to show arrives as a Parcelable under the "car_maintain"
 * extra.
 */
@ActivityOption(reqLogin = true)
public class RecordDetailsActivity extends BaseMVPActicity<IRecordDetailsContract.View, RecordDetailsPresenter>
        implements IRecordDetailsContract.View, View.OnClickListener {
    private TextView mTvRecordDetailsNumber;
    private TextView mTvRecordDetailsName;
    private TextView mTvRecordDetailsBrand;
    private TextView mTvRecordDetailsPhone;
    private TextView mTvRecordDetailsDate;
    private ExtendEditText mEtRecordDetailsKilometerNumber;
    private TextView mTvRecordDetailsItem;
    private ExtendEditText mEtRecordDetailsReceivable;
    private ExtendEditText mEtRecordDetailsActualHarvest;
    private ExtendEditText mEtRecordDetailsActualCost;
    private ExtendEditText mEtRecordDetailsActualRepairContent;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private RecyclerView mRvRecordDetailsContent;
    /**
     * Backing list of the image grid: uploaded image URLs, plus at most one "add" sentinel that
     * renders as the pick-more tile. resetData keeps the sentinel last and only while there are
     * fewer than five entries.
     */
    private List<String> mData = new ArrayList<>();
    private View mHeadView;
    private TextView mTvRecordDetailsActualQuantity;
    /**
     * Record being viewed; initDataToView finishes the activity when it is null, so later code
     * reads it without checks.
     */
    private MaintainBean.DataBean.ListBeanX.ListBean maintainBean;
    /**
     * Edit mode flag, flipped by the title's right action; the date, item and kilometer rows
     * refuse taps while it is false, and convert reads it to show or hide the delete icons.
     */
    private boolean isEdit = false;
    private TimePickerView mTimePickerView;
    private OptionsPickerView<String> mPvOptions;
    /**
     * Index into mItemData, sent to the presenter as the service code; 0, 1 and 2 line up with the
     * "0", "1" and other related_service values read in initDataToView.
     */
    private int mChooseItemPosition;
    private List<String> mItemData = new ArrayList<>();
    /**
     * Files checked in the last album pick, passed back as the checked list so the picker reopens
     * with them ticked.
     */
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    /**
     * Side length in pixels of each square thumbnail: screen width less 48dp of margins, split
     * over three columns. For example, 1080 px wide at density 3 gives (1080 - 144) / 3 = 312.
     */
    private final int mImgWeight = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48)) / 3;
    private AppCompatButton mBtnRecordDetailsDelete;
    private IosPopupDialog mPopDialog;
    private AppCompatButton mBtnRecordDetailsSave;
    /**
     * These strings are captured in onClick at save time and copied into maintainBean by
     * onMaintainAdd once the server confirms, so the record matches what was sent.
     */
    private String mKilometerNumber;
    private String date;
    private String item;
    private String oneMoney;
    private String twoMoney;
    private String threeMoney;
    private String content;
    private String imgUrl;
    private LinearLayout mLlRecordDetailsBottomLayout;
    private LinearLayout mLlRecordDetailsChooseDate;
    private LinearLayout mLlRecordDetailsKilometer;
    private LinearLayout mLlRecordDetailsChooseItem;

    @Override
    public int getContentView() {
        return R.layout.activity_record_details;
    }

    /**
     * Called from onCreate. The header views must exist before initDataToView runs at the end,
     * because it writes straight into them.
     */
    public void initView() {
        TitleBuilder.getTitleBarView(this)
                .setTitleMainText("维修记录详情")
                .setRightTextDrawable(R.drawable.icon_edit)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the mode toggles field input and the bottom buttons; resetData then
                // rebinds every cell so convert redraws the delete icons for the new isEdit value.
                isEdit = !isEdit;
                setFocusable(isEdit);
                mLlRecordDetailsBottomLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                mBtnRecordDetailsDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                mBtnRecordDetailsSave.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                resetData(mData);
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Left null if the extra is missing, and initDataToView then closes the screen.
            maintainBean = bundle.getParcelable("car_maintain");
        }
        mRvRecordDetailsContent = (RecyclerView) findViewById(R.id.rv_record_details_content);
        // Order matters: the position in this list is the service code, 0 to 2.
        mItemData.add("保养");
        mItemData.add("维修");
        mItemData.add("美容洗车");
        mRvRecordDetailsContent.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_record_details, mData) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                final ImageView imageView = helper.getView(R.id.iv_item_record_details_img);
                LogUtils.e(imageView.getWidth());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = mImgWeight;
                layoutParams.height = mImgWeight;
                imageView.setLayoutParams(layoutParams);
                if (TextUtils.equals(item, "add")) {
                    helper.setImageResource(R.id.iv_item_record_details_img, R.drawable.img_add);
                    helper.setGone(R.id.iv_item_record_details_delete, false);
                } else {
                    LoaderFactory.getLoader().loadNet(imageView, item);
                    helper.setGone(R.id.iv_item_record_details_delete, isEdit);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a real image opens ImgActivity with a shared-element transition
                        // named "img"; tapping the "add" tile opens the album picker.
                        if (!TextUtils.equals(item, "add")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("img_show", item);
                            startActivityTranslationEx(ImgActivity.class, bundle, ActivityOptionsCompat.makeSceneTransitionAnimation(getBaseActivity(), Pair.create((View) imageView, "img")));
                        } else {
                            chooseImg();
                        }
                    }
                });
                // Registers the delete icon so taps on it reach the child-click listener below.
                helper.addOnClickListener(R.id.iv_item_record_details_delete);
            }
        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the tapped entry and lets resetData restore the "add" tile and recount.
                if (mData != null && !mData.isEmpty()) {
                    mData.remove(position);
                    resetData(mData);
                }
            }
        });
        // The form lives in a RecyclerView header, so the form and the image grid scroll as one
        // list.
        mHeadView = getLayoutInflater().inflate(R.layout.layout_header_record_details, null);
        mTvRecordDetailsNumber = (TextView) mHeadView.findViewById(R.id.tv_record_details_number);
        mTvRecordDetailsName = (TextView) mHeadView.findViewById(R.id.tv_record_details_name);
        mTvRecordDetailsBrand = (TextView) mHeadView.findViewById(R.id.tv_record_details_brand);
        mTvRecordDetailsPhone = (TextView) mHeadView.findViewById(R.id.tv_record_details_phone);
        mTvRecordDetailsDate = (TextView) mHeadView.findViewById(R.id.tv_record_details_date);
        mLlRecordDetailsChooseDate = (LinearLayout) mHeadView.findViewById(R.id.ll_record_details_choose_date);
        mLlRecordDetailsChooseDate.setOnClickListener(this);
        mEtRecordDetailsKilometerNumber = (ExtendEditText) mHeadView.findViewById(R.id.et_record_details_kilometer_number);
        mLlRecordDetailsKilometer = (LinearLayout) mHeadView.findViewById(R.id.ll_record_details_kilometer);
        mLlRecordDetailsKilometer.setOnClickListener(this);
        mTvRecordDetailsItem = (TextView) mHeadView.findViewById(R.id.tv_record_details_item);
        mLlRecordDetailsChooseItem = (LinearLayout) mHeadView.findViewById(R.id.ll_record_details_choose_item);
        mLlRecordDetailsChooseItem.setOnClickListener(this);
        mEtRecordDetailsReceivable = (ExtendEditText) mHeadView.findViewById(R.id.et_record_details_receivable);
        mEtRecordDetailsActualHarvest = (ExtendEditText) mHeadView.findViewById(R.id.et_record_details_actual_harvest);
        mEtRecordDetailsActualCost = (ExtendEditText) mHeadView.findViewById(R.id.et_record_details_actual_cost);
        mEtRecordDetailsActualRepairContent = (ExtendEditText) mHeadView.findViewById(R.id.et_record_details_actual_repair_content);
        mTvRecordDetailsActualQuantity = (TextView) mHeadView.findViewById(R.id.tv_record_details_actual_quantity);
        // Binding first gives the adapter its RecyclerView before setHeaderView attaches the form.
        mAdapter.bindToRecyclerView(mRvRecordDetailsContent);
        mAdapter.setHeaderView(mHeadView);
        mRvRecordDetailsContent.setAdapter(mAdapter);
        mBtnRecordDetailsDelete = (AppCompatButton) findViewById(R.id.btn_record_details_delete);
        mBtnRecordDetailsDelete.setOnClickListener(this);
        mBtnRecordDetailsSave = (AppCompatButton) findViewById(R.id.btn_record_details_save);
        mBtnRecordDetailsSave.setOnClickListener(this);
        mLlRecordDetailsBottomLayout = (LinearLayout) findViewById(R.id.ll_record_details_bottom_layout);
        initDataToView();
    }

    /**
     * Appends the "add" sentinel when there are fewer than five entries and none is present, then
     * shows the real image count out of five and rebinds. For example, [a, b] becomes [a, b, add]
     * and the label reads 2/5; five URLs get no sentinel and read 5/5.
     */
    private void resetData(List<String> data) {
        int size = data.size();
        if (size < 5 && !data.contains("add")) {
            data.add(size, "add");
        }
        int overSize = data.size();
        mTvRecordDetailsActualQuantity.setText(String.format(Locale.CHINA, "%1$d/5", data.contains("add") ? overSize - 1 : overSize));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills every field from maintainBean. The service code maps "0" to the first label, "1" to
     * the second and any other value to the third.
     */
    private void initDataToView() {
        if (maintainBean == null) {
            showToast("未知错误");
            finish();
        } else {
            mTvRecordDetailsNumber.setText(maintainBean.getLicense_number());
            mTvRecordDetailsName.setText(maintainBean.getContacts());
            mTvRecordDetailsBrand.setText(maintainBean.getType());
            mTvRecordDetailsPhone.setText(maintainBean.getPhone());
            mTvRecordDetailsDate.setText(maintainBean.getMaintain_day());
            mEtRecordDetailsKilometerNumber.setText(maintainBean.getMileage());
            String service = maintainBean.getRelated_service();
            mTvRecordDetailsItem.setText(TextUtils.equals("0", service) ? "保养" : TextUtils.equals("1", service) ? "维修" : "美容洗车");
            // keep the picker position in step with the shown item
            mChooseItemPosition = TextUtils.equals("0", service) ? 0 : TextUtils.equals("1", service) ? 1 : 2;
            mEtRecordDetailsReceivable.setText(maintainBean.getReceivable());
            mEtRecordDetailsActualHarvest.setText(maintainBean.getReceived());
            mEtRecordDetailsActualCost.setText(maintainBean.getCost());
            mEtRecordDetailsActualRepairContent.setText(maintainBean.getContent());
            resolveImgUrl(maintainBean.getImages());
        }
    }

    /**
     * Splits the stored comma-joined image string into mData. When a comma is present, only
     * non-empty parts starting with "http" are kept; a single value without a comma is added as it
     * is. The count label uses mData.size(), since no "add" sentinel is added here.
     */
    private void resolveImgUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.contains(",")) {
                String[] urls = imgUrl.split(",");
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        mData.add(url);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                mData.add(imgUrl);
                mAdapter.notifyDataSetChanged();
            }
            // Only reached for a non-empty string, so an empty record leaves the label as the
            // layout set it.
            mTvRecordDetailsActualQuantity.setText(String.format(Locale.CHINA, "%1$d/5", mData.size()));
        }
    }

    @Override
    public void onMaintainAdd(boolean isSuccess, AddBean data) {
        if (isSuccess) {
            showToast("修改成功");
            maintainBean.setContent(content);
            maintainBean.setImages(imgUrl);
            maintainBean.setMaintain_day(date);
            maintainBean.setMileage(mKilometerNumber);
            maintainBean.setReceivable(oneMoney);
            maintainBean.setReceived(twoMoney);
            maintainBean.setCost(threeMoney);
            maintainBean.setRelated_service(TextUtils.equals("保养", item) ? "0" : TextUtils.equals("维修", item) ? "1" : "2");
            // Sticky, so a subscriber that registers after this activity finishes still receives
            // the updated record.
            EventBus.getDefault().postSticky(maintainBean);
            finish();
        }
    }

    @Override
    public void onMaintainDelete(boolean isSuccess, BaseApiResult data) {
        if (isSuccess) {
            showToast("删除成功");
            EventBus.getDefault().postSticky(new MainDeleteBean());
            finish();
        }
    }

    /**
     * Opens the album picker allowing up to five images plus the camera. Only files not checked in
     * the previous pick go on to compression and upload.
     */
    private void chooseImg() {
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(2)
                .selectCount(5)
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
                        // Files checked in an earlier pick come back checked and are uploaded
                        // already, so only the new ones are uploaded.
                        ArrayList<AlbumFile> added = new ArrayList<>(result);
                        added.removeAll(mAlbumFiles);
                        // The full result becomes the new checked list for the next time the
                        // picker opens.
                        mAlbumFiles = result;
                        compressPictures(added);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {

                    }
                })
                .start();
    }

    /**
     * Compresses each path with Luban, skipping compression for files under 500 KB, then uploads
     * each result through OssHelper. onSuccess fires once per file, so the upload and the mData
     * insert run per image.
     */
    private void compressPictures(ArrayList<AlbumFile> albumFiles) {
        if (albumFiles != null && !albumFiles.isEmpty()) {
            showLoading();
            List<String> paths = new ArrayList<>(5);
            for (AlbumFile albumFile : albumFiles) {
                paths.add(albumFile.getPath());
            }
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
                                    // The loading indicator is hidden by every per-file callback,
                                    // success or error.
                                    hideLoading();
                                    // New URLs go to the front, and anything past five entries is
                                    // cut. For example, [a, b, c, d, add] plus u gives [u, a, b,
                                    // c, d, add], and removing index 5 drops the sentinel; with
                                    // five URLs, the oldest at index 5 is dropped instead.
                                    mData.add(0, url);
                                    int size = mData.size();
                                    if (size > 5) {
                                        mData.remove(5);
                                    }
                                    resetData(mData);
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
                    })
                    .launch();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_record_details_delete:
                // The confirm dialog is built once and reused; its positive button sends the
                // delete with the user id and record id, and the result returns through
                // onMaintainDelete.
                if (maintainBean != null) {
                    if (mPopDialog == null) {
                        mPopDialog = new IosPopupDialog(this);
                        mPopDialog.setTitle("删除警告").setMessage("删除档案之后无法恢复，请慎重")
                                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setPositiveButton(R.string.delete, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPresenter.maintainDelete(MasterSp.getUserId(), maintainBean.getId());
                                    }
                                });
                    }
                    mPopDialog.show();
                }
                break;
            case R.id.btn_record_details_save:
                // Checks each field in order and stops at the first empty one with a toast, so
                // nothing is sent until all fields are filled.
                date = mTvRecordDetailsDate.getText().toString().trim();
                if (TextUtils.isEmpty(date)) {
                    showToast("请选择日期");
                    return;
                }
                mKilometerNumber = mEtRecordDetailsKilometerNumber.getEditableText().toString().toString();
                if (TextUtils.isEmpty(mKilometerNumber)) {
                    showToast("请输入公里数");
                    return;
                }
                item = mTvRecordDetailsItem.getText().toString();
                if (TextUtils.isEmpty(item)) {
                    showToast("请选择项目");
                    return;
                }
                oneMoney = mEtRecordDetailsReceivable.getEditableText().toString();
                twoMoney = mEtRecordDetailsActualHarvest.getEditableText().toString();
                threeMoney = mEtRecordDetailsActualCost.getEditableText().toString();
                if (TextUtils.isEmpty(oneMoney) || TextUtils.isEmpty(twoMoney) || TextUtils.isEmpty(threeMoney)) {
                    showToast("请输入金额");
                    return;
                }
                content = mEtRecordDetailsActualRepairContent.getEditableText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入维修内容");
                    return;
                }
                // The "add" sentinel is stripped before the URLs are joined; with no images the
                // presenter receives null.
                List<String> over = getOverData();
                imgUrl = getImgUrl(over);
                // Sends the record id, so the existing record is updated; mChooseItemPosition
                // supplies the service code.
                mPresenter.maintainAdd(MasterSp.getUserId(), maintainBean.getCar_id(), date, mKilometerNumber, mChooseItemPosition, oneMoney, twoMoney, threeMoney, content, imgUrl, maintainBean.getId());
                break;
            case R.id.ll_record_details_choose_date:
                if (!isEdit) {
                    showToast("请点击右上角编辑按钮");
                    return;
                }
                if (mTimePickerView == null) {
                    // Built once on first use. The type flags show year, month and day and hide
                    // the time columns, and the chosen date is written as yyyy-MM-dd.
                    mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mTvRecordDetailsDate.setText(TimeUtils.date2String(date, "yyyy-MM-dd"));
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .build();
                }
                mTimePickerView.show(mLlRecordDetailsChooseDate);
                break;
            case R.id.ll_record_details_choose_item:
                if (!isEdit) {
                    showToast("请点击右上角编辑按钮");
                    return;
                }
                if (mPvOptions == null) {
                    // Single-level picker over mItemData; the choice updates both the shown label
                    // and mChooseItemPosition, so the saved code follows the label.
                    mPvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            mChooseItemPosition = options1;
                            mTvRecordDetailsItem.setText(mItemData.get(options1));
                        }
                    }).build();
                    mPvOptions.setPicker(mItemData, null, null);
                }
                mPvOptions.show();
                break;
            case R.id.ll_record_details_kilometer:
                // This row only shows the edit-mode hint; in edit mode the text field itself takes
                // input.
                if (!isEdit) {
                    showToast("请点击右上角编辑按钮");
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins URLs with commas and drops the trailing one, so [u1, u2] yields "u1,u2"; null or empty
     * input yields null.
     */
    private String getImgUrl(List<String> over) {
        String result;
        if (over == null || over.isEmpty()) {
            result = null;
        } else {
            StringBuilder builder = new StringBuilder();
            for (String url : over) {
                builder.append(url).append(",");
            }
            builder.deleteCharAt(builder.lastIndexOf(","));
            result = builder.toString();
        }
        return result;
    }

    /**
     * Returns a copy of mData without the "add" sentinel, leaving the grid's list untouched.
     */
    private List<String> getOverData() {
        List<String> overUrl = new ArrayList<>();
        for (String mDatum : mData) {
            if (!TextUtils.equals("add", mDatum)) {
                overUrl.add(mDatum);
            }
        }
        return overUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate, and its findViewById lookups need the content layout
        // from getContentView in place by then.
        initView();
    }

    @Override
    protected RecordDetailsPresenter createPresenter() {
        return new RecordDetailsPresenter();
    }

    /**
     * Turns editing on or off for the five text fields. enabled, focusable and
     * focusable-in-touch-mode are set together so a field can neither be typed into when locked
     * nor stay unfocusable when unlocked.
     */
    private void setFocusable(boolean change) {
        mEtRecordDetailsKilometerNumber.setEnabled(change);
        mEtRecordDetailsKilometerNumber.setFocusable(change);
        mEtRecordDetailsKilometerNumber.setFocusableInTouchMode(change);
        mEtRecordDetailsReceivable.setEnabled(change);
        mEtRecordDetailsReceivable.setFocusable(change);
        mEtRecordDetailsReceivable.setFocusableInTouchMode(change);
        mEtRecordDetailsActualHarvest.setEnabled(change);
        mEtRecordDetailsActualHarvest.setFocusable(change);
        mEtRecordDetailsActualHarvest.setFocusableInTouchMode(change);
        mEtRecordDetailsActualCost.setEnabled(change);
        mEtRecordDetailsActualCost.setFocusable(change);
        mEtRecordDetailsActualCost.setFocusableInTouchMode(change);
        mEtRecordDetailsActualRepairContent.setEnabled(change);
        mEtRecordDetailsActualRepairContent.setFocusable(change);
        mEtRecordDetailsActualRepairContent.setFocusableInTouchMode(change);
    }

}
