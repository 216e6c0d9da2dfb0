/*
 * Shows the comments on one article in a list that loads more on scroll, lets the user reply to a
 * comment through a ReplyDialog or give it a thumb, and reports paging counters to an
 * OnCommentSuccessListener. newInstance puts the position, article id and user id into the
 * arguments, and onCreate reads them back. The first loadData(true) calls getComments, and
 * resolveData assigns each comment an item type, appends it to mData, advances mPage and reports
 * mPage, mPages and mAllMessages. Replies from postComment and posts passed to addForum are
 * inserted at the top of mData without fetching again, and each one adds to mAllMessages.
 * checkPage clears the list and fetches a chosen page.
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

/**
 * <p>描述：论坛评论 </p>
 */
public class ForumCommentFragment extends BaseFragment {
    private View mRootView;
    private RecyclerView mRvContent;
    private SmartRefreshLayout mSlLoadMore;
    private CommentAdapter mAdapter;

    private int mPage = 1;
    private String mUserId;
    private String mArticleId;

    private List<CommentBean.DataBean.CommentsBean> mData = new ArrayList<>();
    private ReplyDialog mDialog;

    /**
     * Index into mData of the comment being answered, or -1 when none is. It is set by a reply
     * click and cleared when the dialog is dismissed.
     */
    private int mClickPosition = -1;
    /**
     * Total page count, as last reported by the server.
     */
    private int mPages;
    /**
     * Total comment count. Locally added comments increase it and use it as their floor number.
     */
    private int mAllMessages;
    /**
     * Read from the arguments and stored as the root view's tag.
     */
    private int mPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept, so inflation and initView run once per fragment instance even if
        // onCreateView is called again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_comment, null);
            mRootView.setTag(mPosition);
            initView();
        }
        return mRootView;
    }

    private OnCommentSuccessListener commentSuccessListener;

    public void setCommentSuccessListener(OnCommentSuccessListener commentSuccessListener) {
        this.commentSuccessListener = commentSuccessListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These keys must match the ones written in newInstance.
            mPosition = bundle.getInt("comment_position");
            mArticleId = bundle.getString("comment_article_id");
            mUserId = bundle.getString("comment_user_id");
        }
    }

    public static ForumCommentFragment newInstance(int position, String id, String userId) {
        Bundle args = new Bundle();
        args.putInt("comment_position", position);
        args.putString("comment_article_id", id);
        args.putString("comment_user_id", userId);
        ForumCommentFragment fragment = new ForumCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        mRvContent = (RecyclerView) mRootView.findViewById(R.id.rv_fragment_comment_content);
        mSlLoadMore = (SmartRefreshLayout) mRootView.findViewById(R.id.sl_fragment_comment_load_more);
        mSlLoadMore.setEnableOverScrollBounce(false);
        // A zero header height together with refresh being disabled leaves only loading at the
        // bottom.
        mSlLoadMore.setHeaderHeight(0);
        mSlLoadMore.setEnableRefresh(false);
        mSlLoadMore.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // getComments requests mPage, and resolveData advances mPage only after a
                // non-empty page. A failed or empty load is therefore repeated on the next scroll.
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
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (mData == null || mData.isEmpty()) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.tv_item_comment_bottom_reply) {
                    // The position is recorded before the dialog opens, because postComment reads
                    // it when the user sends.
                    mClickPosition = position;
                    // The dialog and its listener are created on the first reply click and reused
                    // after that.
                    if (mDialog == null) {
                        mDialog = new ReplyDialog(getContext());
                        mDialog.setOnReplyClickListener(new OnReplyClickListener() {
                            @Override
                            public void onDiaLogDis() {
                                mClickPosition = -1;
                            }

                            @Override
                            public void onClickSmile() {

                            }

                            @Override
                            public void onClickPhoto() {

                            }

                            @Override
                            public void onClickCamera() {

                            }

                            @Override
                            public void onClickSend(@NonNull String content) {
                                postComment(content);
                            }
                        });
                    }
                    mDialog.showDialog();
                } else if (id == R.id.ct_item_comment_title_praise) {
                    CommentBean.DataBean.CommentsBean commentsBean = mData.get(position);
                    // The local praise flag blocks a second thumb. On the first thumb the count is
                    // raised on screen before the request is sent, and the request's result is not
                    // read.
                    if (commentsBean.isPraise()) {
                        showToast("已经点过赞了");
                    } else {
                        commentsBean.setPraise(true);
                        commentsBean.setThumbed(1);
                        commentsBean.setThumbs(commentsBean.getThumbs() + 1);
                        // The bean is passed as the payload of the change.
                        mAdapter.notifyItemChanged(position, commentsBean);
                        commentThumb(commentsBean.getId());
                    }
                }
            }
        });
        mRvContent.addItemDecoration(new RecyclerDivider(LinearLayoutManager.VERTICAL, 2,
                SizeUtils.dp2px(16)));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    public void loadData(boolean isLoadData) {
        super.loadData(isLoadData);
        // true fetches the current page; false only re-reports the cached counters to the
        // listener, without a request.
        if (isLoadData) {
            getComments();
        } else {
            if (commentSuccessListener != null) {
                commentSuccessListener.onDataSuccess(mPage, mPages, mAllMessages);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void postComment(final String content) {
        //评论
        if (mClickPosition != -1) {
            // The target is taken at send time: the dialog may be dismissed, clearing
            // mClickPosition, before the response arrives.
            final CommentBean.DataBean.CommentsBean commentsBean = mData.get(mClickPosition);
            getBaseActivity().showLoading();
            MasterApi.newInstance().getMasterService()
                    .postComment(MasterSp.getUserId(), commentsBean.getId(), "article", mArticleId, content)
                    .compose(applySchedulers(FragmentEvent.DESTROY))
                    .subscribe(new Consumer<BaseApiResult>() {
                        @Override
                        public void accept(BaseApiResult baseApiResult) throws Exception {
                            getBaseActivity().hideLoading();
                            showToast("评论成功");
                            // The new count becomes the reply's floor label. For example, with 12
                            // comments the reply is labelled floor 13.
                            mAllMessages++;
                            CommentBean.DataBean.CommentsBean newCommentsBean = new CommentBean.DataBean.CommentsBean();
                            int itemType = commentsBean.getItemType();
                            // a reply takes the reply variant of the item type it answers
                            if (1 == itemType) {
                                newCommentsBean.setItemType(2);
                            } else if (3 == itemType) {
                                newCommentsBean.setItemType(4);
                            } else if (5 == itemType) {
                                newCommentsBean.setItemType(6);
                            } else {
                                newCommentsBean.setItemType(itemType);
                            }
                            newCommentsBean.setContent(content);
                            newCommentsBean.setThumbs(0);
                            newCommentsBean.setFloor(String.format("%1$s楼", mAllMessages));
                            newCommentsBean.setCreatetime(TimeUtils.millis2String(System.currentTimeMillis(), "MM-dd HH:mm"));
                            newCommentsBean.setPraise(false);

                            CommentBean.DataBean.CommentsBean.FromUserBean fromUserBean = new CommentBean.DataBean.CommentsBean.FromUserBean();
                            fromUserBean.setAvatar(MasterSp.getUserPhoto());
                            fromUserBean.setShop_name(MasterSp.getShopName());
                            fromUserBean.setId(MasterSp.getUserId());
                            newCommentsBean.setFrom_user(fromUserBean);

                            CommentBean.DataBean.CommentsBean.ToUserBean toUserBean = new CommentBean.DataBean.CommentsBean.ToUserBean();
                            // The reply gets a to-user only when the target has a from-user;
                            // otherwise it is shown with no to-user.
                            CommentBean.DataBean.CommentsBean.FromUserBean lastUserBean = commentsBean.getFrom_user();
                            if (lastUserBean != null) {
                                toUserBean.setId(lastUserBean.getId());
                                toUserBean.setComment(commentsBean.getContent());
                                toUserBean.setCreatetime(TimeUtils.millis2String(System.currentTimeMillis()));
                                toUserBean.setShop_name(lastUserBean.getShop_name());
                                // The target's own floor, as the server numbered it.
                                toUserBean.setFloor(commentsBean.getFloor());
                                newCommentsBean.setTo_user(toUserBean);
                            }

                            // Inserted at index 0 so the new reply shows first. mPage is left as
                            // it was, so later pages are still fetched by their server numbers.
                            mData.add(0, newCommentsBean);
                            mAdapter.notifyDataSetChanged();
                            if (commentSuccessListener != null) {
                                commentSuccessListener.onDataSuccess(mPage, mPages, mAllMessages);
                            }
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
    }

    /**
     * Strips the floor suffix, parses the number and returns the next floor. For example, "7楼"
     * gives "8楼", and text that does not parse counts as 0 and gives "1楼".
     */
    private String getFloor(String floor) {
        int floorInt = 0;
        try {
            floorInt = Integer.valueOf(floor.replaceAll("楼", ""));
        } catch (NumberFormatException e) {
        }
        return String.format("%1$s楼", floorInt + 1);
    }


    /**
     * Adds the user's own new top-level comment (item type 1) at the top of the list, numbered
     * with the updated total.
     */
    public void addForum(int position, String content) {
        mAllMessages++;
        CommentBean.DataBean.CommentsBean commentsBean = new CommentBean.DataBean.CommentsBean();
        commentsBean.setItemType(1);
        commentsBean.setThumbs(0);
        commentsBean.setFloor(String.format("%1$s楼", mAllMessages));
        commentsBean.setCreatetime(TimeUtils.millis2String(System.currentTimeMillis(), "MM-dd HH:mm"));
        commentsBean.setPraise(false);
        commentsBean.setContent(content);
        CommentBean.DataBean.CommentsBean.FromUserBean fromUserBean = new CommentBean.DataBean.CommentsBean.FromUserBean();
        fromUserBean.setAvatar(MasterSp.getUserPhoto());
        fromUserBean.setShop_name(MasterSp.getShopName());
        fromUserBean.setId(MasterSp.getUserId());
        commentsBean.setFrom_user(fromUserBean);
        mData.add(0, commentsBean);
        mAdapter.notifyDataSetChanged();
        // The listener is told only when the caller passes position 0.
        if (commentSuccessListener != null && position == 0) {
            commentSuccessListener.onDataSuccess(mPage, mPages, mAllMessages);
        }

    }

    /*点赞*/
    @SuppressLint("CheckResult")
    private void commentThumb(String id) {
        MasterApi.newInstance().getMasterService().commentThumb(MasterSp.getUserId(), id)
                .compose(applySchedulers(FragmentEvent.DESTROY))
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
        // The second argument is null, and the page sent is mPage.
        MasterApi.newInstance().getMasterService()
                .getComments(MasterSp.getUserId(), null, "article", mArticleId, mPage)
                .compose(applySchedulers(FragmentEvent.DESTROY))
                .subscribe(new Consumer<CommentBean>() {
                    @Override
                    public void accept(CommentBean commentBean) throws Exception {
                        // The footer is finished on success and on error so its spinner always
                        // stops.
                        mSlLoadMore.finishLoadmore();
                        if (commentBean != null) {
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
        List<CommentBean.DataBean.CommentsBean> commentsBeans = commentBean.getData().getComments();
        // An empty page leaves mPage unchanged. The listener hears 0 pages and 0 comments only if
        // no comments have been counted yet.
        if (commentsBeans.isEmpty()) {
            if (commentSuccessListener != null && mAllMessages == 0) {
                commentSuccessListener.onDataSuccess(mPage, 0, 0);
            }
        } else {
            // After a non-empty page, mPage holds the number of the next page to request.
            mPage++;
            for (CommentBean.DataBean.CommentsBean commentsBean : commentsBeans) {
                CommentBean.DataBean.CommentsBean.ToUserBean toUserBean = commentsBean.getTo_user();
                int tabId = commentsBean.getTab_ids();
                int disabledSwitch = commentsBean.getDisabledswitch();
                // disabledswitch equal to 1 takes precedence and gives 5 or 6. Otherwise tab_ids
                // 11 gives 3 or 4, and anything else gives 1 or 2. In each pair, the second value
                // marks a comment that has a to-user.
                if (1 == disabledSwitch) {
                    if (toUserBean == null) {
                        commentsBean.setItemType(5);
                    } else {
                        commentsBean.setItemType(6);
                    }
                } else if (11 == tabId) {
                    if (toUserBean == null) {
                        commentsBean.setItemType(3);
                    } else {
                        commentsBean.setItemType(4);
                    }
                } else if (toUserBean == null) {
                    commentsBean.setItemType(1);
                } else {
                    commentsBean.setItemType(2);
                }
                mData.add(commentsBean);
            }
            // mPages and mAllMessages are updated from the response only when a listener is set.
            if (commentSuccessListener != null) {
                mPages = commentBean.getData().getPages();
                mAllMessages = commentBean.getData().getTotal();
                commentSuccessListener.onDataSuccess(mPage, mPages, mAllMessages);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the rows and then fetches the given page. After a non-empty result, resolveData
     * leaves mPage one past that page.
     */
    public void checkPage(int page) {
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mPage = page;
        getComments();
    }
}
