/*
 * Screen for adding a maintenance record to the car passed in the "car_maintain" extra. A header
 * form takes the date, mileage, service type, three amounts and a description, and a three-column
 * grid below it holds up to five photos. Photos go from the album picker through Luban compression
 * to OssHelper upload, and each returned URL is put at the front of mData. mData keeps a trailing
 * "add" placeholder while fewer than five photos are held. On save the form is checked field by
 * field, the values are stored in fields, and the presenter's maintainAdd is called; onMaintainAdd
 * then posts those stored values with the new id over EventBus and closes the screen.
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
import com.android.common.utils.KeyboardUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.ResUtils;
import com.android.common.utils.ScreenUtils;
import com.android.common.utils.SizeUtils;
import com.android.common.utils.TimeUtils;
import com.android.common.view.ExtendEditText;
import com.android.common.view.title.TitleBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.car.shop.master.R;
import com.car.shop.master.bean.AddBean;
import com.car.shop.master.bean.CarFileListBean;
import com.car.shop.master.bean.MaintainSaveBean;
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
 * 新增维修记录
 */
@ActivityOption(reqLogin = true)
public class RecordAddActivity extends BaseMVPActicity<IRecordDetailsContract.View, RecordDetailsPresenter> implements IRecordDetailsContract.View,View.OnClickListener {

	private RecyclerView mRvRecordDetailsContent;
	/**
	 * Grid data: uploaded image URLs, newest first, plus the "add" placeholder while under five;
	 * holds at most five entries.
	 */
	private List<String> mData = new ArrayList<>();
	/**
	 * Fixed service-type labels for the item picker; the picked index, not the label, is what gets
	 * sent and posted.
	 */
	private List<String> mItemData = new ArrayList<>();
	private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
	private View mHeadView;
	private TextView mTvRecordDetailsNumber;
	private TextView mTvRecordDetailsName;
	private TextView mTvRecordDetailsBrand;
	private TextView mTvRecordDetailsPhone;
	private TextView mTvRecordDetailsDate;
	private LinearLayout mLlRecordDetailsChooseDate;
	private TimePickerView mTimePickerView;
	private LinearLayout mLlRecordDetailsKilometer;
	private ExtendEditText mEtRecordDetailsKilometerNumber;
	private TextView mTvRecordDetailsItem;
	private LinearLayout mLlRecordDetailsChooseItem;
	private OptionsPickerView<String> mPvOptions;
	private ExtendEditText mEtRecordDetailsReceivable;
	private ExtendEditText mEtRecordDetailsActualHarvest;
	private ExtendEditText mEtRecordDetailsActualCost;
	private ExtendEditText mEtRecordDetailsActualRepairContent;
	private TextView mTvRecordDetailsActualQuantity;
	private AppCompatButton mBtnRecordDetailsDelete;
	private AppCompatButton mBtnRecordDetailsSave;
	private LinearLayout mLlRecordDetailsBottomLayout;
	/**
	 * Index into mItemData, set only by the item picker; stays 0 if the picker is never used.
	 */
	private int mChooseItemPosition;
	/**
	 * The selection last returned by the album, handed back as checkedList so the picker reopens
	 * with those files ticked.
	 */
	private ArrayList<AlbumFile> mAlbumFiles=new ArrayList<>();
	/**
	 * Side of each square grid cell: screen width minus 48dp, split three ways, e.g. 1080px screen
	 * at density 3 gives (1080 - 144) / 3 = 312px.
	 */
	private final int mImgWeight= (ScreenUtils.getScreenWidth()-SizeUtils.dp2px(48))/3;

	@Override
	public int getContentView() {
		return R.layout.activity_record_details;
	}

	public void initView() {
		TitleBuilder.getTitleBarView(this)
				.setTitleMainText("新增维修记录")
				.setOnLeftTextClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			// The car this record belongs to; initDataToView shows a toast and finishes if it
			// stays null.
			maintainBean = bundle.getParcelable("car_maintain");
		}


		mRvRecordDetailsContent = (RecyclerView) findViewById(R.id.rv_record_details_content);
		// Sentinel entry rendered as the add tile; getOverData and resetData both look for this
		// exact string.
		mData.add("add");
		mItemData.add("保养");
		mItemData.add("维修");
		mItemData.add("美容洗车");

		// Three columns, matching the divide-by-three in mImgWeight.
		mRvRecordDetailsContent.setLayoutManager(new GridLayoutManager(this, 3));
		mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_record_details, mData) {
			@Override
			protected void convert(BaseViewHolder helper, final String item) {
				final ImageView imageView = helper.getView(R.id.iv_item_record_details_img);
				LogUtils.e(imageView.getWidth());
				RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				// Width and height are both forced to mImgWeight so every tile is square.
				layoutParams.width=mImgWeight;
				layoutParams.height=mImgWeight;
				imageView.setLayoutParams(layoutParams);
				// The placeholder gets the add icon with its delete badge hidden; real URLs load
				// from the network with the badge shown.
				if (TextUtils.equals(item, "add")) {
					helper.setImageResource(R.id.iv_item_record_details_img, R.drawable.img_add);
					helper.setGone(R.id.iv_item_record_details_delete, false);
				} else {
					LoaderFactory.getLoader().loadNet(imageView, item);
					helper.setGone(R.id.iv_item_record_details_delete, true);
				}

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.equals(item, "add")) {
							Bundle bundle = new Bundle();
							bundle.putString("img_show", item);
							// Tapping a photo opens it full size with a shared-element transition
							// keyed "img"; tapping the add tile opens the album.
							startActivityTranslationEx(ImgActivity.class, bundle, ActivityOptionsCompat.makeSceneTransitionAnimation(getBaseActivity(), Pair.create(imageView, "img")));
						} else {
							chooseImg();
						}
					}
				});
				// Registers the delete badge so its taps reach the child-click listener below.
				helper.addOnClickListener(R.id.iv_item_record_details_delete);
			}
		};
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				if (mData != null && !mData.isEmpty()) {
					// After removal resetData restores the trailing placeholder, e.g. five URLs
					// minus one leaves four, "add" is appended and the counter reads 4/5.
					mData.remove(position);
					resetData(mData);
				}
			}
		});
		// Header holding the form; it is attached above the photo grid by setHeaderView.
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


		mAdapter.bindToRecyclerView(mRvRecordDetailsContent);
		mAdapter.setHeaderView(mHeadView);
		mRvRecordDetailsContent.setAdapter(mAdapter);
		mBtnRecordDetailsDelete = (AppCompatButton) findViewById(R.id.btn_record_details_delete);
		mBtnRecordDetailsDelete.setOnClickListener(this);

		mBtnRecordDetailsSave = (AppCompatButton) findViewById(R.id.btn_record_details_save);
		mBtnRecordDetailsSave.setOnClickListener(this);

		mLlRecordDetailsBottomLayout = (LinearLayout) findViewById(R.id.ll_record_details_bottom_layout);


		// Enables editing and focus on all five input fields, which setFocusable toggles together.
		setFocusable(true);

		KeyboardUtils.hideSoftInput(this);

		initDataToView();


		// Starts at 0/5 because mData holds only the placeholder.
		mTvRecordDetailsActualQuantity.setText(String.format(Locale.CHINA, "%1$d/5", 0));

		// Add mode: save is shown and delete is hidden.
		mLlRecordDetailsBottomLayout.setVisibility(View.VISIBLE);
		mBtnRecordDetailsDelete.setVisibility(View.GONE);
		mBtnRecordDetailsSave.setVisibility(View.VISIBLE);
	}

	/**
	 * Filled in onClick when save passes validation and read back in onMaintainAdd, so the posted
	 * values are the ones sent with the request.
	 */
	private String date;
	private String mKilometerNumber;
	private String item;
	private String oneMoney;
	private String twoMoney;
	private String threeMoney;
	private String content;
	private CarFileListBean.DataBean.ListBean maintainBean;
	private String imgUrl;

	@Override
	public void onMaintainAdd(boolean isSuccess, AddBean data) {
		if (isSuccess) {
			showToast("添加成功");
			MaintainSaveBean saveBean =new MaintainSaveBean();
			// The record id comes from the server response; the item is posted as the index
			// string, e.g. "1" for the second label.
			saveBean.setId(data.getData().getId());
			saveBean.setDate(date);
			saveBean.setContent(content);
			saveBean.setImgUrl(imgUrl);
			saveBean.setOneMoney(oneMoney);
			saveBean.setTwoMoney(twoMoney);
			saveBean.setThreeMoney(threeMoney);
			saveBean.setItem(String.valueOf(mChooseItemPosition));
			saveBean.setmKilometerNumber(mKilometerNumber);
			saveBean.setListBean(maintainBean);
			EventBus.getDefault().post(saveBean);
			finish();
		}
	}

	@Override
	public void onMaintainDelete(boolean isSuccess, BaseApiResult data) {

	}

	/**
	 * 显示数据集
	 * @param mData 图片地址集合
	 */
	private void resetData(List<String> data) {
		// Appends the placeholder only when there is room and none exists, e.g. ["u1","u2"]
		// becomes ["u1","u2","add"].
		int size = data.size();
		if (size < 5&&!data.contains("add")) {
			data.add(size, "add");
		}
		int overSize = data.size();
		// The counter excludes the placeholder: ["u1","u2","add"] shows 2/5, five URLs without a
		// placeholder show 5/5.
		mTvRecordDetailsActualQuantity.setText(String.format(Locale.CHINA, "%1$d/5", data.contains("add") ? overSize - 1 : overSize));
		mAdapter.notifyDataSetChanged();
	}

	private void initDataToView(){
		// Without a car the record cannot be tied to anything, so the screen closes.
		if (maintainBean==null) {
			showToast("未知错误");
			finish();
		}else{
			mTvRecordDetailsNumber.setText(maintainBean.getLicense_number());
			mTvRecordDetailsName.setText(maintainBean.getContacts());
			mTvRecordDetailsBrand.setText(maintainBean.getType());
			mTvRecordDetailsPhone.setText(maintainBean.getPhone());
			// Date defaults to today in yyyy-MM-dd; the date picker overwrites it in the same
			// format.
			mTvRecordDetailsDate.setText(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd"));
		}
	}


	private void chooseImg() {
		// Multiple choice with the camera allowed and at most five picks, the same cap mData
		// keeps.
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

	private void compressPictures(ArrayList<AlbumFile> albumFiles) {

		// Null or empty input does nothing and shows no loading indicator.
		if (albumFiles != null && !albumFiles.isEmpty()) {
			showLoading();
			List<String> paths = new ArrayList<>(5);
			for (AlbumFile albumFile : albumFiles) {
				paths.add(albumFile.getPath());
			}
			// Luban calls onSuccess once per file; ignoreBy(500) passes files of 500 KB or less
			// through uncompressed.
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
							// Each compressed file is uploaded on its own, and every success or
							// error callback hides the loading indicator.
							OssHelper.upLoad(file, new OssBackLisrener() {
								@Override
								public void onBack(String url) {
									hideLoading();
									// Newest URL goes first; once size exceeds five, index 5 is
									// dropped. With five URLs plus "add", the sixth entry removed
									// is "add"; with five URLs and no placeholder, the oldest URL
									// is removed.
									mData.add(0, url);
									int size=mData.size();
									if (size>5) {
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
		// Save checks fields in form order, and the first empty one shows its toast and breaks out
		// without sending.
		switch (v.getId()) {
			case R.id.btn_record_details_save:
				date = mTvRecordDetailsDate.getText().toString().trim();
				if (TextUtils.isEmpty(date)) {
					showToast("请选择日期");
					break;
				}
				// Unlike the date, the mileage is not trimmed, so whitespace-only input passes the
				// empty check.
				mKilometerNumber = mEtRecordDetailsKilometerNumber.getEditableText().toString().toString();
				if (TextUtils.isEmpty(mKilometerNumber)) {
					showToast("请输入公里数");
					break;
				}
				// Checks the displayed label, but mChooseItemPosition is what gets sent.
				item = mTvRecordDetailsItem.getText().toString();
				if (TextUtils.isEmpty(item)) {
					showToast("请选择项目");
					break;
				}
				oneMoney = mEtRecordDetailsReceivable.getEditableText().toString();
				twoMoney = mEtRecordDetailsActualHarvest.getEditableText().toString();
				threeMoney = mEtRecordDetailsActualCost.getEditableText().toString();

	// All three amounts are required; any empty one blocks the save.
	if (TextUtils.isEmpty(oneMoney)||
					TextUtils.isEmpty(twoMoney)||
					TextUtils.isEmpty(threeMoney)) {
						showToast("请输入金额");
						break;
					}

				content = mEtRecordDetailsActualRepairContent.getEditableText().toString();

				if (TextUtils.isEmpty(content)) {
					showToast("请输入维修内容");
					break;
				}
				// Photos are optional: with none, imgUrl is null.
				List<String> over = getOverData();
				 imgUrl = getImgUrl(over);
				// The car id comes from maintainBean, and the user id comes from MasterSp.
				mPresenter.maintainAdd(
						MasterSp.getUserId(),
						maintainBean.getId(),
						date,
						mKilometerNumber,
						mChooseItemPosition,
						oneMoney,
						twoMoney,
						threeMoney,
						content,
						imgUrl,null);

				break;
			case R.id.ll_record_details_choose_date:
				if (mTimePickerView == null) {
					// Built on first use and reused afterwards; the type flags show year, month
					// and day and hide hour, minute and second.
					mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
						@Override
						public void onTimeSelect(Date date, View v) {
							mTvRecordDetailsDate.setText(TimeUtils.date2String(date, "yyyy-MM-dd"));
						}
					}).setType(new boolean[]{true, true, true, false, false, false})
							.build();
				}
				mTimePickerView.show(mLlRecordDetailsChooseDate);
				break;
			case R.id.ll_record_details_choose_item:
				if (mPvOptions == null) {
					mPvOptions = new OptionsPickerBuilder(RecordAddActivity.this, new OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2, int options3, View v) {
							// options1 is the row in mItemData, so 0 to 2 for the three labels.
							mChooseItemPosition=options1;
							mTvRecordDetailsItem.setText(mItemData.get(options1));
						}
					}).build();
					// Single-column picker: the second and third levels are null.
					mPvOptions.setPicker(mItemData, null, null);
				}
				mPvOptions.show();
				break;
		}
	}

	/**
	 * 以“,”隔开的图片路径集合
	 * @param over 图片集合
	 * @return  以“,”隔开的图片路径集合
	 */
	private String getImgUrl(List<String> over) {
		// Stays null for a null or empty list, so no photos means no image field value.
		String imgUrl=null;
		if (over!=null&&!over.isEmpty()) {
			StringBuilder builder=new StringBuilder();
			for (String s : over) {
				// A trailing comma follows each URL, and the last one is then removed, e.g.
				// ["a","b"] builds "a,b," and returns "a,b".
				builder.append(s).append(",");
			}
			builder.deleteCharAt(builder.lastIndexOf(","));
            imgUrl=builder.toString();
		}
		return imgUrl;
	}

	private List<String> getOverData() {
		// Copies every entry except the "add" placeholder, keeping newest-first order.
		List<String> overUrl=new ArrayList<>();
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
		// Views are built here, after super.onCreate.
		initView();
	}

	@Override
	protected RecordDetailsPresenter createPresenter() {
		// Supplies the presenter behind mPresenter, whose maintainAdd the save button calls.
		return new RecordDetailsPresenter();
	}

	private void setFocusable(boolean change) {
		// For each input, enabled, focusable and focusable-in-touch-mode are set together, so
		// passing false makes the form read-only.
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
