/*
 * Records user behaviour events (shares, catalog, channel and program visits, gratuity, play,
 * duration, news views, H5 actions, app launch, refreshes, clicks and dwell times) as rows in the
 * local action table, then starts the upload task. Each collect method starts a new thread that
 * builds a JSON text through a private builder, stores it with insertAction and then calls
 * notifyCollectBehaviors. Most builders start from getDataJSONObject, which holds user id,
 * nickname, device id and time, and wrap the result as {"version":"1.0","data":{...}}. Column and
 * fragment dwell timing runs on one single-thread executor: start calls keep a bean in a map by
 * key, end calls compute seconds and report, and selectColumnFragment closes the previous
 * fragment's timing before opening the next.
 */
package com.elnenix.yangfan.userbehavior;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ActionDao;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ActionEntity;
import com.elnenix.yangfan.userbehavior.bean.CollectAccessCatalogBean;
import com.elnenix.yangfan.userbehavior.bean.CollectAccessChannelBean;
import com.elnenix.yangfan.userbehavior.bean.CollectAccessProgramBean;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnRefeshBean;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectGratuityBean;
import com.elnenix.yangfan.userbehavior.bean.CollectH5Bean;
import com.elnenix.yangfan.userbehavior.bean.CollectLookNewsBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;
import com.elnenix.yangfan.userbehavior.bean.CollectShareBean;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created single instance whose dwell-timing map, current fragment bean and executor are
 * shared by every caller.
 */
public class CollectBehaviorManager {
    public static final String INNER = "inner";
    public static final String INFORMATION = "information";
    /**
     * Integer content-type values; getPlayText and getDurationText take contenttype as an int and
     * write it as a JSON number.
     */
    public static final int CONTENTTYPE_LIVE = 0;
    public static final int CONTENTTYPE_VEDIO = 1;
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static CollectBehaviorManager manager;
    /**
     * Application context, taken once in the constructor and used for preferences and device
     * lookups.
     */
    private Context mContext;
    /**
     * Cached device id; an empty value means it has not been fetched yet and getDeviceId will
     * query again.
     */
    private String deviceId = ""; // 设备id
    /** 首页栏目时长统计，判断栏目是否滑出屏幕 */
    private Map<String, CollectColumnDurationBean> mColumnDurationHashMap = new ConcurrentHashMap<String, CollectColumnDurationBean>();
    /**
     * The fragment currently being timed; null until selectColumnFragment first receives a
     * non-empty id, then replaced on each switch.
     */
    private CollectColumnDurationBean currentFragmentDurationBean = null;
    /** Runs column and fragment timing work one task at a time, in call order. */
    private final ExecutorService mColumnExecutor = Executors.newSingleThreadExecutor();

    private CollectBehaviorManager() {
        // Needs AppApplication to be set up before the first getInstance call, because the context
        // is read here.
        mContext = AppApplication.getApp().getApplicationContext();
    }

    public static CollectBehaviorManager getInstance() {
        // Creates the manager on the first call only; later calls return the same object.
        if (manager == null) {
            manager = new CollectBehaviorManager();
        }
        return manager;
    }


    /**
     * 获取设备id
     */
    private String getDeviceId() {
        // Only queries ToolPhoneInfo while the cache is empty, so an empty result is retried on
        // the next call instead of being kept.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ToolPhoneInfo.getDeviceUniqueId(mContext);
        }
        return deviceId;
    }

    /**
     * 分享
     */
    public void collectShareInfo(final CollectShareBean bean) {
        KLog.d("start");
        // The bean's getters run inside this thread, so the record holds the bean's values at the
        // time the thread runs, not at call time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The row is inserted before notifyCollectBehaviors so that the upload task
                // started next can already find it.
                insertAction("share", getShareText(bean), bean.getActiondesc());
                notifyCollectBehaviors();
            }
        }).start();
        KLog.d("end");
    }

    private String getShareText(CollectShareBean bean) {
        // The base object already holds uid, username, imei and opertime; the share fields are
        // added next to them.
        JSONObject dataJson = getDataJSONObject();
        try {
            dataJson.put("channelid", bean.getChannelid());
            dataJson.put("contentid", bean.getContentid());
            dataJson.put("name", bean.getName());
            dataJson.put("contenttype", bean.getContenttype());
            dataJson.put("sharetype", bean.getSharetype());
            dataJson.put("shareurl", bean.getShareurl());
        } catch (JSONException e) {
            // If a put fails, the fields added before it stay in the object and the record is
            // still built and stored.
            KLog.e("JSONException1", e);
        }
        // Result shape:
        // {"version":"1.0","data":{"uid":...,"opertime":...,"channelid":...,...,"shareurl":...}}.
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * 频道行为 accesscatalog
     */
    public void collectAccessCatalog(final CollectAccessCatalogBean bean) {
        KLog.d("start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the catalog id from the bean goes into the text; the description goes into
                // its own column.
                insertAction("accesscatalog", getAccessCalalogText(bean.getCatalogid()), bean
                        .getActiondesc());
                notifyCollectBehaviors();
            }
        }).start();
        KLog.d("end");
    }

    private String getAccessCalalogText(String catalogid) {
        JSONObject dataJson = getDataJSONObject();
        try {
            // The catalog id is the single field added on top of the common user and time fields.
            dataJson.put("catalogid", catalogid);
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * accesschannel 栏目 collectAccessChannel
     */
    public void collectAccessChannel(final CollectAccessChannelBean bean) {
        KLog.d("start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only channel id and content name are read from the bean; the channel id is used
                // twice in the builder.
                insertAction("accesschannel", getAccessChannelText(bean.getChannelid(), bean.getContentname()), bean
                        .getActiondesc());
                notifyCollectBehaviors();
            }
        }).start();
        KLog.d("end");
    }

    private String getAccessChannelText(String channelid, String contentname) {
        JSONObject dataJson = getDataJSONObject();
        try {
            dataJson.put("channelid", channelid);
            // The channel id is also written under contentid, so the stored record carries both
            // keys with the same value.
            dataJson.put("contentid", channelid);
            dataJson.put("contentname", contentname);
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * 访问节目accessprogram
     *
     * @param bean channelid; contentid; contentname; actiondesc
     */
    public void collectAccessProgram(final CollectAccessProgramBean bean) {
        KLog.d("start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                insertAction("accessprogram", getAccessProgramText(bean.getChannelid(), bean.getContentid(), bean
                        .getContentname()), bean.getActiondesc());
                notifyCollectBehaviors();
            }
        }).start();
        KLog.d("end");
    }

    private String getAccessProgramText(String channelid, String contentid, String contentname) {
        JSONObject dataJson = getDataJSONObject();
        try {
            dataJson.put("channelid", channelid);
            // Unlike the channel record, contentid here is the bean's own content id.
            dataJson.put("contentid", contentid);
            dataJson.put("contentname", contentname);
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * 打赏gratuity
     */
    public void collectGratuity(final CollectGratuityBean bean) {
        KLog.d("start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Five bean values go into the text, including the amount and content type.
                insertAction("gratuity", getGratuityText(bean.getChannelid(), bean.getContentid(), bean
                        .getContentname(), bean.getGratuitynum(), bean.getContenttype()), bean.getActiondesc());
                notifyCollectBehaviors();
            }
        }).start();
        KLog.d("end");
    }

    private String getGratuityText(String channelid, String contentid, String contentname, BigDecimal gratuitynum, String contenttype) {
        JSONObject dataJson = getDataJSONObject();
        try {
            dataJson.put("channelid", channelid);
            dataJson.put("contentid", contentid);
            dataJson.put("contentname", contentname);
            // The amount is stored as the decimal's string form, so 12.50 stays "12.50" rather
            // than a JSON number; the amount must be non-null for the call to succeed.
            dataJson.put("gratuitynum", gratuitynum.toString());
            // Content type arrives as a String here and is written as a JSON string, while play
            // and duration write it as a number.
            dataJson.put("contenttype", contenttype);
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * 播放play
     */
    public void collectPlay(final CollectPlayBean bean) {
        KLog.d("start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                insertAction("play", getPlayText(bean.getChannelid(), bean.getContentid(), bean.getName(), bean
                        .getPlayurl(), bean.getContenttype()), bean.getActiondesc());
                notifyCollectBehaviors();
            }
        }).start();
        KLog.d("end");
    }

    private String getPlayText(String channelid, String contentid, String name, String playurl, int contenttype) {
        JSONObject dataJson = getDataJSONObject();
        try {
            dataJson.put("channelid", channelid);
            dataJson.put("contentid", contentid);
            dataJson.put("name", name);
            dataJson.put("playurl", playurl);
            // Written as a JSON number, e.g. CONTENTTYPE_VEDIO gives "contenttype":1.
            dataJson.put("contenttype", contenttype);
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * 停留duration
     */
    public void collectDuration(final CollectDurationBean bean) {
        KLog.d("start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                insertAction("duration", getDurationText(bean.getChannelid(), bean.getContentid(), bean.getName(), bean
                        .getPlayurl(), bean.getPlaytime(), bean.getContenttype()), bean.getActiondesc());
                notifyCollectBehaviors();
            }
        }).start();
        KLog.d("end");
    }

    private String getDurationText(String channelid, String contentid, String name, String playurl, int playtime, int contenttype) {
        JSONObject dataJson = getDataJSONObject();
        try {
            dataJson.put("channelid", channelid);
            dataJson.put("contentid", contentid);
            dataJson.put("name", name);
            dataJson.put("playurl", playurl);
            // Play time is turned into a string, so 30 is stored as "30" while contenttype beside
            // it stays a number.
            dataJson.put("playtime", "" + playtime);
            dataJson.put("contenttype", contenttype);
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * 搜集行为类型：查看lookNews
     */
    public void collectLookNews(final CollectLookNewsBean bean) {
        KLog.d("start");
        // Logs the whole bean on the caller's thread before any work is queued.
        KLog.d(bean.toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                insertAction("looknews", getLookNewText(bean.getContentid(), bean.getChannelid(), bean
                        .getNewsurl()), bean.getActiondesc());
                notifyCollectBehaviors();
            }
        }).start();
        KLog.d("end");
    }

    private String getLookNewText(String contentid, String channelid, String newsurl) {
        JSONObject dataJson = getDataJSONObject();
        try {
            dataJson.put("contentid", contentid);
            dataJson.put("channelid", channelid);
            // The news url is stored as passed; no check is made on its form.
            dataJson.put("newsurl", newsurl);
        } catch (JSONException e) {
            KLog.e("JSONException1", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * H5页面行为搜集，行为类型由bean指定
     */
    public void collectH5Action(final CollectH5Bean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The action type comes from the bean, so the H5 caller decides which type the row
                // is stored under.
                insertAction(bean.getType(), getH5ActionText(bean.getActiontext()), bean.getActiondesc());
                notifyCollectBehaviors();
            }
        }).start();
    }

    private String getH5ActionText(JSONObject actiontext) {
        try {
            // Unlike the other builders, this one adds the common fields into the caller's
            // JSONObject, so that object is changed in place and any existing uid, username, imei
            // or opertime keys are overwritten.
            actiontext.put("uid", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, ""));
            actiontext.put("username", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, ""));
            actiontext.put("imei", getDeviceId());
            actiontext.put("opertime", getCurrentTime());
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(actiontext).toString();
    }


    /**
     * 客户端启动搜集
     */
    public void collectContractsAction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Launch records carry an empty description.
                insertAction("contracts", getContractsActionText(), "");
                notifyCollectBehaviors();
            }
        }).start();
    }

    private String getContractsActionText() {
        // Starts from an empty object rather than getDataJSONObject, so launch records carry no
        // uid, username or opertime; openTime holds the time instead.
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("identiferCode", getIdentiferCode());
            dataJson.put("model", android.os.Build.MODEL);
            dataJson.put("sysVersion", ToolPhoneInfo.getSysVersion());
            dataJson.put("androidVersion", android.os.Build.VERSION.RELEASE);
            // Queries the device id directly each time instead of going through the cached
            // getDeviceId.
            dataJson.put("imei", ToolPhoneInfo.getDeviceUniqueId(mContext));
            dataJson.put("mac", ToolPhoneInfo.getMac(mContext));
            dataJson.put("appVersion", CommonUtil.getPackageInfo().versionName);
            dataJson.put("openTime", getCurrentTime());
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    private String getIdentiferCode() {
        // Reads the code from the private "app_identfycode" preferences file.
        SharedPreferences sp = mContext.getSharedPreferences("app_identfycode", Context.MODE_PRIVATE);
        String identifycode = sp.getString("identifycode", "");
        if (TextUtils.isEmpty(identifycode)) {
            // When no code is stored, "official" is written and returned, so every later launch
            // reports the same value unless something else changes the stored key.
            identifycode = "official";
            // commit writes synchronously; here it runs on the launch record's background thread.
            sp.edit().putString("identifycode", identifycode).commit();
        }
        return identifycode;
    }

    /**
     * 刷新行为
     */
    public void collectColumnRefreshAction(final CollectColumnRefeshBean bean) {
        KLog.d(bean.toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Refresh type is turned into its string form before it reaches the builder.
                insertAction("columnrefresh", getColumnRefreshActionText(bean.getFragmentname(), bean.getColumnname(), bean
                        .getColumnid(), String.valueOf(bean.getRefreshtype())), "");
                notifyCollectBehaviors();
            }
        }).start();
    }

    private String getColumnRefreshActionText(String fragmentname, String columnname, String columnid, String refreshtype) {
        JSONObject dataJson = getDataJSONObject();
        try {
            dataJson.put("fragmentname", fragmentname);
            dataJson.put("columnname", columnname);
            dataJson.put("columnid", columnid);
            dataJson.put("refreshtype", refreshtype);
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * 栏目停留时长统计
     */
    public void collectColumnDurationAction(final CollectColumnDurationBean bean) {
        KLog.d(bean.toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Duration is taken from the bean as already computed, in seconds when it comes
                // from addColumnDrationEndInfo.
                insertAction("columnduration", getColumnDurationActionText(bean.getDuration(), bean.getFragmentname(), bean
                        .getColumnname(), bean.getColumnid()), "");
                notifyCollectBehaviors();
            }
        }).start();
    }

    private String getColumnDurationActionText(long duration, String fragmentname, String columnname, String columnid) {
        JSONObject dataJson = getDataJSONObject();
        try {
            // Written as a JSON number of whole seconds.
            dataJson.put("duration", duration);
            dataJson.put("fragmentname", fragmentname);
            dataJson.put("columnname", columnname);
            dataJson.put("columnid", columnid);
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * 记录栏目滑入时长统计开始时间
     */
    public void addColumnDrationStartInfo(final String classname, final String key, final CollectColumnDurationBean bean) {
        // Queued on the single-thread executor so start and end calls are handled one at a time in
        // call order and never race on the map.
        mColumnExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d("classname: " + classname + "key: " + key);
                if (bean != null) {
                    // The start time is stamped when the queued task runs, not when the method is
                    // called.
                    bean.setStarttime(System.currentTimeMillis());
                    KLog.d(bean.toString());
                    if (mColumnDurationHashMap != null) {
                        // A key already present keeps its first bean and start time, so a repeated
                        // start without an end does not reset the clock.
                        if (!mColumnDurationHashMap.containsKey(key)) {
                            mColumnDurationHashMap.put(key, bean);
                        }
                    }
                }
            }
        });
    }

    /**
     * 栏目滑出时计算停留时长并上报
     */
    public void addColumnDrationEndInfo(final String classname, final String key, final CollectColumnDurationBean bean) {
        mColumnExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KLog.d("classname: " + classname + "   key: " + key);
                if (bean != null) {
                    KLog.d(bean.toString());
                    // An end call for a key with no recorded start is ignored and nothing is
                    // reported.
                    if (mColumnDurationHashMap != null && mColumnDurationHashMap.containsKey(key)) {
                        CollectColumnDurationBean columnDurationBean = mColumnDurationHashMap.get(key);
                        // 更新Fragment相关信息
                        columnDurationBean.setFragmentid(bean.getFragmentid());
                        // The stored bean takes the fragment and column details from the end-call
                        // bean, while its own start time is kept.
                        columnDurationBean.setFragmentname(bean.getFragmentname());
                        columnDurationBean.setColumnid(bean.getColumnid());
                        columnDurationBean.setColumnname(bean.getColumnname());
                        // 时长统计
                        long starttime = columnDurationBean.getStarttime();
                        // Elapsed milliseconds since the start call's task ran.
                        long duration = System.currentTimeMillis() - starttime;
                        // Integer division truncates: a start at 10000 ms and an end at 12999 ms
                        // gives 2999 ms and so 2 seconds; under one second gives 0.
                        columnDurationBean.setDuration(duration / 1000);
                        // Reports through collectColumnDurationAction, which inserts on its own
                        // new thread, so the executor does not wait for the database.
                        collectColumnDurationAction(columnDurationBean);
                        // Removed after reporting so the next start for this key opens a fresh
                        // timing.
                        mColumnDurationHashMap.remove(key);
                    }
                }
            }
        });
    }

    /**
     * 返回我的Fragment 栏目时长统计内容
     */
    public CollectColumnDurationBean getMineFragmentDurationBean() {
        // Returns a new bean with only fragment name and start time set; fragment id and column
        // fields stay unset.
        CollectColumnDurationBean bean = new CollectColumnDurationBean();
        bean.setFragmentname("我的");
        bean.setStarttime(System.currentTimeMillis());
        return bean;
    }

    /**
     * 选择频道
     */
    public void selectColumnFragment(final String fragmentId) {
        mColumnExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An empty id is ignored entirely, so the current fragment keeps timing.
                if (!TextUtils.isEmpty(fragmentId)) {
                    if (currentFragmentDurationBean != null) {
                        // Closes the previous fragment: elapsed time since its start is reported
                        // before the new fragment is set.
                        long starttime = currentFragmentDurationBean.getStarttime();
                        long duration = System.currentTimeMillis() - starttime;

                        // Truncated to whole seconds, the same way as column durations.
                        currentFragmentDurationBean.setDuration(duration / 1000);
                        collectFragmentDurationAction(currentFragmentDurationBean);
                        currentFragmentDurationBean = null;
                    }
                    currentFragmentDurationBean = new CollectColumnDurationBean();
                    currentFragmentDurationBean.setFragmentid(fragmentId);
                    // The name is looked up by id in CategoryDao and used directly, so the id is
                    // expected to match a stored column.
                    currentFragmentDurationBean.setFragmentname(CategoryDao.getDao().getColumnById(fragmentId).getName());
                    // Timing of the newly selected fragment starts now and ends at the next
                    // selectColumnFragment call with a non-empty id.
                    currentFragmentDurationBean.setStarttime(System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * 频道停留时长统计
     */
    public void collectFragmentDurationAction(final CollectColumnDurationBean bean) {
        // Logs the bean on the caller's thread, which for fragment switches is the column
        // executor.
        KLog.d(bean.toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                insertAction("fragmentduration", getFragmeDurationActionText(bean.getDuration(), bean.getFragmentname(), bean
                        .getFragmentid()), "");
                notifyCollectBehaviors();
            }
        }).start();
    }

    private String getFragmeDurationActionText(long duration, String fragmentname, String fragmentid) {
        JSONObject dataJson = getDataJSONObject();
        try {
            dataJson.put("duration", duration);
            dataJson.put("fragmentname", fragmentname);
            // Fragment id and name only; no column fields go into this record.
            dataJson.put("fragmentid", fragmentid);
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * 点击行为
     */
    public void collectClickAction(final CollectClickBean bean) {
        KLog.d(bean.toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                insertAction("click", getClickActionText(bean.getContentid(), bean.getType(), bean.getContenttype(), bean
                        .getTagid(), bean.getChannelid(), bean.getExtendtag()), "");
                notifyCollectBehaviors();
            }
        }).start();
    }

    private String getClickActionText(String contentid, String type, String contenttype, String tagid, String channelid, String extendtag) {
        JSONObject dataJson = getDataJSONObject();
        try {
            dataJson.put("contentid", contentid);
            dataJson.put("type", type);
            dataJson.put("contenttype", contenttype);
            dataJson.put("tagid", tagid);
            dataJson.put("channelid", channelid);
            dataJson.put("extendtag", extendtag);
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return getVersionJSONObject(dataJson).toString();
    }

    /**
     * Common row writer used by every collect method; the description may be empty but is stored
     * as given.
     */
    private void insertAction(String type, String text, String desc) {
        ActionEntity entity = new ActionEntity();
        entity.setActiontype(type);
        // The JSON text passes through StringHelper.formatIllegalUserBehaviorStr before it is
        // stored, so the stored text may differ from the built JSON.
        entity.setActiontext(StringHelper.formatIllegalUserBehaviorStr(text));
        entity.setActiondesc(desc);
        entity.setCreatetime(getCurrentTime());
        // Every row written here gets upload status 2, whatever its action type.
        entity.setUploadstatus(2);
        // Runs on the calling background thread; the insert result is not checked.
        ActionDao.getDao().insert(entity);
    }

    private String getCurrentTime() {
        // Produces a 14-digit year-to-second string, used both for opertime in the data and for
        // the row's create time.
        return DateUtil.formatMs2String(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    private JSONObject getDataJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // User id and nickname fall back to an empty string when SettingDao has no value.
            jsonObject.put("uid", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, ""));
            jsonObject.put("username", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, ""));
            // Uses the cached device id, so most records share one lookup.
            jsonObject.put("imei", getDeviceId());
            jsonObject.put("opertime", getCurrentTime());
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return jsonObject;
    }

    private JSONObject getVersionJSONObject(JSONObject json) {
        // Wraps any payload in a fresh outer object with a fixed version "1.0" and the payload
        // under "data".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", "1.0");
            jsonObject.put("data", json);
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return jsonObject;
    }

    public void notifyCollectBehaviors() {
        // Hands off to CollectBehaviorTask; every collect method calls this right after its
        // insert, so the task is started once per recorded event.
        CollectBehaviorTask.getTask().startTask();
    }

}
