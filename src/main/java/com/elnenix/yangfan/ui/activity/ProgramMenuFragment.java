/*
 * Shows a channel's program schedule for a strip of seven days, from three days before today to
 * three days after, and lets the user pick a program from the chosen day. initDate stores each
 * slot's day as a yyyyMMdd string and labels it. A slot click recolors the strip and calls
 * getProgramListDate, which sends one request for that whole day. responseListener then switches
 * among the loading, error, no-data and list views and passes the rows to the adapter together
 * with liveBean and livingProgramId. Picking a row replaces liveBean and posts
 * MSG_PROGRAM_MENU_PROGRAMSWITCH to the handler the host passed to setBaseHandler.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.PageProgramListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.BroadcastProgramListAdpter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProgramMenuFragment extends BaseFragment implements View.OnClickListener{
    private View mView;
    /**
     * Sent as the channelId request parameter; it stays empty when the fragment has no arguments.
     */
    private String channelId = "";
    /**
     * Id of the row most recently reported as living by getNowState; it is passed to the adapter
     * with every reload.
     */
    private String livingProgramId = "";
    /**
     * The selected program: it is first taken from the arguments, then replaced on each accepted
     * row click, and the adapter receives it with every reload.
     */
    private ProgramBean liveBean;
    /**
     * Argument keys read by dealIntentArgs; the bean value must be a ProgramBean, since it is cast
     * after Bundle.get.
     */
    public final static String KEY_COMMENT_CHANNEL_ID = "key_data_channelid";
    public final static String KEY_COMMENT_CHANNEL_BEAN = "key_data_bean";
    private TextView  week_first,week_second,week_thrid,week_four,week_five,week_six,week_seven;
    private TextView  date_first,date_second,date_thrid,date_four,date_five,date_six,date_seven;
    private LinearLayout first_ll,second_ll,third_ll,four_ll,five_ll,six_ll,seven_ll;
    private ListView programListView;
    private BroadcastProgramListAdpter adpter;
    /**
     * Host handler set through setBaseHandler; while it is null, sendMessage drops the message.
     */
    private BaseHandler mActHandler;
    /**
     * Message type posted when a row is picked; the message's obj is the picked ProgramBean.
     */
    public static final int MSG_PROGRAM_MENU_PROGRAMSWITCH        = 4351;
    /**
     * Days of the seven slots as yyyyMMdd strings, filled by initDate in slot order with the
     * oldest day first.
     */
    private String day_first,day_second,day_thrid,day_four,day_five,day_six,day_seven;
    private View loadingView, errorView, noDataView;
    /**
     * The request currently queued, if any; each new load cancels it before replacing it, and
     * onDestroy cancels it too.
     */
    private Request<BaseRespBean> request;
    private TextView mErrorTv;
    private PageProgramListBean pageProgramListBean;
    /**
     * Rows of the last successful load; it is rebound to the response rows, so it can become null
     * when the response has none.
     */
    private List<ProgramBean> programBeanList = new ArrayList<>();
    /**
     * Day of the last request, reused by the retry listener on the error view.
     */
    private String selectedDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so channelId and liveBean are ready for the first request
        // made in onCreateView.
        dealIntentArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.layout_fragment_programenu, container, false);
        // Order matters: initView finds the views that initDate writes labels into and that
        // initDateForList toggles.
        initView(mView);
        initDate();
        initDateForList();
        return mView;
    }

    private void initView(View view) {
        loadingView = view.findViewById(R.id.loadView);
        loadingView.setVisibility(View.GONE);
        errorView = view.findViewById(R.id.errorView);
        noDataView = view.findViewById(R.id.noDataView);
        noDataView.setVisibility(View.GONE);
        // The retry listener is bound to the view found under R.id.errorView; it shows loading and
        // reloads selectedDay, the day of the last request.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                getProgramListDate(selectedDay);
            }
        });
        // From here errorView refers to the view under R.id.error_msg, the same view as mErrorTv,
        // and every later visibility change on errorView in this class applies to that view.
        errorView = (TextView) view.findViewById(R.id.error_msg);
        errorView.setVisibility(View.GONE);
        mErrorTv = (TextView)view.findViewById(R.id.error_msg);

        week_first = (TextView)view.findViewById(R.id.week_first);
        week_second = (TextView)view.findViewById(R.id.week_second);
        week_thrid = (TextView)view.findViewById(R.id.week_thrid);
        week_four = (TextView)view.findViewById(R.id.week_four);
        week_five = (TextView)view.findViewById(R.id.week_five);
        week_six = (TextView)view.findViewById(R.id.week_six);
        week_seven = (TextView)view.findViewById(R.id.week_seven);

        date_first = (TextView)view.findViewById(R.id.date_first);
        date_second = (TextView)view.findViewById(R.id.date_second);
        date_thrid = (TextView)view.findViewById(R.id.date_thrid);
        date_four = (TextView)view.findViewById(R.id.date_four);
        date_five = (TextView)view.findViewById(R.id.date_five);
        date_six = (TextView)view.findViewById(R.id.date_six);
        date_seven = (TextView)view.findViewById(R.id.date_seven);

        first_ll = (LinearLayout) view.findViewById(R.id.first_ll);
        second_ll = (LinearLayout)view.findViewById(R.id.second_ll);
        third_ll = (LinearLayout)view.findViewById(R.id.third_ll);
        four_ll = (LinearLayout)view.findViewById(R.id.four_ll);
        five_ll = (LinearLayout)view.findViewById(R.id.five_ll);
        six_ll = (LinearLayout)view.findViewById(R.id.six_ll);
        seven_ll = (LinearLayout)view.findViewById(R.id.seven_ll);
        first_ll.setOnClickListener(this);
        second_ll.setOnClickListener(this);
        third_ll.setOnClickListener(this);
        four_ll.setOnClickListener(this);
        five_ll.setOnClickListener(this);
        six_ll.setOnClickListener(this);
        seven_ll.setOnClickListener(this);

        programListView = (ListView) view.findViewById(R.id.program_list);
        programListView.setVisibility(View.GONE);
        programListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the row already held in liveBean, or on a row whose status is 1, is
                // ignored; the check dereferences liveBean, so it needs the bean from the
                // arguments.
                if(TextUtils.equals(programBeanList.get(position).getId(), liveBean.getId()) || programBeanList.get(position).getStatus() == 1){
                    KLog.d(TAG, "programBeanList.get(position):"+position);
                    return;
                }
                liveBean = programBeanList.get(position);
                KLog.d(TAG, "liveBean:"+liveBean.getProgramName());
                // Reloading with the new liveBean lets the adapter update its rows before the host
                // is told of the switch.
                adpter.reload(programBeanList, liveBean, livingProgramId);
                sendMessage(MSG_PROGRAM_MENU_PROGRAMSWITCH, programBeanList.get(position));
            }
        });
        adpter = new BroadcastProgramListAdpter(getActivity());
        programListView.setAdapter(adpter);
    }

    public void setBaseHandler(BaseHandler handler){
        mActHandler = handler;
    }
    /**
     * Wraps obj in a message of type msgType on the host handler; it does nothing until
     * setBaseHandler has been called.
     */
    protected void sendMessage(int msgType, Object obj) {
        if (mActHandler != null) {
            mActHandler.sendMessage(mActHandler.obtainMessage(msgType, obj));
        }
    }

    private void initDate() {
        Calendar cal = Calendar.getInstance();
        int week_day = cal.get(Calendar.DAY_OF_WEEK);
        // Slots 1 to 3 are three, two and one days back, slot 4 is today, and slots 5 to 7 are
        // one, two and three days ahead.
        day_first = getDayOfInterval(3, false);
        date_first.setText(getMonthAndDay(day_first));
        week_first.setText(getWeek(3, false));

        day_second = getDayOfInterval(2,false);
        date_second.setText(getMonthAndDay(day_second));
        week_second.setText(getWeek(2, false));

        day_thrid = getDayOfInterval(1,false);
        date_thrid.setText(getMonthAndDay(day_thrid));
        // The middle three slots get fixed labels for yesterday, today and tomorrow instead of a
        // weekday name from getWeek.
        week_thrid.setText("昨天");

        // Today comes from DateUtil with the same yyyyMMdd pattern as getDayOfInterval, so
        // getProgramListDate can append a time to any slot's string in the same way.
        day_four = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMdd");
        date_four.setText(getMonthAndDay(day_four));
        week_four.setText("今天");

        day_five = getDayOfInterval(1,true);
        date_five.setText(getMonthAndDay(day_five));
        week_five.setText("明天");

        day_six = getDayOfInterval(2,true);
        date_six.setText(getMonthAndDay(day_six));
        week_six.setText(getWeek(2, true));

        day_seven = getDayOfInterval(3,true);
        date_seven.setText(getMonthAndDay(day_seven));
        week_seven.setText(getWeek(3, true));
    }

    /**
     * Always loads today, whichever slot is highlighted. The retry action of the error view reloads
     * the last requested day instead.
     */
    private void initDateForList(){
        loadingView.setVisibility(View.VISIBLE);
        programListView.setVisibility(View.GONE);
        getProgramListDate(day_four);
    }

    /**
     * Returns the weekday name of the moment lying day times 24 hours after now (morePlusFlag
     * true) or before now (false); the weeks array starts with Sunday.
     */
    public static String getWeek(int day, boolean morePlusFlag){
        String[] weeks = {"周日","周一","周二","周三","周四","周五","周六"};
        Date date = new Date();
        if(morePlusFlag){
            // The offset is int arithmetic: day 3 gives 3 × 86,400,000 = 259,200,000 ms, and the
            // product stays within int range up to day 24.
            date = new Date(date.getTime()+day*1000*60*60*24);
        }else {
            date = new Date(date.getTime()-day*1000*60*60*24);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weeks
        // directly; a Tuesday gives 3 − 1 = 2, which is 周二.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index <0){
            week_index = 0;
        }
        return weeks[week_index];
    }

    /**
     * Uses the same shift as getWeek, whole 24-hour spans from the current instant, and formats
     * the result as yyyyMMdd in the default locale.
     */
    private String getDayOfInterval(int interval , boolean morePlusFlag) {
        Date date = new Date();
        if (morePlusFlag) {
            date = new Date(date.getTime() + interval * 1000 * 60 * 60 * 24);
        } else {
            date = new Date(date.getTime() - interval * 1000 * 60 * 60 * 24);
        }
        SimpleDateFormat formatPattern = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        return formatPattern.format(date);
    }

    /**
     * Turns a yyyyMMdd string into a label: month 03 with day 05 becomes 3月05日, since only the
     * month loses its leading zero.
     */
    private String getMonthAndDay(String dateString) {
        String month = dateString.substring(4,6);
        String day = dateString.substring(6);
        // Months 01 to 09 parse below 10, so their first character, the zero, is dropped; months
        // 10 to 12 keep both digits.
        if (Integer.valueOf(month) < 10) {
            month = month.substring(1);
        }
        return month + "月" + day + "日";
    }

    private void dealIntentArgs() {
        Bundle intentArgs = getArguments();
        // Without arguments, channelId stays empty and liveBean stays null.
        if (intentArgs != null) {
            channelId = intentArgs.getString(KEY_COMMENT_CHANNEL_ID);
            liveBean = (ProgramBean) intentArgs.get(KEY_COMMENT_CHANNEL_BEAN);
            KLog.d(TAG, "liveBean:id--"+liveBean.getId()+",ProgramName:"+liveBean.getProgramName());
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending program-list request before the fragment is destroyed.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        // Each case runs the same steps for its slot: reset every label, color the clicked slot's
        // two labels red, show only the loading view, then request that slot's day.
        switch (v.getId()){
            case R.id.first_ll:
                clearAllColor();
                setTextColorRed(week_first);
                setTextColorRed(date_first);
                setViewState();
                getProgramListDate(day_first);
                break;
            case R.id.second_ll:
                clearAllColor();
                setTextColorRed(week_second);
                setTextColorRed(date_second);
                setViewState();
                getProgramListDate(day_second);
                break;
            case R.id.third_ll:
                clearAllColor();
                setTextColorRed(week_thrid);
                setTextColorRed(date_thrid);
                setViewState();
                getProgramListDate(day_thrid);
                break;
            case R.id.four_ll:
                clearAllColor();
                setTextColorRed(week_four);
                setTextColorRed(date_four);
                setViewState();
                getProgramListDate(day_four);
                break;
            case R.id.five_ll:
                clearAllColor();
                setTextColorRed(week_five);
                setTextColorRed(date_five);
                setViewState();
                getProgramListDate(day_five);
                break;
            case R.id.six_ll:
                clearAllColor();
                setTextColorRed(week_six);
                setTextColorRed(date_six);
                setViewState();
                getProgramListDate(day_six);
                break;
            case R.id.seven_ll:
                clearAllColor();
                setTextColorRed(week_seven);
                setTextColorRed(date_seven);
                setViewState();
                getProgramListDate(day_seven);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the list, error and no-data views and shows only the loading view; it is called before
     * each slot's request.
     */
    public void setViewState(){
        programListView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void getProgramListDate(String date) {
        // Appending 000000 and 235959 to the yyyyMMdd string gives yyyyMMddHHmmss bounds covering
        // that day from its first second to its last.
        String startTime = date + "000000";
        String endTime = date + "235959";
        selectedDay = date;
        // Cancels the previous request, so this field holds at most one outstanding program-list
        // request.
        if (request != null) {
            request.cancel();
        }
        request = HttpRequestManager.getInstance().createGetProgramListRequest();
        List<NameValuePair> params = new ArrayList<>();
        // Requests one page, index 0 with size 20; this class fetches no later page.
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", 20));
        params.add(new NameValuePair("startTime", startTime));
        params.add(new NameValuePair("endTime", endTime));
        params.add(new NameValuePair("channelId", channelId));
        // The token is read from settings, with an empty string when none is stored.
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        HttpRequestManager.addRequestParams(request, params);
        // The 0 passed here is the what value handed back to each responseListener callback.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean httpResult = response.get();
            // A null body shows a toast and the error view.
            if (null == httpResult) {
                Toast.makeText(getActivity(), getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                errorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else if (!httpResult.isSuccess()) {
                KLog.d(TAG, "接口返回state：" + httpResult.getState() + "|message：" + httpResult.getMessage());
                // Token失效的话不需要弹框提示
                if (BizLogin.isTokenInvalid(getActivity(), httpResult.getState())) {

                } else {
                    Toast.makeText(getActivity(), BizRegister.getErrorMsg(httpResult.getState(), httpResult.getMessage()), Toast.LENGTH_SHORT).show();
                }
                // The error view is shown for every body that reports failure, whether or not a
                // toast appeared.
                errorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                pageProgramListBean = httpResult.parseData(PageProgramListBean.class);
                // The item listener reads this list, so clicks after this point index into the new
                // rows.
                programBeanList = pageProgramListBean.getRows();
                if(programBeanList != null){
                    // Runs before the empty check, so livingProgramId is current when the adapter
                    // reloads below.
                    getNowState(programBeanList);
                }
                if (programBeanList == null || programBeanList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    programListView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    programListView.setVisibility(View.VISIBLE);
                    // On every non-empty result the adapter is cleared, refilled with the new rows
                    // plus the current liveBean and livingProgramId, then told to redraw.
                    adpter.clear();
                    adpter.reload(programBeanList, liveBean, livingProgramId);
                    adpter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Shared failure handling runs first; the message from the body, if there is one, is
            // then written into mErrorTv.
            HttpResponseHandler.dealOnFail(getActivity(), what, response);
            errorView.setVisibility(View.VISIBLE);
            if (null != response.get()) {
                mErrorTv.setText(response.get().getMessage());
            }
            loadingView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };

    /**
     * The last row with status PROGRAM_STATUS_LIVING wins. livingProgramId is never cleared, so a
     * day with no such row keeps the id from an earlier load.
     */
    private void getNowState(List<ProgramBean> programBeanList) {
        for (int i = 0; i < programBeanList.size(); i++) {
            if (programBeanList.get(i).getStatus() == ValueConstant.PROGRAM_STATUS_LIVING) {
                ProgramBean livingProgram = programBeanList.get(i);
                livingProgramId = livingProgram.getId();
                KLog.d(TAG, "livingProgramId:id--"+livingProgramId);
            }
        }
    }

    private void setTextColorRed(TextView v) {
        // Highlight color for the selected slot; clearAllColor gives all fourteen labels the other
        // color again.
        v.setTextColor(getResources().getColor(R.color.red_c1));
    }

    private void setTextColorBlack(TextView v){
        v.setTextColor(getResources().getColor(R.color.me_msg_title_color));
    }

    /**
     * Resets all fourteen labels, seven weekday and seven date, so only the slot colored
     * afterwards stands out.
     */
    private void clearAllColor(){
        setTextColorBlack(week_first);
        setTextColorBlack(week_second);
        setTextColorBlack(week_thrid);
        setTextColorBlack(week_four);
        setTextColorBlack(week_five);
        setTextColorBlack(week_six);
        setTextColorBlack(week_seven);

        setTextColorBlack(date_first);
        setTextColorBlack(date_second);
        setTextColorBlack(date_thrid);
        setTextColorBlack(date_four);
        setTextColorBlack(date_five);
        setTextColorBlack(date_six);
        setTextColorBlack(date_seven);
    }
}
