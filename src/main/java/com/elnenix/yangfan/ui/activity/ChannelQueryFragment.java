/*
 * Shows paged search results for one keyword as channels, programs or videos, with the kind fixed
 * by recycleType. The paging base class drives the flow. It asks for the request and its
 * parameters, then hands the first page to cacheAndRefreshFirstPageData and later pages to
 * mergeNextPageData. Each of these parses the matching page bean, feeds its rows to one shared
 * adapter and returns how many arrived. setType and setData must be called before onCreate and
 * initView, since both read the type and keyword. In channel mode a subscribe tap records the row
 * and bean, and a broadcast with the outcome either patches that row or reloads the page.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.util.ChannelClassifyEntity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.http.bean.PageProgramListBean;
import com.elnenix.yangfan.http.bean.PageVideoListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.adapter.ChannelQueryResultAdapter;
import com.elnenix.yangfan.ui.biz.BizSubsribe;

import java.util.ArrayList;
import java.util.List;

public class ChannelQueryFragment extends SwipeToLoadFragmt {

    private ChannelQueryResultAdapter mRecycleAdapter;
    /**
     * Defaults to 0, which is TYPE_CHANNEL, so a fragment whose type is never set runs as a
     * channel search with the broadcast receiver registered.
     */
    private int recycleType = 0;
    private LayoutInflater layoutInflater = null;
    private List<ChannelClassifyEntity> results = new ArrayList<ChannelClassifyEntity>();
    /**
     * Keyword sent with every request. It is also passed to the adapter when initView builds it,
     * so reassigning it later changes later requests but not the reference the adapter was given.
     */
    private String serchStr;
    public static final int TYPE_CHANNEL=0;
    public static final int TYPE_PROGRAM=1;
    public static final int TYPE_VEDIO=2;
    /**
     * These three lists hold only the rows of the latest parsed page, because each parse replaces
     * the field with that response's rows.
     */
    private List<ProgramBean> programBeanList=new ArrayList<>();
    private List<VideoBean> videoBeanList=new ArrayList<>();
    private List<ChannelBean> channelBeanList=new ArrayList<>();
    private int totalCount;
    private BizSubsribe bizSubsribe;
    /**
     * Set together with pos by the subscribe listener and read when the result broadcast arrives,
     * so both describe the most recent tap only.
     */
    private int perationType;
    private String channel_id;
    /**
     * Static, so one bean is shared by every instance of this fragment. The subscribe listener
     * points it at the tapped row's bean, and the receiver writes the new booked state and count
     * into it.
     */
    private static ChannelBean sBean=new ChannelBean();
    private int pos;

    /**
     * Must be called before onCreate, because the type decides whether the receiver is registered,
     * which layout and adapter data initView sets up, and which request is built.
     */
    public void setType(int type) {
        recycleType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.i();
        super.onCreate(savedInstanceState);
        bizSubsribe=new BizSubsribe();
        // Restores what onSaveInstanceState wrote under the same "params" bundle and keys. These
        // values override anything set earlier through setType or setData.
        if (savedInstanceState != null) {
            Bundle paramsBundle = savedInstanceState.getBundle("params");
            serchStr = paramsBundle.getString("serchString");
            recycleType= paramsBundle.getInt("recycleType");
        }
        // Only channel results have subscribe actions, so only this mode listens for the subscribe
        // outcome and the exit action.
        if (recycleType==TYPE_CHANNEL){
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.galnefen.gmzhiku.broadcast.channelsubscribe.result");
            filter.addAction("com.galnefen.gmzhiku.action.exit.activity");
            // The overload that takes an export flag exists from API 33, and RECEIVER_NOT_EXPORTED
            // limits delivery to broadcasts sent from within this app.
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(channelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(channelReceiver, filter);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here must match those read back in onCreate.
        Bundle bundle = new Bundle();
        bundle.putString("serchString", serchStr);
        bundle.putInt("recycleType", recycleType);
        outState.putBundle("params", bundle);
        super.onSaveInstanceState(outState);
    }

    public void setData(String str) {
        this.serchStr = str;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.i();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getAdapterDataCnt() {
        // Relies on initView having created the adapter before the base class asks for the count.
        return mRecycleAdapter.getItemCount();
    }

    @Override
    public void onPause() {
        KLog.i();
        super.onPause();
        // Clears any running refresh or load-more indicator when the fragment pauses, so neither
        // stays shown while the fragment is in the background.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

    }

    @Override
    public void onDestroyView() {
        KLog.i();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        KLog.i();
        super.onDestroy();
        // Mirrors the registration condition in onCreate. Nulling the field makes any repeat call
        // skip the unregister.
        if (channelReceiver != null&&recycleType==TYPE_CHANNEL) {
            getActivity().unregisterReceiver(channelReceiver);
            channelReceiver = null;
        }
    }
    /**
     * Handles the subscribe outcome. With flag "1" it patches the tapped row in place from sBean.
     * With any other flag, or none, it calls refreshCurrentPage(false) instead.
     */
    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.galnefen.gmzhiku.broadcast.channelsubscribe.result".equals(intent.getAction())) {
                intent.getIntExtra("operate", 0);
                intent.getStringExtra("channelid");
                // Defaults to 0 when the broadcast carries no count.
                int count = intent.getIntExtra("count", 0);
                KLog.d("tester"+count+""+perationType+""+pos+sBean==null);
                String flag=intent.getStringExtra("flag");
                if ("1".equals(flag)){
                    // Operation type 2 clears the booked state and every other value sets it. For
                    // example, a tap recorded with type 2 and a broadcast count of 5 leaves the
                    // row unbooked with a count of 5.
                    if (perationType==2) {
                        sBean.setBooked(false);
                    }else{
                        sBean.setBooked(true);
                    }
                    sBean.setSubscriptionCount(count);
                    // Replaces the adapter's data at the position captured at tap time, then
                    // notifyItemChanged redraws only that row rather than the whole list.
                    mRecycleAdapter.changeSubScriptionData(pos,sBean);
                    mRecycleAdapter.notifyItemChanged(pos);
                }else {
                    refreshCurrentPage(false);
                }
            }
        }
    };
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        KLog.i();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected boolean supportRefresh() {
        return true;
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
        return R.layout.query_fragment_layout;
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
        // Sixteen rows per request; the same value is sent as the size parameter.
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {

        // Any type other than the three constants falls back to the video search request.
        if (recycleType==TYPE_VEDIO){
            return HttpRequestManager.getInstance().createSearchVideosRequest();
        }else if(recycleType==TYPE_PROGRAM){
            return HttpRequestManager.getInstance().createSearchProgramInChannelRequest();
        }else if(recycleType==TYPE_CHANNEL){
            return  HttpRequestManager.getInstance().createSearchChannelRequest();
        }
        return HttpRequestManager.getInstance().createSearchVideosRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> pairs = new ArrayList<>();
        // Every kind sends idx from the base class and size 16. Video and program searches send
        // the keyword as keyword, and the program search adds searchType 0.
        if (recycleType==TYPE_VEDIO){
            pairs.add(new NameValuePair("idx", getPageQueryStartIdx()));
            pairs.add(new NameValuePair("size", getPageSize()));
            pairs.add(new NameValuePair("keyword", serchStr));
        }else if (recycleType==TYPE_PROGRAM){
            pairs.add(new NameValuePair("idx", getPageQueryStartIdx()));
            pairs.add(new NameValuePair("size", getPageSize()));
            pairs.add(new NameValuePair("keyword", serchStr));
            pairs.add(new NameValuePair("searchType",0));
        }else {
            pairs.add(new NameValuePair("idx", getPageQueryStartIdx()));
            pairs.add(new NameValuePair("size", getPageSize()));
            // The stored auth token is read with an empty default and sent only when non-empty, so
            // a search without a token simply omits it. The channel search sends the keyword as
            // keyName with status 0.
            String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
            if (!TextUtils.isEmpty(token)) {
                pairs.add(new NameValuePair("token", token));
            }
            pairs.add(new NameValuePair("status", 0));
            pairs.add(new NameValuePair("keyName", serchStr));
        }
        return pairs;
    }

    @Override
    protected void initView(View view) {
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
//        初始化Adapter，并设置adapter数据
        if (recycleType==TYPE_PROGRAM){//节目
            mRecycleAdapter = new ChannelQueryResultAdapter(getActivity(),serchStr);
            mRecycleAdapter.setmType(recycleType);
            mRecycleAdapter.setProgramData(programBeanList);
            LinearLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new ChannelQueryResultAdapter.GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator), getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top), mRecycleAdapter));
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecycleAdapter.setmType(TYPE_PROGRAM);
        }else if (recycleType==TYPE_CHANNEL){//频道搜索
            mRecycleAdapter = new ChannelQueryResultAdapter(getActivity(),serchStr);
            mRecycleAdapter.setmType(recycleType);
            mRecycleAdapter.setChannelData(channelBeanList);
            mRecycleAdapter.setListener(new ChannelQueryResultAdapter.SubscribeListener() {
                @Override
                public void subsribe(int position,ChannelBean bean,int _type) {
                    // Records the position, operation type and bean before starting the
                    // subscription, because the outcome arrives later by broadcast and the
                    // receiver reads these fields to know which row to update.
                    pos=position;
                    perationType=_type;
                    channel_id = bean.getId();
                    sBean=bean;
                    bizSubsribe.subscribe(getActivity(),bean.getId(),bean.getName(),bean.getHostUserIcon(),bean.getSummary(),_type);

                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecycleAdapter.setmType(TYPE_CHANNEL);

        }else{//视频搜索
            mRecycleAdapter = new ChannelQueryResultAdapter(getActivity(),serchStr);
            mRecycleAdapter.setmType(recycleType);
            mRecycleAdapter.setVideoData(videoBeanList);
            LinearLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new ChannelQueryResultAdapter.GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator), getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top), mRecycleAdapter));
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecycleAdapter.setmType(TYPE_VEDIO);
        }

        // 设置recycleView的Adapter
        mRecyclerView.setAdapter(mRecycleAdapter);
        // setOnScrollListener replaces any listener set earlier through the same method rather
        // than adding another one.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 监听recycleView停在最后一条时，执行加载更多操作
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    //如果监听到最后一条，主动拉起加载更多
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });

    }

    @Override
    protected int loadCacheData() {
        // No cached results are kept; returning 0 reports an empty cache.
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // Each branch parses its page bean, stores the total count, hands the rows to the adapter
        // with a set call and returns the row count. A bean that fails to parse, or has null rows,
        // returns 0. Here the fallback branch is program, while getHttpRequest falls back to
        // video. For example, a first video page of 16 rows with a total of 40 returns 16.
        if (recycleType==TYPE_VEDIO){//视频搜索
            PageVideoListBean pageListBean=respBean.parseData(PageVideoListBean.class);
            if (pageListBean!=null){
                totalCount=pageListBean.getTotalCount();
                videoBeanList=pageListBean.getRows();
                if (videoBeanList != null) {
                    mRecycleAdapter.setVideoData(videoBeanList);
                    return videoBeanList.size();
                }
            }
        }
      else if (recycleType==TYPE_CHANNEL){//搜频道
          PageChannelListBean pageListBean=respBean.parseData(PageChannelListBean.class);
          if (pageListBean!=null){
              totalCount=pageListBean.getTotalCount();
              channelBeanList=pageListBean.getRows();
              if (channelBeanList != null) {
                  mRecycleAdapter.setChannelData(channelBeanList);
                  return channelBeanList.size();
              }
          }
      }else {
          PageProgramListBean pageListBean=respBean.parseData(PageProgramListBean.class);
          if (pageListBean!=null){
              totalCount=pageListBean.getTotalCount();
              programBeanList=pageListBean.getRows();
              if (programBeanList != null) {
                  mRecycleAdapter.setProgramData(programBeanList);
                  return programBeanList.size();
              }
          }
      }

        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
       // Parses the same way as the first page, but passes rows through the adapter's add methods,
       // and here the fallback branch is video. Returns this page's row count, or 0 when nothing
       // parsed or the rows are null.
       if (recycleType==TYPE_CHANNEL){
           PageChannelListBean pageListBean=respBean.parseData(PageChannelListBean.class);
           if (pageListBean!=null){
               totalCount=pageListBean.getTotalCount();
               channelBeanList=pageListBean.getRows();
               if (channelBeanList != null) {
                   mRecycleAdapter.addChannelData(channelBeanList);
                   return channelBeanList.size();
               }
           }
       }
      else if (recycleType==TYPE_PROGRAM){
           PageProgramListBean pageListBean=respBean.parseData(PageProgramListBean.class);
           if (pageListBean!=null){
               totalCount=pageListBean.getTotalCount();
               programBeanList=pageListBean.getRows();
               if (programBeanList != null) {
                   mRecycleAdapter.addProgramData(programBeanList);
                   return programBeanList.size();
               }
           }
        }else{
           PageVideoListBean pageListBean=respBean.parseData(PageVideoListBean.class);
           if (pageListBean!=null){
               totalCount=pageListBean.getTotalCount();
               videoBeanList=pageListBean.getRows();
               if (videoBeanList != null) {
                   mRecycleAdapter.addVideoData(videoBeanList);
                   return videoBeanList.size();
               }
           }
       }
        return 0;
    }

}
