/*
 * Hosts the home page's column pager and its title bar. The base class gets its layout, pager and
 * tab ids and a parent column id taken from the arguments. initView binds the widgets, builds the
 * iFlytek recognizer, its dialog, the settings preferences and a toast, and then registers a
 * receiver that onDestroyView unregisters. For a voice search, each tap clears the result map and
 * reapplies the settings; dialog results gather by "sn" until the last one opens the query screen
 * with the joined text. Lifecycle calls and avatar changes go to a BizColumnFragmt that shares
 * this fragment's handler and can post avatar updates back.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.elnenix.library.util.ApkInstaller;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.JsonParser;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.TabImage;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页栏目主框架
 */
public class HomePageSectionFragment extends BaseSectionFragment {

    /**
     * Built in onCreate with mHandler, so it exists before initView calls updateIcon. Its
     * HANDLER_MSG_UPDATE_USERICON messages come back through handleFragmentMessage.
     */
    private BizColumnFragmt bizFragmt = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        Bundle arg = getArguments();
        // With no arguments, columnId keeps its initial "" and that value is what
        // getColumnParentId returns.
        if (arg != null) {
            columnId = arg.getString("columnId");
        }
        bizFragmt = new BizColumnFragmt(mHandler);
    }


    private void registerReciever() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galnefen.gmzhiku.broadcast.login.succ.result");
        filter.addAction("com.galnefen.gmzhiku.broadcast.loginout.succ.result");
	    filter.addAction("com.galnefen.gmzhiku.broadcast.mynotist.new.msg");
        // From API 33 a receiver can carry an export flag; RECEIVER_NOT_EXPORTED limits delivery
        // of these three actions to broadcasts sent from inside the app.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    protected String getColumnParentId() {
        return columnId;
    }

    // 首项栏目
    private String columnId = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.column_main;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.tabLayout;
    }

    @Override
    protected int getTitileId() {
        return 0;
    }

    @Override
    public void initView(View view) {
        // Order matters here: initWidget binds the views before registerReciever. A broadcast
        // calls updateIcon or updateNewNoticeState, and those touch iconOff and msgStateView.
        KLog.d();
        initWidget(view);
        initParam();
        registerReciever();
    }

    private String mEngineType = "cloud";

    public void initParam() {

        // 初始化识别对象
        mEngineType = "cloud";
        // mInitListener reports a nonzero init code through the shared toast.
        mIat = SpeechRecognizer.createRecognizer(getContext(), mInitListener);
        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(getContext(), mInitListener);
        mSharedPreferences = getActivity().getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        mInstaller = new ApkInstaller(getActivity());
    }

    /**
     * Runs on every voice tap. Setting "params" to null clears earlier values, so a changed
     * preference takes effect on the next recognition. "en_us" selects English. Any other language
     * value selects zh_cn with that value as the accent; for example the default "mandarin" gives
     * language zh_cn and accent mandarin. The endpoint timeouts and punctuation flag are read as
     * strings, with defaults "4000", "1000" and "1".
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));

        // 设置音频保存路径
        mIat.setParameter("audio_format", "wav");
        // The captured audio is written as WAV to msc/iat.wav under external storage, overwriting
        // the previous take.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            KLog.i("SpeechRecognizer init() code = " + code);
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    private void showTip(final String str) {
        // A single Toast is reused, so a quick run of tips replaces the shown text instead of
        // queueing several toasts.
        mToast.setText(str);
        mToast.show();
    }



    /**
     * RecognizerDialog界面的事件监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {

        public void onResult(RecognizerResult results, boolean isLast) {
            // Only this dialog path gathers partial results and can start a search.
            printResult(results, isLast);
        }

        // 出现错误时的回调
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

    };

    /**
     * SpeechRecognizer对象
     */
    private SpeechRecognizer mIat;

    private RecognizerDialog mIatDialog;

    private SharedPreferences mSharedPreferences;

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    private Toast mToast;

    ApkInstaller mInstaller ;

    /**
     * Each partial result is parsed to text by JsonParser and stored under the "sn" field of the
     * raw JSON. The map is a LinkedHashMap, so a repeated sn replaces the earlier text but keeps
     * its original place. On the last part the texts are joined in insertion order and filtered.
     * Only a non-empty result starts ChannelQueryResultActivity, with query flag 0.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());

        KLog.d(text);

        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // optString gives "" when "sn" is absent. If the JSON fails to parse, sn stays null,
            // which LinkedHashMap accepts as a key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        if (isLast) {
            // Example: sn "1" gives "hello " and sn "2" gives "world."; joined this is "hello
            // world.", and after filtering it becomes "helloworld".
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
            String result = deletSpecialChar(resultBuffer.toString());
            KLog.d("result string:" + result);
            // 检索
            if (!TextUtils.isEmpty(result)) {
                Intent intent = new Intent(getContext(), ChannelQueryResultActivity.class);
                intent.putExtra("channel_query_flag", 0);
                intent.putExtra("channel_query_searchstr", result.trim());
                startActivity(intent);
            }
        }
    }

    //非法字符过滤
    public String deletSpecialChar(String str) {
        String repl = "";
        // Without UNICODE_CHARACTER_CLASS, \p{Punct} and \s match ASCII characters only.
        // Full-width marks such as "。" survive the filter.
        Pattern p = Pattern.compile("[\\p{Punct}\\s]+");
        Matcher m = p.matcher(str);
        return m.replaceAll(repl);
    }

    public void initWidget(View view) {
        KLog.d();

        // 添加viewpager的page滚动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                KLog.d("selected pos:" + position);
                // Pages other than the first always hide the reward icon. On page 0 the stored
                // switch is read again, so a change to it applies on return. When the switch is
                // not "1" there, the icon keeps whatever visibility it had.
                if (position != 0) {
                    columnRewardIv.setVisibility(View.GONE);
                } else {
                    String lotteryswitch = SettingDao.getDao().getKeyValue(ConfigType.KEY_HOMEPAGE_LOTTERY_SWITCH, "0");
                    if ("1".equals(lotteryswitch)) {
                        columnRewardIv.setVisibility(View.VISIBLE);
                        columnRewardIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GotoActivityHelper.gotoShoutRedEnvelopesActicity(getContext());
                                getActivity().overridePendingTransition(R.anim.bottom_menu_window_in_anim, 0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 号外
        columnRewardIv = (TabImage) view.findViewById(R.id.column_reward_iv);
        // The stored lottery picture URL, "" by default, is turned into a local download path. The
        // same path is used for both icon states.
        String rewardIconPath = NoHttpDownLoadManager.getDownloadFilePath(SettingDao.getDao().getKeyValue(ConfigType
                .KEY_HOMEPAGE_LOTTERY_PICURL, ""));
        columnRewardIv.setIconUrl(rewardIconPath, rewardIconPath);
        String lotteryswitch = SettingDao.getDao().getKeyValue(ConfigType.KEY_HOMEPAGE_LOTTERY_SWITCH, "0");
        // Sets the icon's visibility on first show; afterwards onPageSelected manages it.
        if ("1".equals(lotteryswitch)) {
            columnRewardIv.setVisibility(View.VISIBLE);
            columnRewardIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.gotoShoutRedEnvelopesActicity(getContext());
                    getActivity().overridePendingTransition(R.anim.bottom_menu_window_in_anim, 0);
                }
            });
        }

        isNewBtn = (Button) view.findViewById(R.id.isnew_flag);
        // The "new" badge shows only while CategoryDao counts at least one column flagged new.
        setIsNewColum();
        view.findViewById(R.id.column_mgr_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 111 is matched in onActivityResultNestedCompat to handle what the
                // sort screen returns.
                if (!CommonUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), com.elnenix.yangfan.ui.activity.ChannelColumnSortActivity.class);
                    startActivityForResult(intent, 111);
                }
            }
        });

        initTitle(view);
    }

    private TabImage columnRewardIv;
    private Button isNewBtn;
    private View iconView;
    private ImageView iconOff;
    private RoundCornerImageView iconOn;
    private View msgStateView;
    private ImageView scan;
    private ImageView voiceView;

    private void initTitle(View view) {
        iconView = view.findViewById(R.id.right);
        iconOff = (ImageView) view.findViewById(R.id.icon_offline);
        iconOn = (RoundCornerImageView) view.findViewById(R.id.icon_online);
        iconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KLog.i("点击头像，跳转到【我的】");
                Intent it = new Intent(getActivity(), MineActivity.class);
                startActivity(it);
            }

        });

        // The avatar comes from the stored URL, and updateIcon decides from the login state
        // whether it is shown at all.
        updateIcon(SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, ""));

        msgStateView = view.findViewById(R.id.my_notice_new);
        view.findViewById(R.id.search_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("点击 搜索 跳转");
                GotoActivityHelper.gotoChannelQueryActivity(getActivity());

            }
        });

        // The search text and the centre area open the same query screen.
        view.findViewById(R.id.center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("点击 搜索 跳转");
                GotoActivityHelper.gotoChannelQueryActivity(getActivity());
            }
        });

        scan= (ImageView) view.findViewById(R.id.scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("点击 扫一扫");

                GotoActivityHelper.gotoCaptureActivity(getActivity());
            }
        });

        voiceView = (ImageView) view.findViewById(R.id.voice);
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowerCollector.onEvent(getContext(), "iat_recognize");
                // Cleared before each session so no text from the previous recognition is joined
                // into the new one.
                mIatResults.clear();
                // 设置参数
                setParam();
                // The preference key comes from a string resource and defaults to true, so the
                // dialog path is used unless it is turned off.
                boolean isShowDialog = mSharedPreferences.getBoolean(
                        getString(R.string.pref_key_iat_show), true);
                if (isShowDialog) {
                    // 显示听写对话框
                    mIatDialog.setListener(mRecognizerDialogListener);
                    mIatDialog.show();
                    showTip(getString(R.string.text_begin));
                } else {
                    // 不显示听写对话框
                    ret = mIat.startListening(mRecognizerListener);
                    if (ret != 0) {
                        showTip("听写失败,错误码：" + ret);
                    } else {
                        showTip(getString(R.string.text_begin));
                    }
                }
            }
        });
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            KLog.d("onResult:" + results.getResultString());
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            showTip("当前正在说话，音量大小：" + volume);
            KLog.d("返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private int ret = 0; // 函数调用返回值

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Both login and logout refresh the avatar. updateIcon checks BizLogin itself and
            // shows the matching image.
            if ("com.galnefen.gmzhiku.broadcast.login.succ.result".equals(intent.getAction()) ||
                    "com.galnefen.gmzhiku.broadcast.loginout.succ.result".equals(intent.getAction())) {
                KLog.i();
                updateIcon(SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, ""));
            } else if ("com.galnefen.gmzhiku.broadcast.mynotist.new.msg".equals(intent.getAction())) {
                KLog.d("收到同步消息完成广播");
                updateNewNoticeState();
            }
        }
    };

    /**
     * Logged in: shows the online image, loads the URL into it and passes the URL to bizFragmt.
     * Logged out: shows the offline image and passes "". Broadcasts, initTitle and handler
     * messages all come through here.
     */
    private void updateIcon(String userIconUrl) {
        KLog.i();
        if (BizLogin.isLogin()) {
            iconOff.setVisibility(View.GONE);
            iconOn.setVisibility(View.VISIBLE);
            setUserIcon(userIconUrl);
            bizFragmt.onUserIconChanged(userIconUrl);
        } else {
            iconOff.setVisibility(View.VISIBLE);
            iconOn.setVisibility(View.GONE);
            bizFragmt.onUserIconChanged("");
        }
    }

    private void setUserIcon(String iconPath) {
        // The request is tied to this fragment's lifecycle. DiskCacheStrategy.NONE means nothing
        // is cached on disk, so a new avatar behind the same URL is fetched again. The default
        // user icon covers the loading and failure cases.
        Glide.with(this).load(iconPath)
                .placeholder(R.drawable.ic_user_default)
                .error(R.drawable.ic_user_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .crossFade()
                .into(iconOn);
    }

    private void setIsNewColum() {
        int count = CategoryDao.getDao().getIsnewColumnCount();
        if (count == 0) {
            isNewBtn.setVisibility(View.GONE);
        } else {
            isNewBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // super runs first; only the avatar update message is handled here.
        switch (msg.what) {
            case BizColumnFragmt.HANDLER_MSG_UPDATE_USERICON:
                updateIcon((String) msg.obj);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d();
        bizFragmt.onFragmtResume();
        // The unread dot is refreshed on every resume as well as on the new-message broadcast.
        updateNewNoticeState();
    }

    @Override
    public void onPause() {
        super.onPause();
        KLog.d();
        bizFragmt.onFragmtPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KLog.d();
        // Matches the registration in initView. The recognizer is cancelled before it is
        // destroyed, and the next initView creates a new one.
        getActivity().unregisterReceiver(receiver);
        mIat.cancel();
        mIat.destroy();
        bizFragmt.onFragmtDestroyed();
    }

    private void updateNewNoticeState() {
        // 未读消息状态刷新
        if (MyNoticeDao.getDao().hasNewArrival()) {
            msgStateView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's layout space, so the title bar does not
            // shift.
            msgStateView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
        super.onActivityResultNestedCompat(requestCode, resultCode, data);
        // Only a RESULT_OK result for request 111 with non-null data is handled. A back flag of 1
        // reloads the columns only if the order changed and stays on the current page. Any other
        // flag also refreshes the "new" badge and then moves the pager and tabs to the returned
        // position. A missing position extra gives -1, which ViewPager treats as 0.
        if (Activity.RESULT_OK == resultCode) {

            // 栏目管理界面返回结果
            if (requestCode == 111) {
                if (data != null) {
                    int pos = data.getIntExtra("key_columnp_osition", -1);
                    boolean isSortChange = data.getBooleanExtra("key_sort_change", false);
                    int backFlag = data.getIntExtra("key_back_flag", -1);
                    //我的里面跳转回来的可以不跳转到首页
                    if (backFlag == 1) {
                        if (isSortChange) {
                            loadColumns();
                        }

                    } else {
                        setIsNewColum();
                        if (isSortChange) {
                            loadColumns();
                        }
                        KLog.d("setCurrentItem:" + pos);
                        viewPager.setCurrentItem(pos);
                        tabLayout.setCurrentTab(pos);
                    }
                }
            }
        }
    }
}
