/*
 * Shows one subject's detail page as a single RecyclerView list and handles its comments.
 * bizSubject is created in onCreate with the fragment's handler. Its results come back as messages
 * to handleFragmentMessage, which updates the host SubjectDetailActivity and calls
 * SubjectContentListAdapter to replace, append or insert rows. Every row is a BizSubject.RawBean
 * whose type picks a holder: header image, HTML description, labels, media cards or comments. A
 * hint row marks the comment slot or the end of the list. Later comment pages come through the
 * base class's load-more and onLoadMore; pull-to-refresh is off.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.galnefen.android.util.DateUtil;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.component.flowlayout.FlowTagLayout;
import com.elnenix.yangfan.component.flowlayout.OnInitSelectedPosition;
import com.elnenix.yangfan.component.flowlayout.OnTagSelectListener;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.biz.BizSubject;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs inside SwipeToLoadFragmt with refresh off and load-more on. Several handlers cast
 * getActivity() to SubjectDetailActivity, so the fragment must be attached to that activity.
 */
public class SubjectFragment extends SwipeToLoadFragmt {

    /**
     * Created in onCreate and bound to this fragment's handler. It is null before then, which is
     * why the public helpers below fall back to defaults when it is missing.
     */
    private BizSubject bizSubject = null;
    /**
     * Built in onActivityCreated. The content, comment and sending branches of
     * handleFragmentMessage all write rows through it.
     */
    private SubjectContentListAdapter adapter = null;
    /**
     * Subject id read from the arguments or the saved state. It stays empty when neither holds it.
     */
    private String id = "";

    /**
     * Dispatches results that bizSubject posts through mHandler. No branch runs unless the host
     * activity exists and is not finishing, so no view or activity call reaches a closing screen.
     */
    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        if (msg == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
        // Content loaded: the host's title bar, favorite state and share button are refreshed from
        // bizSubject first. Then setData replaces every row and the data page is shown.
        case BizSubject.MSG_GET_CONTENT_SUCC:
            ((SubjectDetailActivity) getActivity()).showTitleAndBottom(true);
            ((SubjectDetailActivity) getActivity()).updateTitle(bizSubject.getTitle());
            ((SubjectDetailActivity) getActivity()).updateFavoriteStatus(bizSubject.isCollected());
            ((SubjectDetailActivity) getActivity()).updateShareBtn(bizSubject.hasSharaData());
            adapter.setData(bizSubject.getRawBeanList());
            showDataPage();
            break;
        case BizSubject.MSG_GET_CONTENT_FAIL:
            // Without a default page there is nowhere to show the error, so the message is
            // dropped.
            if (mDefaultPage == null) {
                return;
            }
            // The fixed text is used when the message carries nothing. Otherwise msg.obj must be a
            // String or the cast fails.
            String errmsg = "接口调用失败";
            if (msg.obj != null) {
                errmsg = (String) msg.obj;
            }
            mDefaultPage.showErrorViewOrToastError(errmsg, errmsg);
            // Tapping the error view requests the content again. The result comes back as another
            // content success or failure message.
            mDefaultPage.setErrorViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bizSubject.getSpecialContent();
                }
            });
            break;
        case BizSubject.MSG_GET_COMMENT_SUCC:
            // First page of comments. The total count goes to the host even when the page is
            // empty.
            List<BizSubject.RawBean> dataList = bizSubject.getCommentList(true);
            int count = bizSubject.getTotalCount();
            ((SubjectDetailActivity) getActivity()).updateCommentCount(count);
            // No comments: load-more is switched off and the no-comment hint is written at the
            // comment start index. It replaces the row there, or is appended if the list is
            // shorter. Example: with 6 rows and index 6, the hint is appended as row 6.
            if (dataList == null || dataList.size() <= 0) {
                swipeToLoadLayout.setLoadMoreEnabled(false);
                adapter.updateComment(bizSubject.getNoCommentHint(), bizSubject.getCountBeforeComment());
                //没有评论添加提示nocomman
            } else {
                // addData first removes a trailing hint row, so the hint never ends up above the
                // comments. When bizSubject reports no further page, the all-comment hint is
                // appended as the new last row.
                adapter.addData(dataList);
                if (bizSubject.isMoreData()) {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                } else {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    adapter.appOneData(bizSubject.getAllCommentHint());
                    //添加提示comman
                }
            }
            break;
        case BizSubject.MSG_GET_COMMENT_FAIL:
            // On failure the loading footer is stopped. The error hint then takes the comment
            // start slot by the same replace-or-append rule that updateComment follows.
            Toast.makeText(getActivity(), "评论获取失败!", Toast.LENGTH_SHORT).show();
            swipeToLoadLayout.setLoadingMore(false);
            //获取评论失败
            adapter.updateComment(bizSubject.getCommentErrorHint(), bizSubject.getCountBeforeComment());
            break;
        case BizSubject.MSG_SEND_COMMENT_FAIL:
            Toast.makeText(getActivity(), "评论发送失败!", Toast.LENGTH_SHORT).show();
            break;
        // A comment being sent is shown at once at the comment start index. The host's count is
        // refreshed and the list scrolls to that slot.
        case BizSubject.MSG_COMMENT_SENDING:
            //显示自己评论
            adapter.insertSendingComment(bizSubject.getSendingComment(), bizSubject.getCountBeforeComment());
            //更新count
            ((SubjectDetailActivity) getActivity()).updateCommentCount(bizSubject.getTotalCount());
            localToComment();
            break;
        case BizSubject.MSG_GET_MORE_SUCC:
            // A later page: rows are appended after any trailing hint is dropped, and the footer
            // stops loading in both branches. Load-more stays on only while bizSubject reports
            // more data; otherwise the closing hint row is appended.
            adapter.addData(bizSubject.getCommentList(false));
            if (bizSubject.isMoreData()) {
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            } else {
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setLoadMoreEnabled(false);
                adapter.appOneData(bizSubject.getAllCommentHint());
            }
            break;
        case BizSubject.MSG_GET_MORE_FAIL:
            // Only the footer is stopped; the load-more enabled state is left as it was.
            Toast.makeText(getActivity(), "获取更多评论失败!", Toast.LENGTH_SHORT).show();
            swipeToLoadLayout.setLoadingMore(false);
            break;
        case BizSubject.MSG_GET_CONTENT_FAIL_DELETED:
            // bizSubject reports the subject as deleted, so a toast is shown and the host activity
            // is closed.
            showToast("专题已不存在");
            getActivity().finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bizSubject must exist before onActivityCreated requests content, so it is created here
        // and bound to the fragment's handler.
        bizSubject = new BizSubject(mHandler);

        // Without arguments, id keeps its empty default. Bundle.getString returns null for an
        // absent key, and that null is then passed on to setSubjectId.
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString(SubjectDetailActivity.SUBJECT_ID);
        }
        bizSubject.setSubjectId(id);
        KLog.d("subject id=" + id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the id so that a re-created fragment can read it back in onActivityCreated.
        outState.putString(SubjectDetailActivity.SUBJECT_ID, id);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.d();
        super.onActivityCreated(savedInstanceState);
        // A saved id, when present, replaces the field value that onCreate read from the
        // arguments.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString(SubjectDetailActivity.SUBJECT_ID);
        }
        // The content request is issued before the adapter is created. Case MSG_GET_CONTENT_SUCC
        // uses the adapter, so the adapter must be set by the time that message is handled.
        bizSubject.getSpecialContent();
        adapter = new SubjectContentListAdapter(getActivity());
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // The listener pauses and resumes the application-level Glide manager. bindCommentViewData
        // loads avatars through that same manager, so those loads are also held while the list
        // moves and resume only once it comes to rest.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {//给mRecyclerView添加滑动监听
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滑动时暂停图片加载，停止后恢复，保持列表流畅
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 当不滚动时
                    KLog.d("SCROLL_STATE_IDLE");
                    Glide.with(AppApplication.getApp()).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {// 手指拖动时
                    KLog.d("SCROLL_STATE_DRAGGING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {// 惯性滑动时
                    KLog.d("SCROLL_STATE_SETTLING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // WebViews in description rows are released before the base class tears the view down.
        // Only holders currently attached as children are visited, each found through
        // getChildViewHolder.
        if (adapter != null && mRecyclerView != null) {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
                if (holder instanceof SubjectContentListAdapter.DescViewHolder) {
                    adapter.releaseDescWv((SubjectContentListAdapter.DescViewHolder) holder);
                }
            }
        }
        super.onDestroyView();
        // Any pending refresh and load-more requests of the base class are cancelled after the
        // view is gone.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    //上拉时执行
    @Override
    public void onLoadMore() {
        // Asks for the next comment page only while bizSubject reports more data. The outcome is
        // handled as MSG_GET_MORE_SUCC or MSG_GET_MORE_FAIL above.
        if (bizSubject != null && bizSubject.isMoreData()) {
            bizSubject.getMoreChatList();
        }
    }

    @Override
    protected boolean supportRefresh() {
        // Pull-to-refresh is off. Content reloads go through loadSubjectData or the error-view
        // retry instead.
        return false;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.column_content_main;
    }

    @Override
    protected int getErrorViewRes() {
        return R.id.errorView;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        // The comment list request comes from HttpRequestManager. Its parameters come from
        // bizSubject, or are null while bizSubject has not been created yet.
        return HttpRequestManager.getInstance().createGetSpecialChatList();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        return bizSubject != null ? bizSubject.getChatListParams() : null;
    }

    @Override
    protected void initView(View view) {

    }

    /**
     * These base-class data hooks all return 0 and ignore their response argument. Rows reach the
     * list only through the handler messages and the adapter methods.
     */
    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean data) {
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean data) {
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return 0;
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return true;
    }

    @Override
    protected boolean refreshPreCheck() {
        return false;
    }

    /**
     * Hands the text to bizSubject. Sending and send-failure states are handled above as
     * MSG_COMMENT_SENDING and MSG_SEND_COMMENT_FAIL. Nothing happens before onCreate.
     */
    public void sendComment(String Comment) {
        if (bizSubject != null) {
            bizSubject.sendChat(Comment);
        }
    }

    public void localToComment() {
        // Scrolls to the comment start index only when the total count is above zero. With no
        // comments the list stays where it is.
        if (bizSubject != null && bizSubject.getTotalCount() > 0) {
            mRecyclerView.smoothScrollToPosition(bizSubject.getCountBeforeComment());
        }
    }

    /**
     * These accessors return false, null or an empty string until onCreate has created bizSubject.
     */
    public boolean hasShareData() {
        return bizSubject != null ? bizSubject.hasSharaData() : false;
    }

    public ShareDataBean getShareData() {
        return bizSubject != null ? bizSubject.getSharaDataBean() : null;
    }

    public String getSubjectId() {
        return bizSubject != null ? bizSubject.getSubjectId() : "";
    }

    public boolean setSubjectId(String id) {
        // Returns what bizSubject.setSubjectId reports, or false when bizSubject is missing. The
        // fragment's own id field is not changed.
        return bizSubject != null ? bizSubject.setSubjectId(id) : false;
    }

    public void loadSubjectData() {
        if (bizSubject != null) {
            // Shows the loading page and requests the content again. On success, setData replaces
            // all rows.
            showLoadingViewPage();
            bizSubject.getSpecialContent();
        }
    }

    /**
     * One list of RawBean rows for the whole page: header, description, labels, row titles,
     * content rows, comments and hint rows. Each row's rawType, or the ViewHolderHelper type
     * derived from it, selects the holder. rawData holds the bean that the matching bind method
     * casts.
     */
    public class SubjectContentListAdapter extends BaseRecyclerViewAdapter {
        private Context mContext = null;
        /**
         * CopyOnWriteArrayList copies its array on every change, so each iteration works on a
         * snapshot. setData, addData and appOneData also lock on the adapter.
         */
        private List<BizSubject.RawBean> dataList = new CopyOnWriteArrayList<BizSubject.RawBean>();

        public SubjectContentListAdapter(Context context) {
            this.mContext = context;
        }

        public void setData(List<BizSubject.RawBean> _data) {
            synchronized (this) {
                // A null list just clears the rows; notifyDataSetChanged then rebinds everything.
                dataList.clear();
                if (_data != null) {
                    dataList.addAll(_data);
                }
                notifyDataSetChanged();
            }
        }

        public void addData(List<BizSubject.RawBean> appData) {
            synchronized (this) {
                if (appData != null) {
                    int count = dataList.size();
                    // Precondition: the list must already hold at least one row whenever appData
                    // is non-null, because the last row is read unconditionally. A trailing hint
                    // row (type SUBJECT_COMMENT_HINT) is dropped so the new comments follow the
                    // previous ones directly and the hint never sits in the middle.
                    if (dataList.get(count - 1).rawType == BizSubject.SUBJECT_COMMENT_HINT) {
                        dataList.remove(count - 1);
                    }
                    dataList.addAll(appData);
                }
                // This runs even when appData is null, so every row is rebound either way.
                notifyDataSetChanged();
            }
        }

        public void appOneData(BizSubject.RawBean data) {
            synchronized (this) {
                if (data != null) {
                    // The old size is the index of the new row, so notifyItemInserted(count)
                    // points at it. Example: with 7 rows the new one lands at index 7. A null row
                    // is ignored.
                    int count = dataList.size();
                    dataList.add(data);
                    notifyItemInserted(count);
                }
            }
        }

        /**
         * Writes bean at index, or appends it when index is at or past the end. Replacing sends a
         * change notice; appending sends an insert at the new last position. Example: size 4 and
         * index 6 append at 4. A null bean is ignored.
         */
        public void updateComment(BizSubject.RawBean bean, int index) {
            if (bean == null) {
                return;
            }
            if (dataList.size() <= index) {
                dataList.add(bean);
                notifyItemInserted(dataList.size() - 1);
            } else {
                dataList.set(index, bean);
                notifyItemChanged(index);
            }
        }

        /**
         * Places the comment being sent at the comment start index. If that row is the hint row
         * (type SUBJECT_COMMENT_HINT), the hint is replaced in place. Otherwise the comment is
         * inserted ahead of the row at that index, shifting the later rows down by one. An index
         * at or past the end is ignored.
         */
        public void insertSendingComment(BizSubject.RawBean bean, int index) {
            if (bean == null) {
                return;
            }
            if (dataList.size() <= index) {
                return;
            }
            if (dataList.get(index).rawType == BizSubject.SUBJECT_COMMENT_HINT) {
                dataList.set(index, bean);
                notifyItemChanged(index);
            } else {
                dataList.add(index, bean);
                notifyItemInserted(index);
            }
        }

        /**
         * Rows of type SUBJECT_ROW_DATA carry a RowContentBean and are mapped through
         * ViewHolderHelper to the shared column-content types (ITEM_VIEW_TYPE_INFO_*, _LINK_* and
         * _RCMD_*). Every other rawType is used as the view type directly.
         */
        @Override
        public int getItemViewType(int position) {
            BizSubject.RawBean rawBean = dataList.get(position);
            int type = rawBean.rawType;
            if (type == BizSubject.SUBJECT_ROW_DATA) {
                // The cast requires SUBJECT_ROW_DATA rows to carry a RowContentBean. Its type and
                // content decide the holder type.
                SubjectDataBean.RowContentBean contentBean = (SubjectDataBean.RowContentBean) rawBean.rawData;
                type = ViewHolderHelper.getRcmdTypeByDataType(contentBean.getType(), contentBean
                        .getContent());
            }
            return type;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Each view type inflates its own layout with attachToRoot false, because RecyclerView
            // attaches the view itself. An unknown type is logged and gets an EmptyViewHolder.
            switch (viewType) {
            case BizSubject.SUBJECT_PIC://banner图
                View itemView = inflate(parent, R.layout.subject_detail_pic_litem);
                holder = new PicViewHolder(itemView);
                break;
            case BizSubject.SUBJECT_DESC_TXT://专题描述
                itemView = inflate(parent, R.layout.subject_detail_desc_litem);
                holder = new DescViewHolder(itemView);
                break;
            case BizSubject.SUBJECT_LABEL://标签布局
                itemView = inflate(parent, R.layout.subject_detail_label_litem);
                holder = new LabelViewHolder(itemView);
                break;
            case BizSubject.SUBJECT_ROW_TITLE:
                itemView = inflate(parent, R.layout.subject_detail_rowtitle_litem);
                holder = new RowTitleViewHolder(itemView);
                break;
            case BizSubject.SUBJECT_COMMENT:
                itemView = inflate(parent, R.layout.subject_detail_comment_litem);
                holder = new CommentViewHolder(itemView);
                break;
            case BizSubject.SUBJECT_COMMENT_HINT:
                itemView = inflate(parent, R.layout.subject_detail_comhint_litem);
                holder = new ComHintViewHolder(itemView);
                break;
            case BizSubject.SUBJECT_ROW_DATA_LINE:
                itemView = inflate(parent, R.layout.subject_detail_rowdata_line_litem);
                holder = new RowDataLineViewHolder(itemView);
                break;
            case BizSubject.SUBJECT_SL_BIG:
                itemView = inflate(parent, R.layout.subject_detail_sl_big_item);
                holder = new RowDataBigViewHolder(itemView);
                break;
            case BizSubject.SUBJECT_SL_SMALL:
                itemView = inflate(parent, R.layout.subject_detail_sl_item);
                holder = new RowDataSmallViewHolder(itemView);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_SINGLE_IMG:
                itemView = inflate(parent, R.layout.col_content_info_item_single_img);
                holder = new InfoSingleImgViewHolder(itemView);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_THREE_IMG:
                itemView = inflate(parent, R.layout.col_content_info_item_three_img);
                holder = new InfoThreeImgViewHolder(itemView);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_BIG_IMG:
                itemView = inflate(parent, R.layout.col_content_info_item_big_img);
                holder = new InfoBigImgViewHolder(itemView);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_VIDEO:
                itemView = inflate(parent, R.layout.col_content_rcmd_video_item);
                holder = new RcmdVideoViewHolder(itemView);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_ALBUM:
                itemView = inflate(parent, R.layout.col_content_rcmd_album_item);
                holder = new RcmdAlbumViewHolder(itemView);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_LIVE:
                // This holder receives the parent directly instead of a view inflated here.
                holder = new RcmdLiveViewHolder(parent);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_SUBJECT:
                itemView = inflate(parent, R.layout.col_content_rcmd_subject_item);
                holder = new RcmdSubjectViewHolder(itemView);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_LINK_SINGLE_IMG:
                itemView = inflate(parent, R.layout.col_content_link_item_single_img);
                holder = new LinkSingleImgViewHolder(itemView);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_LINK_THREE_IMG:
                itemView = inflate(parent, R.layout.col_content_link_item_three_img);
                holder = new LinkThreeImgViewHolder(itemView);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_LINK_BIG_IMG:
                itemView = inflate(parent, R.layout.col_content_link_item_big_img);
                holder = new LinkBigImgViewHolder(itemView);
                break;
            default:
                KLog.i("unknown viewType:" + viewType);
                holder = new EmptyViewHolder(parent);
                break;
            }
            return holder;
        }

        private View inflate(ViewGroup parent, int layoutRes) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Holders made for subject rows go to their own bind method, together with the
            // adapter's context.
            if (viewHolder instanceof PicViewHolder) {
                bindPicViewData(mContext, (PicViewHolder) viewHolder, position);
            } else if (viewHolder instanceof DescViewHolder) {
                bindDescViewData(mContext, (DescViewHolder) viewHolder, position);
            } else if (viewHolder instanceof RowTitleViewHolder) {
                bindRowTitleViewData(mContext, (RowTitleViewHolder) viewHolder, position);
            } else if (viewHolder instanceof LabelViewHolder) {
                bindLabelViewData(mContext, (LabelViewHolder) viewHolder, position);
            } else if (viewHolder instanceof CommentViewHolder) {
                bindCommentViewData(mContext, (CommentViewHolder) viewHolder, position);
            } else if (viewHolder instanceof ComHintViewHolder) {
                bindComHintViewData(mContext, (ComHintViewHolder) viewHolder, position);
            } else if (viewHolder instanceof RowDataLineViewHolder) {
                bindRowDataLineViewData(mContext, (RowDataLineViewHolder) viewHolder, position);
            } else if (viewHolder instanceof RowDataBigViewHolder) {
                bindRowDataBigViewData(mContext, (RowDataBigViewHolder) viewHolder, position);
            } else if (viewHolder instanceof RowDataSmallViewHolder) {
                bindRowDataSmallViewData(mContext, (RowDataSmallViewHolder) viewHolder, position);
            } else {
                // Remaining holders read their row as a RowContentBean, which is converted to a
                // ColumnContentBean on every bind. The matching shared holder then binds it along
                // with the isScrolling flag.
                BizSubject.RawBean rawBean = dataList.get(position);
                SubjectDataBean.RowContentBean bean = (SubjectDataBean.RowContentBean) rawBean.rawData;
                ColumnContentBean contentBean = bean.covert2ColumnContentBean();
                if (viewHolder instanceof InfoBigImgViewHolder) {
                    ((InfoBigImgViewHolder) viewHolder).bindInfoBigImgViewHolder(mContext, contentBean, isScrolling);
                } else if (viewHolder instanceof InfoSingleImgViewHolder) {
                    ((InfoSingleImgViewHolder) viewHolder).bindInfoSingleImgViewHolder(mContext, contentBean,
                            isScrolling);
                } else if (viewHolder instanceof InfoThreeImgViewHolder) {
                    ((InfoThreeImgViewHolder) viewHolder).bindInfoThreeImgViewHolder(mContext, contentBean, isScrolling);
                } else if (viewHolder instanceof RcmdAlbumViewHolder) {
                    ((RcmdAlbumViewHolder) viewHolder).bindRcmdAlbumViewHolder(mContext, contentBean, isScrolling);
                } else if (viewHolder instanceof RcmdLiveViewHolder) {
                    ((RcmdLiveViewHolder) viewHolder).bindRcmdLiveViewHolder(mContext, contentBean, isScrolling);
                } else if (viewHolder instanceof RcmdVideoViewHolder) {
                    ((RcmdVideoViewHolder) viewHolder).bindRcmdVideoViewHolder(mContext, contentBean, isScrolling);
                } else if (viewHolder instanceof RcmdSubjectViewHolder) {
                    ((RcmdSubjectViewHolder) viewHolder).bindRcmdSubjectData(mContext, contentBean, isScrolling);
                } else if (viewHolder instanceof LinkSingleImgViewHolder) {
                    ((LinkSingleImgViewHolder) viewHolder).bindLinkSingleImgViewHolder(mContext, contentBean,
                            isScrolling);
                } else if (viewHolder instanceof LinkThreeImgViewHolder) {
                    ((LinkThreeImgViewHolder) viewHolder).bindLinkThreeImgViewHolder(mContext, contentBean,
                            isScrolling);
                } else if (viewHolder instanceof LinkBigImgViewHolder) {
                    ((LinkBigImgViewHolder) viewHolder).bindLinkBigImgViewHolder(mContext, contentBean, isScrolling);
                }
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        public void bindPicViewData(Context mContext, PicViewHolder holder, int position) {
            // Banner rows carry the subject DetailBean as rawData.
            SubjectDataBean.DetailBean data = (SubjectDataBean.DetailBean) dataList.get(position).rawData;
            String cover = data.getHeadImg();
            String title = data.getSpecialName();
            // With a cover, the banner spans the full device width, is two fifths of that tall,
            // and loads an image URL resized to that width. Example: width 1080 gives height 1080
            // * 2 / 5 = 432. Without a cover the banner leaves the layout, but the name is still
            // set.
            if (!TextUtils.isEmpty(cover)) {
                holder.coverRl.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = holder.coverRl.getLayoutParams();
                lp.width = CommonUtil.getDeviceSize(mContext).x;
                lp.height = lp.width * 2 / 5;
                holder.coverRl.setLayoutParams(lp);
                holder.coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(cover, lp.width), lp.width,
                        lp.height);
                // Tapping the banner only logs.
                holder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.d("点击专题大图");
                    }
                });
            } else {
                holder.coverRl.setVisibility(View.GONE);
            }
            holder.nameTv.setText(title);
        }

        public void bindDescViewData(Context mContext, DescViewHolder holder, int position) {
            SubjectDataBean.DetailBean data = (SubjectDataBean.DetailBean) dataList.get(position).rawData;
            String desc = data.getSpecialDesc();
            // The description is HTML text loaded straight into the WebView, with no base URL,
            // UTF-8 encoding and no history URL.
            holder.nameWv.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
        }

        public void releaseDescWv(DescViewHolder holder) {
            // Any exception while releasing is logged, so onDestroyView can go on to the next
            // holder.
            try {
                if (holder.nameWv != null) {
                    CommonUtil.releaseWebView(holder.nameWv);
                }
            } catch (Exception e) {
                KLog.e(e.getMessage());
            }
        }

        public void bindRowTitleViewData(Context mContext, RowTitleViewHolder holder, int position) {
            SubjectDataBean.RowBean data = (SubjectDataBean.RowBean) dataList.get(position).rawData;
            String name = data.getColumnName();
            // An empty column name hides the title. Visibility is set in both branches because
            // holders are reused.
            if (TextUtils.isEmpty(name)) {
                holder.nameTv.setVisibility(View.GONE);
            } else {
                holder.nameTv.setText(name);
                holder.nameTv.setVisibility(View.VISIBLE);
            }
        }

        public void bindComHintViewData(Context mContext, ComHintViewHolder holder, int position) {
            // Hint rows carry a plain String as rawData.
            String name = (String) dataList.get(position).rawData;
            holder.nameTv.setText(name);
        }

        public void bindCommentViewData(Context mContext, CommentViewHolder holder, int position) {
            SubjectDataBean.CommentBean commentBean = (SubjectDataBean.CommentBean) dataList.get(position).rawData;
            holder.contentTv.setText(commentBean.getClearContent());
            String name = commentBean.getNickName();
            // An empty nickname is replaced by a fixed guest label.
            if (TextUtils.isEmpty(name)) {
                holder.userName.setText("游客");
            } else {
                holder.userName.setText(name);
            }
            String icon = commentBean.getUserPic();
            // A non-empty avatar value that does not start with http gets an http: prefix, so a
            // value starting with two slashes becomes a full URL. Empty values are left as they
            // are.
            if (!TextUtils.isEmpty(icon) && !icon.startsWith("http")) {
                icon = "http:" + icon;
            }
            try {
                // The avatar is loaded square at the channel logo size and center-cropped, with
                // the default logo as placeholder and error image. The source image is kept in the
                // disk cache. Exceptions are caught and logged so that a failed load does not
                // break binding.
                int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
                Glide.with(AppApplication.getApp().getApplicationContext()).load(icon).override(logoSize, logoSize).centerCrop()
                        .placeholder(R.drawable.channel_logo_default).error(R.drawable.channel_logo_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(holder.userIcon);
            } catch (Exception e) {
                KLog.e(e);
            }
            // The send time is converted between the dashed pattern and the compact digits
            // pattern. DateUtil.getComDateTimeStr then produces the displayed text.
            String sendTime = commentBean.getSendTime();
            sendTime = DateUtil.getNewFormatDateString(sendTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss");
            sendTime = DateUtil.getComDateTimeStr(sendTime);
            holder.timeTv.setText(sendTime);
        }

        public void bindLabelViewData(Context mContext, LabelViewHolder holder, int position) {
            // The unchecked cast requires rawData to be a list of LabelBean, which
            // TagAdapter.getView also casts to.
            List<SubjectDataBean.LabelBean> labelList = (List<SubjectDataBean.LabelBean>) dataList.get(position)
                    .rawData;

            // A new TagAdapter is built on every bind, so a reused holder never keeps earlier
            // labels. The select listener does nothing. Tags are added after the adapter is set,
            // and adding them notifies the layout.
            TagAdapter tagAdapter = new TagAdapter<>(SubjectFragment.this.getActivity());
            holder.tagLayout.setTagCheckedMode(0);
            holder.tagLayout.setAdapter(tagAdapter);
            holder.tagLayout.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                }
            });
            tagAdapter.onlyAddAll(labelList);
        }

        /**
         * 专题分割线
         *
         * @param mContext
         * @param holder
         * @param position
         */
        public void bindRowDataLineViewData(Context mContext, RowDataLineViewHolder holder, int position) {

        }

        public void bindRowDataBigViewData(Context mContext, RowDataBigViewHolder holder, final int position) {
            // Big rows carry one RowContentBean and are bound at full size.
            BizSubject.RawBean rawBean = dataList.get(position);
            SubjectDataBean.RowContentBean bean = (SubjectDataBean.RowContentBean) rawBean.rawData;
            bindSLDataViewHolder(mContext, holder, bean, true, rawBean.style);
        }

        /**
         * Fills one media card. The width is the device width minus the horizontal padding on both
         * sides, and the height keeps 16:9; small cards halve both. Example: 1080 wide with
         * padding 30 gives 1020 by 573 (9180 / 16 in integer division), halved to 510 by 286.
         */
        private void bindSLDataViewHolder(final Context mContext, RowDataBigViewHolder holder,
                SubjectDataBean.RowContentBean bean, boolean big, int style) {
            if (holder == null) {
                return;
            }
            int imgWidth = CommonUtil.getDeviceSize(mContext).x - mContext.getResources()
                    .getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
            int imgHeight = imgWidth * 9 / 16;
            if (!big) {
                imgWidth = imgWidth / 2;
                imgHeight = imgHeight / 2;
            }
            // A null bean, as passed for the unused right half of a small row, cuts the image area
            // to 30 pixels and binds nothing else.
            if (bean == null) {
                ViewGroup.LayoutParams lp = holder.imgRl.getLayoutParams();
                lp.height = 30;
                holder.imgRl.setLayoutParams(lp);
                return;
            }
            // The conversion happens once here, and the click listeners below capture the result.
            final ColumnContentBean Columnbean = bean.covert2ColumnContentBean();

            String picUrl = "";
            String channelName = "";
            String programName = "";
            String viewCnt = "";
            // Type 5 rows are read as VideoBean: still image, channel, name, view count and
            // length. The play icon shows only on big cards, and the duration text is the length
            // formatted by formatSec2HHMMSS.
            if (bean.getType() == 5) {//视频
                VideoBean videoBean = Columnbean.getContentBean(VideoBean.class);
                picUrl = videoBean.getStills();
                channelName = videoBean.getChannelName();
                programName = videoBean.getName();
                // A negative count leaves viewCnt empty, which hides the count label. Zero or more
                // is formatted by StringHelper with a fixed suffix.
                if (videoBean.getViewCount() >= 0) {
                    viewCnt = StringHelper.getUIFormatCount(videoBean.getViewCount()) + "看过";
                }
                if (big) {
                    holder.playIV.setVisibility(View.VISIBLE);
                } else {
                    holder.playIV.setVisibility(View.GONE);
                }
                holder.statusIV.setVisibility(View.GONE);
                holder.durationTV.setVisibility(View.VISIBLE);

                holder.nameTV.setText(programName);
                holder.channelNameTV.setText(channelName);
                if (TextUtils.isEmpty(viewCnt)) {
                    holder.cntTV.setVisibility(View.GONE);
                } else {
                    holder.cntTV.setVisibility(View.VISIBLE);
                    holder.cntTV.setText(viewCnt);
                }
                String duration = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);
                holder.durationTV.setText(duration);
                ViewGroup.LayoutParams lp = holder.imgRl.getLayoutParams();
                lp.height = imgHeight;
                holder.imgRl.setLayoutParams(lp);

                holder.coverIV.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, imgWidth), imgWidth,
                        imgHeight);

                // Tapping opens the detail screen that ViewHolderHelper picks for the converted
                // bean.
                holder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.d("点击大图");
                        ViewHolderHelper.startDetailActivity(mContext, Columnbean);
                    }
                });

            } else if (bean.getType() == 4) {//专辑
                // Type 4 rows are read as AlbumBean. The duration label shows an album icon span
                // followed by the update date, converted from the compact digits pattern to
                // year-month-day.
                AlbumBean albumBean = Columnbean.getContentBean(AlbumBean.class);
                picUrl = albumBean.getAlbumCover();
                channelName = albumBean.getChannelName();
                programName = albumBean.getAlbumName();
                if (albumBean.getTotalViewCount() >= 0) {
                    viewCnt = StringHelper.getUIFormatCount(albumBean.getTotalViewCount()) + "看过";
                }
                holder.playIV.setVisibility(View.GONE);
                holder.statusIV.setVisibility(View.GONE);
                holder.durationTV.setVisibility(View.VISIBLE);

                holder.nameTV.setText(programName);
                holder.channelNameTV.setText(channelName);
                if (TextUtils.isEmpty(viewCnt)) {
                    holder.cntTV.setVisibility(View.GONE);
                } else {
                    holder.cntTV.setVisibility(View.VISIBLE);
                    holder.cntTV.setText(viewCnt);
                }
                holder.durationTV.setText(CommonUtil.getSpanString(mContext, R.drawable.icon_album));
                holder.durationTV.append(
                        " " + DateUtil.getNewFormatDateString(albumBean.getUpdateDate(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
                ViewGroup.LayoutParams lp = holder.imgRl.getLayoutParams();
                lp.height = imgHeight;
                holder.imgRl.setLayoutParams(lp);
                holder.coverIV.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, imgWidth),
                        imgWidth, imgHeight);
                holder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.d("点击大图");
                        ViewHolderHelper.startDetailActivity(mContext, Columnbean);
                    }
                });
            } else if (bean.getType() == 2 || bean.getType() == 13) {//直播,回放,点播
                // Types 2 and 13 are read as ProgramBean, and the channel logo stands in when the
                // program has no still image. The status icon is shown and the duration label is
                // hidden.
                final ProgramBean programBean = Columnbean.getContentBean(ProgramBean.class);
                picUrl = programBean.getStills();
                if (TextUtils.isEmpty(picUrl)) {
                    picUrl = programBean.getChannelLogo();
                }
                channelName = programBean.getChannelName();
                programName = programBean.getProgramName();
                if (programBean.getViewCount() >= 0) {
                    viewCnt = StringHelper.getUIFormatCount(programBean.getViewCount()) + "看过";
                }

                holder.playIV.setVisibility(View.GONE);
                holder.statusIV.setVisibility(View.VISIBLE);
                holder.durationTV.setVisibility(View.GONE);
                holder.nameTV.setText(programName);
                holder.channelNameTV.setText(channelName);
                // The height is recomputed from the current width, so a halved small card stays
                // halved: channel type 3 uses 4:5 and any other type 16:9. Example: a small width
                // of 510 gives 408 for type 3 and 286 otherwise.
                if (programBean.getChannelType() != 3) {
                    imgHeight = imgWidth * 9 / 16;
                } else {
                    imgHeight = imgWidth * 4 / 5;
                }
                // Status 1 shows preview_icon and hides the count. Status 2 shows livebtn and
                // status 3 reviewbtn, each with the count when there is one. Any other status
                // leaves the icon image and count label as they were.
                if (programBean.getStatus() == 1) {
                    holder.statusIV.setVisibility(View.VISIBLE);
                    holder.statusIV.setImageResource(R.drawable.preview_icon);
                    holder.cntTV.setVisibility(View.GONE);
                } else if (programBean.getStatus() == 2) {
                    holder.statusIV.setVisibility(View.VISIBLE);
                    holder.statusIV.setImageResource(R.drawable.livebtn);
                    if (TextUtils.isEmpty(viewCnt)) {
                        holder.cntTV.setVisibility(View.GONE);
                    } else {
                        holder.cntTV.setVisibility(View.VISIBLE);
                        holder.cntTV.setText(viewCnt);
                    }
                } else if (programBean.getStatus() == 3) {//回放
                    holder.statusIV.setVisibility(View.VISIBLE);
                    holder.statusIV.setImageResource(R.drawable.reviewbtn);
                    if (TextUtils.isEmpty(viewCnt)) {
                        holder.cntTV.setVisibility(View.GONE);
                    } else {
                        holder.cntTV.setVisibility(View.VISIBLE);
                        holder.cntTV.setText(viewCnt);
                    }
                }

                ViewGroup.LayoutParams lp = holder.imgRl.getLayoutParams();
                lp.height = imgHeight;
                holder.imgRl.setLayoutParams(lp);
                holder.coverIV.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, imgWidth),
                        imgWidth, imgHeight);
                holder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.d("点击大图");

                        // Channel type 3 opens the full-screen activity and any other type opens
                        // program detail, both using the converted bean's id.
                        if (programBean.getChannelType() == 3) {
                            GotoActivityHelper.gotoShowFullScreenActivity(v.getContext(), Columnbean.getId());
                        } else {
                            GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), Columnbean.getId());
                        }
                    }
                });
            }
        }

        /**
         * Small rows carry a list of RowContentBean items shown side by side. A null or empty list
         * binds nothing, and so does any size above two.
         */
        public void bindRowDataSmallViewData(Context mContext, RowDataSmallViewHolder holder, final int position) {
            BizSubject.RawBean rawBean = dataList.get(position);
            List<SubjectDataBean.RowContentBean> beanList = (List<SubjectDataBean.RowContentBean>) rawBean.rawData;
            if (beanList == null || beanList.size() <= 0) {
                return;
            }
            // With one item the right half is made INVISIBLE rather than GONE, so the left card
            // keeps half the width. The right holder is still bound with null, which shrinks its
            // image area.
            if (beanList.size() == 1) {
                holder.left_layout.setVisibility(View.VISIBLE);
                holder.right_layout.setVisibility(View.INVISIBLE);
                bindSLDataViewHolder(mContext, holder.leftHolder, beanList.get(0), false, rawBean.style);
                bindSLDataViewHolder(mContext, holder.rightHolder, null, false, rawBean.style);
            }

            if (beanList.size() == 2) {
                holder.left_layout.setVisibility(View.VISIBLE);
                holder.right_layout.setVisibility(View.VISIBLE);
                bindSLDataViewHolder(mContext, holder.leftHolder, beanList.get(0), false, rawBean.style);
                bindSLDataViewHolder(mContext, holder.rightHolder, beanList.get(1), false, rawBean.style);
            }
        }

        /**
         * Views of the banner row: cover container, image, subject name and the tap target.
         */
        public class PicViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout coverRl;
            GlideImageView coverIv;
            TextView nameTv;
            View clickView;

            PicViewHolder(View itemView) {
                super(itemView);
                coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
                coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
                nameTv = (TextView) itemView.findViewById(R.id.name_tv);
                clickView = itemView.findViewById(R.id.click_view);
            }
        }

        public class DescViewHolder extends RecyclerView.ViewHolder {
            WebView nameWv;

            DescViewHolder(View itemView) {
                super(itemView);
                nameWv = (WebView) itemView.findViewById(R.id.subject_desc_wv);
                // Each description WebView is configured once at creation. releaseDescWv frees it
                // when the fragment view is destroyed.
                CommonUtil.initWebviewSetting(nameWv);
            }
        }

        public class RowTitleViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;

            RowTitleViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            }
        }

        public class ComHintViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;

            ComHintViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            }
        }

        public class CommentViewHolder extends RecyclerView.ViewHolder {
            RoundCornerImageView userIcon;
            TextView userName;
            TextView timeTv;
            TextView contentTv;

            CommentViewHolder(View itemView) {
                super(itemView);
                userIcon = (RoundCornerImageView) itemView.findViewById(R.id.user_iv);
                userName = (TextView) itemView.findViewById(R.id.name_tv);
                timeTv = (TextView) itemView.findViewById(R.id.time_tv);
                contentTv = (TextView) itemView.findViewById(R.id.comment_tv);
            }
        }

        public class LabelViewHolder extends RecyclerView.ViewHolder {
            FlowTagLayout tagLayout;

            LabelViewHolder(View itemView) {
                super(itemView);
                tagLayout = (FlowTagLayout) itemView.findViewById(R.id.album_label_layout);
            }
        }

        /**
         * The divider row has no views to bind.
         */
        public class RowDataLineViewHolder extends RecyclerView.ViewHolder {
            RowDataLineViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Views of one media card, used for big rows and, through RowDataSmallViewHolder, for each
         * half of a small row.
         */
        public class RowDataBigViewHolder extends RecyclerView.ViewHolder {
            private GlideImageView coverIV = null;
            private ImageView statusIV = null;
            private ImageView playIV = null;
            private View clickView = null;
            private RelativeLayout imgRl = null;
            private TextView durationTV = null;
            private TextView nameTV = null;
            private TextView channelNameTV = null;
            private TextView cntTV = null;

            RowDataBigViewHolder(View itemView) {
                super(itemView);
                coverIV = (GlideImageView) itemView.findViewById(R.id.cover_iv);
                statusIV = (ImageView) itemView.findViewById(R.id.program_status_icon);
                playIV = (ImageView) itemView.findViewById(R.id.play_iv);
                clickView = itemView.findViewById(R.id.click_view);
                imgRl = (RelativeLayout) itemView.findViewById(R.id.img_rl);
                durationTV = (TextView) itemView.findViewById(R.id.duration_tv);
                nameTV = (TextView) itemView.findViewById(R.id.video_name_tv);
                channelNameTV = (TextView) itemView.findViewById(R.id.channel_name_tv);
                cntTV = (TextView) itemView.findViewById(R.id.view_cnt_tv);

            }
        }

        public class RowDataSmallViewHolder extends RecyclerView.ViewHolder {
            private View left_layout = null;
            private View right_layout = null;

            RowDataBigViewHolder leftHolder = null;
            RowDataBigViewHolder rightHolder = null;

            RowDataSmallViewHolder(View itemView) {
                super(itemView);
                left_layout = itemView.findViewById(R.id.left_layout);
                right_layout = itemView.findViewById(R.id.right_layout);

                // Each half is wrapped as a RowDataBigViewHolder, so its layout must contain the
                // same view ids as the big card for bindSLDataViewHolder to find them.
                leftHolder = new RowDataBigViewHolder(left_layout);

                rightHolder = new RowDataBigViewHolder(right_layout);

            }
        }
    }

    /**
     * Feeds label items to FlowTagLayout. In practice T must be LabelBean, because getView casts
     * each item to it.
     */
    public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
        private final Context mContext;
        private final List<T> mDataList;

        public TagAdapter(Context context) {
            mContext = context;
            mDataList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay stable when the data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call without a parent; convertView is never reused.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_rectangle_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_tag);
            SubjectDataBean.LabelBean t = (SubjectDataBean.LabelBean) mDataList.get(position);
            textView.setText(t.getName());
            return view;
        }

        public void onlyAddAll(List<T> datas) {
            // Appends without clearing, so calling it twice on one adapter shows the labels twice.
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public boolean isSelectedPosition(int position) {
            // Even positions report as initially selected: 0, 2, 4 and so on.
            return position % 2 == 0;
        }

        public void clearAndAddAll(List<T> datas) {
            // Replaces all items and notifies only once, through onlyAddAll.
            mDataList.clear();
            onlyAddAll(datas);
        }
    }

}
