/*
 * Composes a forum post as an ordered list of text and image blocks, then publishes it with a
 * title and a chosen section. Text blocks are written and edited in a PostDialog. mClickPosition
 * tells the dialog's send callback whether to add a new block or to change an existing one. Images
 * are picked with Album, compressed with Luban and uploaded through OssHelper, and each returned
 * URL is added as an "img" block. The section picked in ThemeActivity comes back as an EventBus
 * event that sets mChooseId. Publishing sends mData as JSON, and a successful answer closes the
 * screen.
 */
package com.car.shop.master.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.JsonUtil;
import com.android.common.utils.ResUtils;
import com.android.common.view.title.TitleBuilder;
import com.car.shop.master.R;
import com.car.shop.master.adapter.PostAdapter;
import com.car.shop.master.bean.PostBean;
import com.car.shop.master.bean.ThemeBean;
import com.car.shop.master.listener.OnReplyClickListener;
import com.car.shop.master.listener.OssBackLisrener;
import com.car.shop.master.mvp.contract.IPostPostContract;
import com.car.shop.master.mvp.presenter.PostPostPresenter;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.utils.OssHelper;
import com.car.shop.master.view.PostDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@ActivityOption(reqLogin = true)
public class PostPostActivity extends BaseMVPActicity<IPostPostContract.View, PostPostPresenter> implements IPostPostContract.View, View.OnClickListener {


	private AppCompatEditText mEtPostPostTitle;
	private RecyclerView      mRvPostPostContent;
	private TextView          mTvHint;
	private View              mVPostPostLine;
	private TextView          mTvPostPostChoose;
	private ImageView         mIvPostPostPhoto;
	private ImageView         mIvPostPostVideo;
	private ImageView         mIvPostPostText;
	private RelativeLayout    mRvPostPostBottomLayout;

	/**
	 * Post blocks in display order, shared with the adapter; each holds a type ("text" or "img")
	 * and its content, which is the text or the uploaded URL.
	 */
	private List<PostBean> mData = new ArrayList<>();
	private PostAdapter    mAdapter;
	private PostDialog     mPostDialog;

	/**
	 * -1 means the dialog adds a new text block; any other value is the index of the block the
	 * dialog edits.
	 */
	private int mClickPosition = -1;
	/**
	 * Id of the chosen section; it stays null until a theme event arrives, and publishing is
	 * refused until then.
	 */
	private String mChooseId;

	private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();

	@Override
	public int getContentView() {
		return R.layout.activity_post_post;
	}

	public void initView() {
		TitleBuilder.getTitleBarView(this)
				.setTitleMainText("发布帖子")
				.setRightText("发布")
				.setRightTextColor(ResUtils.getColor(R.color.color_0072))
				.setOnLeftTextClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).setOnRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in this order: section, title, at least one block, then non-empty
				// JSON for the blocks.
				if (TextUtils.isEmpty(mChooseId)){
					showToast("请先选择板块");
				}else {
					String editableText = mEtPostPostTitle.getEditableText().toString().trim();
					if(TextUtils.isEmpty(editableText)){
						showToast("请输入标题");
					}else if (mData.isEmpty()){
						showToast("请输入帖子内容");
					}else {
						String content = JsonUtil.objectToString(mData);
						if (TextUtils.isEmpty(content)){
							showToast("请输入帖子内容");
						}else {
							mPresenter.postArticle(MasterSp.getUserId(),editableText,content,mChooseId);
						}
					}
				}

			}
		});
		mEtPostPostTitle = (AppCompatEditText) findViewById(R.id.et_post_post_title);
		mRvPostPostContent = (RecyclerView) findViewById(R.id.rv_post_post_content);
		mTvHint = (TextView) findViewById(R.id.tv_item_post_hint);
		mVPostPostLine = findViewById(R.id.v_post_post_line);
		mTvPostPostChoose = (TextView) findViewById(R.id.tv_post_post_choose);
		mTvPostPostChoose.setOnClickListener(this);
		mIvPostPostPhoto = (ImageView) findViewById(R.id.iv_post_post_photo);
		mIvPostPostPhoto.setOnClickListener(this);
		mIvPostPostVideo = (ImageView) findViewById(R.id.iv_post_post_video);
		mIvPostPostVideo.setOnClickListener(this);
		mIvPostPostText = (ImageView) findViewById(R.id.iv_post_post_text);
		mIvPostPostText.setOnClickListener(this);
		mRvPostPostBottomLayout = (RelativeLayout) findViewById(R.id.rv_post_post_bottom_layout);
		initAdapter();
	}

	@Override
	public void onPostArticle(boolean isSuccess) {
		if(isSuccess){
			finish();
		}
	}

	/**
	 * Sets up the block list: the delete button removes an image block, and tapping a view-type-1
	 * item opens the dialog to edit its text.
	 */
	private void initAdapter() {
		mRvPostPostContent.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new PostAdapter(mData);
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				int id = view.getId();
				if (id == R.id.iv_item_post_img_delete){
					// After a delete the hint is refreshed, so an empty list shows it again.
					mData.remove(position);
					mAdapter.notifyDataSetChanged();
					createHint();
					goToLast();
				}
			}
		});
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The index is recorded so onClickSend knows which block the dialog is changing.
				mClickPosition = position;
				int itemType = adapter.getItemViewType(position);
				if(1 == itemType){
					// createDialog builds the dialog on first use and shows it, and then the
					// block's current text is put into it.
					createDialog();
					mPostDialog.setContent(mData.get(position).getContent());
				}
			}
		});
		mRvPostPostContent.setAdapter(mAdapter);
		createHint();
	}

	/**
	 * Opens the image picker for a single image, with the camera allowed; the result goes to
	 * compressPictures, and cancelling does nothing.
	 */
	public void chooseImg(){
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
						compressPictures(result);
					}
				})
				.onCancel(new Action<String>(){
					@Override
					public void onAction(@NonNull String result) {
					}
				})
				.start();
	}

	private void compressPictures(ArrayList<AlbumFile> albumFiles) {
		// Returning before showLoading means no loading state is left open when nothing was
		// picked.
		if (albumFiles == null || albumFiles.isEmpty()){
			return;
		}
		showLoading();
		List<String> paths = new ArrayList<>(5);
		for (AlbumFile albumFile : albumFiles){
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
								// Every outcome (upload done, upload failed, compression failed)
								// hides the loading state.
								hideLoading();
								PostBean bean = new PostBean();
								bean.setType("img");
								bean.setContent(url);
								mData.add(bean);
								mAdapter.notifyDataSetChanged();
								createHint();
								goToLast();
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
	 * The dialog is created once and reused; later calls only show it again, so its listener
	 * always reads the current mClickPosition.
	 */
	private void createDialog(){
		if (mPostDialog == null){
			mPostDialog = new PostDialog(this);
			mPostDialog.setOnReplyClickListener(new OnReplyClickListener() {
				@Override
				public void onDiaLogDis() {

				}

				@Override
				public void onClickSend(@NonNull String content) {
					// With a new block, text is added only if it is not empty. With an existing
					// block, non-empty text replaces its content and empty text removes the block.
					// An empty send for a new block changes nothing.
					if(mClickPosition == -1 && !TextUtils.isEmpty(content)){
						PostBean bean = new PostBean();
						bean.setType("text");
						bean.setContent(content);
						mData.add(bean);
						mAdapter.notifyDataSetChanged();
					}else if (!TextUtils.isEmpty(content)){
						PostBean bean = mData.get(mClickPosition);
						bean.setContent(content);
						mAdapter.notifyItemChanged(mClickPosition,bean);
					}else if (mClickPosition != -1){
						mData.remove(mClickPosition);
						mAdapter.notifyDataSetChanged();
					}
					createHint();
					goToLast();
				}

				@Override
				public void onClickCamera() {
					chooseImg();
				}

				@Override
				public void onClickPhoto() {
					chooseImg();
				}

				@Override
				public void onClickSmile() {

				}
			});
		}
		mPostDialog.showDialog();
	}

	/**
	 * The hint shows only while the post has no blocks.
	 */
	private void createHint(){
		mTvHint.setVisibility(mData.isEmpty()?View.VISIBLE:View.GONE);
	}

	private void goToLast(){
		if(!mData.isEmpty()){
			// The guard stops a scroll to index -1 when the list is empty.
			mRvPostPostContent.scrollToPosition(mData.size()-1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_post_post_photo:
				chooseImg();
				break;
			case R.id.iv_post_post_text:
				// The text button always starts a new block, so mClickPosition is cleared first.
				mClickPosition = -1;
				createDialog();
				break;
			// The video button opens the same image picker as the photo button.
			case R.id.iv_post_post_video:
				chooseImg();
				break;
			case R.id.tv_post_post_choose:
				startActivityEx(ThemeActivity.class);
				break;
			default:
				break;
		}
	}

	/**
	 * Delivered on the main thread because it changes a TextView.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getThemeMessage(ThemeBean.DataBean.SectionsBean bean){
		mChooseId = bean.getId();
		mTvPostPostChoose.setText(bean.getTitle());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus rejects registering the same subscriber twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops theme events from reaching a destroyed activity.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected PostPostPresenter createPresenter() {
		return new PostPostPresenter();
	}
}
