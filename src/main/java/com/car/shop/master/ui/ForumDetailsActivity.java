/*
 * Shows one forum article: the article id comes from the intent extras, the presenter is asked for
 * the article detail and a page-view record, and a successful detail fills the header, the content
 * list, the ad image and a two-tab pager of comment fragments. Video items in the content list
 * play through the shared ListPlayer, which this activity moves between the tapped row's container
 * and a full-screen container as orientation changes. Taps on author, praise, collection, ad and
 * reply all go through one onClick switch, and most of them wait for mData to load. A posted
 * comment comes back through onPostComment and is appended to the comment fragment.
 */
package com.car.shop.master.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseFragment;
import com.android.common.base.BaseMVPActicity;
import com.android.common.loader.LoaderFactory;
import com.android.common.network.base.BaseApiResult;
import com.android.common.utils.TimeUtils;
import com.android.common.view.CircularImageView;
import com.android.common.view.title.TitleBarView;
import com.android.common.view.title.TitleBuilder;
import com.android.common.view.web.WebActivity;
import com.android.common.view.web.WebViewOption;
import com.car.shop.master.R;
import com.car.shop.master.adapter.ForumDetailsAdapter;
import com.car.shop.master.adapter.WebContentAdapter;
import com.car.shop.master.bean.ArticlesBean;
import com.car.shop.master.bean.DetailsBean;
import com.car.shop.master.listener.OnCommentPagerListener;
import com.car.shop.master.listener.OnCommentSuccessListener;
import com.car.shop.master.listener.OnReplyClickListener;
import com.car.shop.master.listener.OnWebContentClickListener;
import com.car.shop.master.mvp.contract.IForumDetailsContract;
import com.car.shop.master.mvp.presenter.ForumDetailsPresenter;
import com.car.shop.master.play.ListPlayer;
import com.car.shop.master.play.OnHandleListener;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.fragment.ForumCommentFragment;
import com.car.shop.master.ui.fragment.LandlordFragment;
import com.car.shop.master.view.ReplyDialog;
import com.car.shop.master.view.tab.SlidingScaleTabLayout;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kk.taurus.playerbase.entity.DataSource;

import java.util.ArrayList;
import java.util.List;

@ActivityOption(reqLogin = true)
public class ForumDetailsActivity extends BaseMVPActicity<IForumDetailsContract.View, ForumDetailsPresenter> implements IForumDetailsContract.View, View.OnClickListener, OnWebContentClickListener {


    private TitleBarView titleBarView;

    private CoordinatorLayout mClLayout;

    private TextView mTvTitle;

    private CircularImageView mIvUserImg;

    private TextView mTvUserName;

    private TextView mTvTime;

    private ImageButton mIbLook;

    private RecyclerView mRvContent;

    private ImageView mIvAdImg;

    private SlidingScaleTabLayout mSlTab;

    private TextView mTvPage;

    private ImageView mIvTabMore;

    private ViewPager mVpContent;

    private ForumDetailsAdapter mPagerAdapter;

    private WebContentAdapter mAdapter;

    /**
     * Starts empty so the adapter can be built in initView before any detail arrives; initData
     * later replaces it with the article's own content list.
     */
    private List<ArticlesBean.ContentListBean> mWebData = new ArrayList<>();

    /**
     * Decor-view system UI flags captured in initView before any full-screen change, so returning
     * to portrait can restore exactly what was there.
     */
    private int mSystemUiVisibility;
    private FrameLayout mPlayerContainer;
    private AppBarLayout mAppBarLayout;

    private ImageView mIvPraise;

    private TextView mTvMsg;

    private TextView mTvSendPost;

    /**
     * Null until onGetArticleDetail succeeds; the title tap and most click cases check it, so taps
     * before loading do nothing.
     */
    private ArticlesBean mData;

    private ReplyDialog mDialog;

    /**
     * Set only when the pager asks for page 0, so it stays null until then and onPostComment
     * checks it before use.
     */
    private ForumCommentFragment commentFragment;

    private LandlordFragment landlordFragment;

    private ImageView mIvCollection;

    /**
     * Seeded from getMarkered in initData and flipped on each collection tap without waiting for a
     * server result.
     */
    private boolean isCollection;

    /**
     * Stays null when the intent carries no extras; when extras exist but lack the "forum_data"
     * key, the fixed default string is used.
     */
    private String mId;

    /**
     * Changed only in onConfigurationChanged, and read by toggleScreen, onBackPressed and the
     * player's group values.
     */
    private boolean isLandScape;

    /**
     * Index of the selected tab, updated by the page listener and passed to addForum so a new
     * comment is placed with that index.
     */
    private int mPagePosition = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_forum_details;
    }

    /**
     * Must run before initData, which writes into every view found here; initAdapter is called
     * last because it needs mRvContent and mAppBarLayout already bound.
     */
    public void initView() {
        titleBarView = TitleBuilder.getTitleBarView(this)
                .setOnLeftTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitleMainTextDrawable(0, 0, R.drawable.icon_comment_go, 0, 10)
                .setTitleMainTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title tap opens the article's section list only after details have
                        // loaded, passing the section title and id.
                        if (mData != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("child_title", mData.getSection_title());
                            bundle.putString("child_tab", mData.getSection_id());
                            startActivityEx(ForumChildActivity.class, bundle);
                        }
                    }
                });
        mTvTitle = (TextView) findViewById(R.id.tv_forum_details_title);
        mIvUserImg = (CircularImageView) findViewById(R.id.iv_forum_details_user_img);
        mTvUserName = (TextView) findViewById(R.id.tv_forum_details_user_name);
        mTvTime = (TextView) findViewById(R.id.tv_forum_details_time);
        mIbLook = (ImageButton) findViewById(R.id.ib_forum_details_look);
        mIbLook.setOnClickListener(this);

        mRvContent = (RecyclerView) findViewById(R.id.rv_tv_forum_details_content);

        mIvAdImg = (ImageView) findViewById(R.id.iv_forum_details_ad_img);
        mIvAdImg.setOnClickListener(this);

        mSlTab = (SlidingScaleTabLayout) findViewById(R.id.sl_forum_details_tab);
        mTvPage = (TextView) findViewById(R.id.tv_forum_details_page);
        mIvTabMore = (ImageView) findViewById(R.id.iv_forum_details_tab_more);
        mIvTabMore.setOnClickListener(this);
        mVpContent = (ViewPager) findViewById(R.id.vp_forum_details_content);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mPlayerContainer = (FrameLayout) findViewById(R.id.listPlayContainer);
        mClLayout = (CoordinatorLayout) findViewById(R.id.cl_forum_details_layout);

        // Read before any orientation change so it holds the portrait flags.
        mSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();

        mTvSendPost = (TextView) findViewById(R.id.tv_forum_details_send_post);
        mTvSendPost.setOnClickListener(this);

        mIvCollection = (ImageView) findViewById(R.id.iv_forum_details_collection);
        mIvCollection.setOnClickListener(this);

        mIvPraise = (ImageView) findViewById(R.id.iv_forum_details_praise);
        mIvPraise.setOnClickListener(this);


        mTvMsg = (TextView) findViewById(R.id.tv_forum_details_msg);


        initAdapter();

    }

    @Override
    public void playItem(BaseViewHolder holder, ArticlesBean.ContentListBean item, int position) {
        // The shared player is re-pointed at the tapped row's layoutContainer before play, so the
        // video appears inside that row; the item's content string becomes the data source.
        ListPlayer.get().setReceiverConfigState(ForumDetailsActivity.this, 2);
        ListPlayer.get().attachContainer((ViewGroup) holder.getView(R.id.layoutContainer));
        ListPlayer.get().play(new DataSource(item.getContent()));
    }

    @Override
    public void clickImg(String url, ImageView view) {
        Bundle bundle = new Bundle();
        bundle.putString("img_show", url);
        // The tapped view is paired with the transition name "img", so ImgActivity animates from
        // it only if its target view uses the same name.
        startActivityTranslationEx(ImgActivity.class, bundle, ActivityOptionsCompat.makeSceneTransitionAnimation(getBaseActivity(), Pair.create(view, "img")));
    }

    @Override
    public void clickUrl(String url) {
        // Builds the options WebActivity reads from the "extra_options" parcelable; the title bar
        // shows the fixed title and the page may not replace it.
        WebViewOption webOption = new WebViewOption();
        webOption.url = url;
        webOption.showTitleBar = true;
        webOption.overrideTitle = false;
        webOption.title = "网页浏览";
        Bundle args = new Bundle();
        args.putParcelable("extra_options", webOption);
        startActivityEx(WebActivity.class, args);
    }

    @Override
    public void onPostComment(boolean isSuccess, BaseApiResult data, String content) {
        // Only success is handled; on failure the dialog stays open and no message is shown. The
        // dialog is dismissed only when commentFragment exists.
        if (isSuccess) {
            showToast("评论成功");
            if (commentFragment != null) {
                commentFragment.addForum(mPagePosition, content);
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void onGetArticleDetail(boolean isSuccess, DetailsBean data) {
        // A successful result whose detail is null still reaches initData, which shows an error
        // toast and finishes.
        if (isSuccess) {
            mData = data.getData().getDetail();
            initData();
        }
    }

    private void initAdapter() {
        // The adapter gets the app bar and recycler along with the data list; setNewData in
        // initData swaps the list later.
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WebContentAdapter(mWebData, mAppBarLayout, mRvContent);
        mAdapter.setOnPlayClickListener(this);
        mRvContent.setAdapter(mAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The back and full-screen handlers are re-registered on every resume so the player's
        // controls reach this activity; playback resumes only from a playback state, matching the
        // pause in onPause.
        ListPlayer.get().updateGroupValue("controller_top_enable", isLandScape);
        ListPlayer.get().setOnHandleListener(new OnHandleListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onToggleScreen() {
                toggleScreen();
            }
        });
        if (ListPlayer.get().isInPlaybackState()) {
            ListPlayer.get().resume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the whole coordinator layout and title bar are hidden and the player is
        // moved into the full-screen container.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayerContainer.setVisibility(View.VISIBLE);
            mClLayout.setVisibility(View.GONE);
            TitleBuilder.getTitleBarView(this).setVisibility(View.GONE);

            ListPlayer.get().attachContainer(mPlayerContainer, false);
            ListPlayer.get().setReceiverConfigState(ForumDetailsActivity.this, 4);

            // The branches split by API level: on API 12 to 18 (for example 16) only fullscreen
            // and hide-navigation are set; from API 19 (for example 21) IMMERSIVE_STICKY is added;
            // on API 11 and below neither branch runs.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } else {
            mPlayerContainer.setVisibility(View.GONE);
            mClLayout.setVisibility(View.VISIBLE);
            TitleBuilder.getTitleBarView(this).setVisibility(View.VISIBLE);

            // Posted so it runs after the list, now visible again, has been laid out; if the
            // adapter reports no current holder, the player is not re-attached.
            mRvContent.post(new Runnable() {
                @Override
                public void run() {
                    BaseViewHolder viewHolder = mAdapter.getCurrentHolder();
                    if (viewHolder != null) {
                        ListPlayer.get().attachContainer((ViewGroup) viewHolder.getView(R.id.layoutContainer), false);
                        ListPlayer.get().setReceiverConfigState(ForumDetailsActivity.this, 2);
                    }
                }
            });


            // Restores the flags saved in initView; on API 11 and below nothing is restored, just
            // as nothing was changed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = getWindow().getDecorView();
                v.setSystemUiVisibility(mSystemUiVisibility);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(mSystemUiVisibility);
            }
        }
        // Set after both branches so the player's controller sees the new orientation either way.
        ListPlayer.get().updateGroupValue("controller_top_enable", isLandScape);
        ListPlayer.get().updateGroupValue("isLandscape", isLandScape);
    }

    private void toggleScreen() {
        // Only requests the opposite orientation; isLandScape changes later, when
        // onConfigurationChanged delivers the new configuration.
        setRequestedOrientation(isLandScape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 6: player state in which pausing is skipped
        if (ListPlayer.get().getState() != 6) {
            ListPlayer.get().pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached on every start, so the shared player is bound to this activity each time it
        // becomes visible.
        ListPlayer.get().attachActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving; the player's onBack handler
        // also goes through here.
        if (isLandScape) {
            toggleScreen();
        } else {
            super.onBackPressed();
        }
    }

    private void initData() {
        // A null detail ends the screen with a toast, so no later code runs with mData null.
        if (mData == null) {
            showToast("数据异常");
            finish();
        } else {
            titleBarView.setTitleMainText(mData.getSection_title());

            // Any nonzero marker counts as collected; praise uses the same rule with getThumbed.
            isCollection = mData.getMarkered() != 0;
            mTvTitle.setText(mData.getTitle());
            mTvMsg.setText(mData.getComments());

            mIvPraise.setImageResource(mData.getThumbed() == 0 ? R.drawable.icon_not_praise : R.drawable.icon_praise);
            mIvCollection.setImageResource(mData.getMarkered() == 0 ? R.drawable.icon_empty_star : R.drawable.icon_collection);

            ArticlesBean.FromUserBean userBean = mData.getFrom_user();
            // Without a user object the name, time and avatar stay empty. The time text joins the
            // view count and the create time as month-day hour:minute, for example 120 views shown
            // before a time such as 09:30 on its date.
            if (userBean != null) {
                mTvUserName.setText(userBean.getShop_name());
                mTvTime.setText(String.format("%1$s浏览 / %2$s", mData.getPv(), TimeUtils.millis2String(mData.getCreatetime(), "MM-dd HH:mm")));
                LoaderFactory.getLoader().loadNet(mIvUserImg, userBean.getAvatar());
            }
            // The field is replaced by the article's list rather than filled, and the adapter is
            // given the same list.
            mWebData = mData.getContent_list();
            mAdapter.setNewData(mWebData);
            ArticlesBean.AdBean adBean = mData.getAd();
            if (adBean != null) {
                LoaderFactory.getLoader().loadNet(mIvAdImg, adBean.getImage());
            }
            // Position 0 makes a ForumCommentFragment and any other position a LandlordFragment;
            // both report to the same page text, more icon and comment count, so the last fragment
            // to report sets them.
            mPagerAdapter = new ForumDetailsAdapter(getSupportFragmentManager(), new OnCommentPagerListener() {
                @Override
                public Fragment onGetItem(int position) {
                    BaseFragment fragment;
                    if (position == 0) {
                        commentFragment = ForumCommentFragment.newInstance(position, mData.getId(), mData.getUser_id());
                        commentFragment.setCommentSuccessListener(new OnCommentSuccessListener() {
                            @Override
                            public void onDataSuccess(int currentPage, int allPage, int allMessage) {
                                if (allMessage == 0) {
                                    mTvPage.setVisibility(View.GONE);
                                    mIvTabMore.setVisibility(View.GONE);
                                } else {
                                    mTvPage.setVisibility(View.VISIBLE);
                                    mIvTabMore.setVisibility(View.VISIBLE);
                                }
                                // The shown page is currentPage minus one when above 1, and the
                                // total is raised to 1 when it is 0 while currentPage is positive:
                                // 3 and 5 give "2 / 5", 1 and 0 give "1 / 1", 0 and 0 give "0 /
                                // 0".
                                mTvPage.setText(String.format("%1$s / %2$s", currentPage > 1 ? (currentPage - 1) : currentPage, allPage == 0
                                        && currentPage > 0 ? 1 : allPage));
                                mTvMsg.setText(String.valueOf(allMessage));
                            }
                        });
                        fragment = commentFragment;
                    } else {
                        landlordFragment = LandlordFragment.newInstance(position, mData.getId(), mData.getUser_id());
                        landlordFragment.setCommentSuccessListener(new OnCommentSuccessListener() {
                            @Override
                            public void onDataSuccess(int currentPage, int allPage, int allMessage) {
                                if (allMessage == 0) {
                                    mTvPage.setVisibility(View.GONE);
                                    mIvTabMore.setVisibility(View.GONE);
                                } else {
                                    mTvPage.setVisibility(View.VISIBLE);
                                    mIvTabMore.setVisibility(View.VISIBLE);
                                }
                                // Same formula and visibility rule as the comment tab, so both
                                // tabs drive the header alike.
                                mTvPage.setText(String.format("%1$s / %2$s", currentPage > 1 ? (currentPage - 1) : currentPage, allPage == 0
                                        && currentPage > 0 ? 1 : allPage));
                                mTvMsg.setText(String.valueOf(allMessage));
                            }
                        });
                        fragment = landlordFragment;
                    }
                    return fragment;
                }
            });
            mVpContent.setAdapter(mPagerAdapter);
            // Keeps up to two pages on each side alive, so fragments built by the factory, and the
            // references held in commentFragment and landlordFragment, are not dropped on swipe.
            mVpContent.setOffscreenPageLimit(2);
            mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The only page callback used; scroll callbacks are left empty.
                    mPagePosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mSlTab.setViewPager(mVpContent);
            // Selects the first tab explicitly after the tab layout is bound.
            mVpContent.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //打开个人
            case R.id.ib_forum_details_look:
                // Ignored until details with an author have loaded.
                if (mData == null || mData.getFrom_user() == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                // The author's shop name builds the list title, and the article's user id selects
                // whose posts to show.
                bundle.putString("my_forum_title", String.format("%1$s的帖子", mData.getFrom_user().getShop_name()));
                bundle.putString("my_forum_id", mData.getUser_id());
                startActivityEx(MyForumsActivity.class, bundle);
                break;
            case R.id.iv_forum_details_ad_img:
                // Unlike the other cases this does not check mData, so it works before details
                // load.
                startActivityEx(OilShopActivity.class);
                break;
            case R.id.iv_forum_details_praise:
                if (mData != null) {
                    // A second tap only shows a toast; the first sends the thumb request and sets
                    // thumbed to 1 locally, so the icon changes before any server reply.
                    if (mData.getThumbed() != 0) {
                        showToast("已经点过赞了");
                    } else {
                        mPresenter.articleThumb(mData.getId());
                        mData.setThumbed(1);
                        mIvPraise.setImageResource(R.drawable.icon_praise);

                    }
                }
                break;
            case R.id.tv_forum_details_send_post:
                // Created once and reused; the listener is attached only on first creation.
                if (mDialog == null) {
                    mDialog = new ReplyDialog(this);
                    mDialog.setOnReplyClickListener(new OnReplyClickListener() {
                        @Override
                        public void onClickSmile() {

                        }

                        @Override
                        public void onClickCamera() {

                        }

                        @Override
                        public void onClickPhoto() {

                        }

                        @Override
                        public void onClickSend(@NonNull String content) {
                            if (mData != null) {
                                // Posts as the stored user with a null second argument and the
                                // type "article"; the result returns through onPostComment.
                                mPresenter.postComment(MasterSp.getUserId(), null, "article", mData.getId(), content);
                            }
                        }

                        @Override
                        public void onDiaLogDis() {
                        }
                    });
                }
                mDialog.showDialog();
                break;
            case R.id.iv_forum_details_collection:
                // Ignored until details have loaded. The star flips locally before the presenter
                // call, and nothing here reverts it.
                if (mData != null) {
                    // Toggled every tap, so two quick taps send two requests and show the first
                    // state again.
                    isCollection = !isCollection;
                    mIvCollection.setImageResource(isCollection ? R.drawable.icon_collection : R.drawable.icon_empty_star);
                    mPresenter.articleMarkered(mData.getId());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default applies only when extras exist; with no extras mId stays null and is still
        // sent to the presenter.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mId = bundle.getString("forum_data", "10");
        }
        // Views are bound before the requests so the detail callback has views to fill.
        initView();
        mPresenter.getArticleDetail(MasterSp.getUserId(), mId);
        // Sent alongside the detail request, whatever that request's result.
        mPresenter.articlePV(MasterSp.getUserId(), mId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player is destroyed whenever this activity is destroyed.
        ListPlayer.get().destroy();

    }

    @Override
    protected ForumDetailsPresenter createPresenter() {
        // Supplies the presenter this activity uses as mPresenter.
        return new ForumDetailsPresenter();
    }
}
