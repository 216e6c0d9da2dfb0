/*
 * Shows one article's paged comment list for a given user and lets the reader like a comment or
 * reply to it. newInstance packs position, article id and user id into arguments that onCreate
 * reads back, onCreateView builds the view once, and loadData fetches the first page. getComments
 * and resolveData append pages to mData and report the next page, page count and total through
 * OnCommentSuccessListener, while checkPage clears the list and jumps to a page. A like changes
 * mData before its request is sent; a reply is added to mData only after the server accepts it,
 * using the row stored in mClickPosition by the reply tap.
 */
package com.car.shop.master.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.common.base.BaseFragment;
import com.android.common.network.base.BaseApiResult;
import com.android.common.utils.LogUtils;
import com.android.common.utils.SizeUtils;
import com.android.common.utils.TimeUtils;
import com.android.common.view.RecyclerDivider;
import com.car.shop.master.R;
import com.car.shop.master.adapter.CommentAdapter;
import com.car.shop.master.bean.CommentBean;
import com.car.shop.master.listener.OnCommentSuccessListener;
import com.car.shop.master.listener.OnReplyClickListener;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.view.ReplyDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class LandlordFragment extends BaseFragment {

    /**
     * Cached root view, kept across onCreateView calls so the list and its loaded pages are not
     * rebuilt.
     */
    private View mRootView;

    private RecyclerView mRvContent;
    private SmartRefreshLayout mSlLoadMore;

    private CommentAdapter mAdapter;

    /**
     * Position from the arguments, stored as the root view's tag.
     */
    private int mPosition;
    private String mArticleId;
    private String mUserId;
    /**
     * Next page to request, starting at 1; resolveData bumps it after each non-empty page and
     * checkPage overwrites it.
     */
    private int mPage = 1;
    /**
     * Page count and total comment count from the last non-empty response; mAllMessages also grows
     * by one for each posted reply.
     */
    private int mPages;
    private int mAllMessages;
    /**
     * Backing list shared with the adapter, so adapter positions index straight into it.
     */
    private List<CommentBean.DataBean.CommentsBean> mData = new ArrayList<>();
    /**
     * Reply dialog, created on the first reply tap and reused for every later one.
     */
    private ReplyDialog mDialog;

    /**
     * Index in mData of the comment being replied to, or -1 when no reply is pending; the dialog's
     * dismiss callback resets it.
     */
    private int mClickPosition = -1;

    private OnCommentSuccessListener commentSuccessListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the first call inflates; later calls return the same view with its data and scroll
        // state.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_comment, null);
            mRootView.setTag(mPosition);
            initView();
        }
        return mRootView;
    }

    public void setCommentSuccessListener(OnCommentSuccessListener commentSuccessListener) {
        this.commentSuccessListener = commentSuccessListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match those written by newInstance; with no arguments the ids stay null.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mPosition = bundle.getInt("comment_position");
            mArticleId = bundle.getString("comment_article_id");
            mUserId = bundle.getString("comment_user_id");
        }
    }

    /**
     * Factory that stores the three values under the keys onCreate reads back.
     */
    public static LandlordFragment newInstance(int position, String articleId, String userId) {
        Bundle args = new Bundle();
        args.putInt("comment_position", position);
        args.putString("comment_article_id", articleId);
        args.putString("comment_user_id", userId);
        LandlordFragment fragment = new LandlordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        mRvContent = (RecyclerView) mRootView.findViewById(R.id.rv_fragment_comment_content);
        mSlLoadMore = (SmartRefreshLayout) mRootView.findViewById(R.id.sl_fragment_comment_load_more);
        // Refresh and header are turned off so the layout acts only as a load-more footer; each
        // pull-up fetches page mPage through getComments.
        mSlLoadMore.setEnableOverScrollBounce(false);
        mSlLoadMore.setHeaderHeight(0);
        mSlLoadMore.setEnableRefresh(false);
        mSlLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getComments();
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommentAdapter(mData, false);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against clicks arriving while the list is empty, such as right after
                // checkPage clears it.
                if (null == mData || mData.isEmpty()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.ct_item_comment_title_praise:
                        CommentBean.DataBean.CommentsBean commentsBean = mData.get(position);
                        // A like is applied locally first: flag, thumbed marker and count are set
                        // and the row refreshed before the request; a second tap only shows a
                        // toast. The local count stays raised even if the request fails.
                        if (commentsBean.isPraise()) {
                            showToast("已经点过赞了");
                        } else {
                            commentsBean.setPraise(true);
                            commentsBean.setThumbed(1);
                            commentsBean.setThumbs(commentsBean.getThumbs() + 1);
                            mAdapter.notifyItemChanged(position, commentsBean);
                            commentThumb(commentsBean.getId());
                        }
                        break;
                    case R.id.tv_item_comment_bottom_reply:
                        // The position is kept for postComment, which reads the target comment
                        // only when the user sends.
                        mClickPosition = position;
                        if (null == mDialog) {
                            mDialog = new ReplyDialog(getContext());
                            mDialog.setOnReplyClickListener(new OnReplyClickListener() {
                                @Override
                                public void onDiaLogDis() {
                                    mClickPosition = -1;
                                }

                                @Override
                                public void onClickCamera() {

                                }

                                @Override
                                public void onClickPhoto() {

                                }

                                @Override
                                public void onClickSmile() {

                                }

                                @Override
                                public void onClickSend(@NonNull String content) {
                                    postComment(content);
                                }
                            });
                        }
                        // One dialog and listener serve all rows; mClickPosition alone tells which
                        // row a send targets.
                        mDialog.showDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        mRvContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, 2, SizeUtils.dp2px(16)));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    public void loadData(boolean firstLoad) {
        super.loadData(firstLoad);
        if (firstLoad) {
            getComments();
        } else {
            if (null != commentSuccessListener) {
                commentSuccessListener.onDataSuccess(mPage, mPages, mAllMessages);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void postComment(final String content) {
        // Nothing is sent when no row is chosen or the dialog's dismissal has already reset the
        // position.
        if (-1 == mClickPosition) {
            return;
        }
        // The target is taken at send time: the dialog may be dismissed, clearing mClickPosition,
        // before the response arrives.
        final CommentBean.DataBean.CommentsBean lastCommentsBean = mData.get(mClickPosition);
        // The loading overlay is hidden again in both the success and the error handler.
        getBaseActivity().showLoading();
        // The reply is posted against the target comment's id with type article and this article
        // id; the shared transformer is given FragmentEvent.DESTROY.
        MasterApi.newInstance().getMasterService().postComment(MasterSp.getUserId(),
                lastCommentsBean.getId(), "article", mArticleId
                , content)
                .compose(this.<BaseApiResult>applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseApiResult>() {
                    @Override
                    public void accept(BaseApiResult baseApiResult) throws Exception {
                        getBaseActivity().hideLoading();
                        showToast("评论成功");
                        // On success a local copy of the reply is built and shown instead of
                        // reloading the list.
                        CommentBean.DataBean.CommentsBean commentsBean = new CommentBean.DataBean.CommentsBean();
                        // A reply takes the reply variant of the replied comment's item type
                        int itemType = lastCommentsBean.getItemType();
                        // For example, replying to a plain comment of type 1 yields type 2, while
                        // replying to a reply of type 4 keeps 4, because even types fall through
                        // to the else branch.
                        if (1 == itemType) {
                            commentsBean.setItemType(2);
                        } else if (3 == itemType) {
                            commentsBean.setItemType(4);
                        } else if (5 == itemType) {
                            commentsBean.setItemType(6);
                        } else {
                            commentsBean.setItemType(itemType);
                        }
                        commentsBean.setContent(content);
                        commentsBean.setThumbs(0);
                        // The new reply gets a fixed floor label and the current time formatted as
                        // MM-dd HH:mm.
                        commentsBean.setFloor("1楼");
                        commentsBean.setCreatetime(TimeUtils.millis2String(System.currentTimeMillis(), "MM-dd HH:mm"));
                        commentsBean.setPraise(false);
                        CommentBean.DataBean.CommentsBean.FromUserBean fromUserBean =
                                new CommentBean.DataBean.CommentsBean.FromUserBean();
                        // Author fields come from MasterSp, whose avatar MineFragment saves after
                        // loading the profile.
                        fromUserBean.setAvatar(MasterSp.getUserPhoto());
                        fromUserBean.setShop_name(MasterSp.getShopName());
                        fromUserBean.setId(MasterSp.getUserId());
                        commentsBean.setFrom_user(fromUserBean);

                        CommentBean.DataBean.CommentsBean.ToUserBean toUserBean =
                                new CommentBean.DataBean.CommentsBean.ToUserBean();
                        CommentBean.DataBean.CommentsBean.FromUserBean lastUserBean =
                                lastCommentsBean.getFrom_user();

                        // With no author on the target comment, the reply carries no to_user.
                        if (null != lastUserBean) {
                            toUserBean.setId(lastUserBean.getId());
                            toUserBean.setComment(lastCommentsBean.getContent());
                            toUserBean.setCreatetime(TimeUtils.millis2String(System.currentTimeMillis()));
                            toUserBean.setShop_name(lastUserBean.getShop_name());
                            // The target's own floor, as the server numbered it.
                            toUserBean.setFloor(lastCommentsBean.getFloor());
                            commentsBean.setTo_user(toUserBean);
                        }

                        // Inserted at the top, so every existing row's position shifts by one.
                        mData.add(0, commentsBean);
                        mAdapter.notifyDataSetChanged();

                        // The total goes up by one and is reported with the unchanged page values,
                        // for example 12 becomes 13.
                        mAllMessages++;

                        if (null != commentSuccessListener) {
                            commentSuccessListener.onDataSuccess(mPage, mPages, mAllMessages);
                        }

                        // The dialog closes only on success; on error it stays open.
                        mDialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getBaseActivity().hideLoading();
                        showToast("网络异常，请稍后重试");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void commentThumb(String id) {
        // Both the result and the error are ignored, so the locally applied like stays either way.
        MasterApi.newInstance().getMasterService().commentThumb(MasterSp.getUserId(), id)
                .compose(this.<BaseApiResult>applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseApiResult>() {
                    @Override
                    public void accept(BaseApiResult baseApiResult) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getComments() {
        // Fetches page mPage of this article's comments for mUserId, also passing the id stored in
        // MasterSp.
        MasterApi.newInstance().getMasterService().getComments(MasterSp.getUserId(), mUserId,
                "article", mArticleId, mPage)
                .compose(this.<CommentBean>applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<CommentBean>() {
                    @Override
                    public void accept(CommentBean commentBean) throws Exception {
                        // The footer is stopped on both success and error so load-more can be
                        // triggered again.
                        mSlLoadMore.finishLoadmore();
                        if (null != commentBean) {
                            resolveData(commentBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mSlLoadMore.finishLoadmore();
                    }
                });
    }

    private void resolveData(@NonNull CommentBean commentBean) {
        // Expects getData() and its comment list to be non-null; an empty list means there are no
        // more pages.
        List<CommentBean.DataBean.CommentsBean> commentsBeans = commentBean.getData().getComments();
        if (commentsBeans.isEmpty()) {
            // On an empty page mPage stays put, and the listener hears 0 pages and 0 total only if
            // no total was recorded yet, as for an article with no comments, so an empty page
            // after real ones leaves the counts alone.
            if (null != commentSuccessListener && 0 == mAllMessages) {
                commentSuccessListener.onDataSuccess(mPage, 0, 0);
            }
            return;
        }
        // Advancing only after a page with items keeps mPage as the next page to fetch: once page
        // 1 loads it is 2.
        mPage++;
        for (CommentBean.DataBean.CommentsBean commentsBean : commentsBeans) {
            CommentBean.DataBean.CommentsBean.ToUserBean toUserBean = commentsBean.getTo_user();
            int tabId = commentsBean.getTab_ids();

            // Disabled comments, tab 11 and the rest each get a plain and a reply item type
            int disabledSwitch = commentsBean.getDisabledswitch();
            if (1 == disabledSwitch) {
                if (null == toUserBean) {
                    commentsBean.setItemType(5);
                } else {
                    commentsBean.setItemType(6);
                }
            } else if (11 == tabId) {
                if (null == toUserBean) {
                    commentsBean.setItemType(3);
                } else {
                    commentsBean.setItemType(4);
                }
            } else {
                if (null == toUserBean) {
                    commentsBean.setItemType(1);
                } else {
                    commentsBean.setItemType(2);
                }
            }
            mData.add(commentsBean);
        }
        LogUtils.e("Yan", mData.size());
        if (null != commentSuccessListener) {
            // mPages and mAllMessages are assigned inside the call, so they are stored only when a
            // listener is attached; the mPage reported is already the next page.
            commentSuccessListener.onDataSuccess(mPage, mPages = commentBean.getData().getPages(),
                    mAllMessages = commentBean.getData().getTotal());
        }
        // A full refresh is used after appending the whole page.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the list, shows it empty, then loads the given page, which resolveData appends before
     * advancing mPage past it.
     */
    public void checkPage(int page) {
        mData.clear();
        mAdapter.notifyDataSetChanged();
        this.mPage = page;
        getComments();
    }
}
