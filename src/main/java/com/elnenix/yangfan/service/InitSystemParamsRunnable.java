/*
 * Loads system parameters into the settings store from two sources: a bundled properties asset and
 * a server config request. run() applies the asset always when the pass token is empty, and
 * otherwise only when the config version saved in shared preferences is below
 * SYSTEM_PARAMS_CFG_VERSION. It then calls configServerSystemParams() in every case. That server
 * step is throttled by a timestamp in shared preferences, and a successful reply overwrites the
 * same settings keys, so asset values are the starting point that server values later replace.
 * Both steps map parameter names to settings entries through ValueConstant.paramKeyMap.
 */
package com.elnenix.yangfan.service;

import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.PaasParamsBean;
import com.elnenix.yangfan.http.bean.ParamListBean;
import com.elnenix.yangfan.http.bean.ParamRowBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 功能描述 ：初始化系统参数 <br>
 */

public class InitSystemParamsRunnable implements Runnable {

    /**
     * Shared-preferences key for the asset config version last applied; it keeps its default of 0
     * until readPropFileAndSaveDB finishes without an IOException.
     */
    private static final String KEY_SAVED_SYSPARAMS_VERSION = "KEY_SAVED_SYSPARAMS_VERSION";//已保存的系统参数配置文件版本
    /**
     * Raising this above the saved value makes installs that already have a pass token re-apply
     * the asset once; e.g. with saved 1 and constant 2, 1 < 2, so the file is reloaded and 2 is
     * saved.
     */
    public static final int SYSTEM_PARAMS_CFG_VERSION = 1;//当前版本的系统参数配置文件版本
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms; the product fits in int arithmetic before it is widened
     * to long.
     */
    public static final long REQUEST_INTERVAL = 6 * 60 * 60 * 1000;//6小时间隔

    @Override
    public void run() {
        KLog.i("开始初始化系统参数");
        // An empty pass token is taken to mean the settings were never seeded, so the asset is
        // loaded without checking the version.
        String passToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
        if (TextUtils.isEmpty(passToken)) {
            KLog.i("系统参数为空，则读取配置文件系统参数，并作为初始数据插入数据库");
            readPropFileAndSaveDB();
        } else {
            // Defaults to 0, so an install that never stored a version, or whose earlier load
            // failed, counts as out of date.
            int savedParamsVer = (int) SPUtil.get(AppApplication.getApp(), KEY_SAVED_SYSPARAMS_VERSION, 0);
            KLog.i("savedParamsVer=" + savedParamsVer + " | systemParamsCfgVer=" + SYSTEM_PARAMS_CFG_VERSION);
            if (savedParamsVer < SYSTEM_PARAMS_CFG_VERSION) {
                readPropFileAndSaveDB();
            }
        }

        // Runs whichever branch was taken above; its own time check decides whether a request is
        // actually sent.
        configServerSystemParams();
    }


    /**
     * 功能描述 ：从资源文件中读取系统参数文件，并把相关参数保存到数据库 <br>
     */
    private void readPropFileAndSaveDB() {
        KLog.i("begin");
        InputStream is = null;
        try {
            is = AppApplication.getApp().getAssets().open("systemParams.properties");
            Properties properties = new Properties();
            properties.load(is);
            // Only non-empty asset values are written, so a key that is missing or blank in the
            // file leaves the stored value unchanged.
            for (Map.Entry<String, ConfigType> entry : ValueConstant.paramKeyMap.entrySet()) {
                String key = entry.getKey();
                String proValue = properties.getProperty(key);
                KLog.i("key:" + key + " | value:" + proValue);
                if (!TextUtils.isEmpty(proValue)) {
                    SettingDao.getDao().setKeyValue(entry.getValue(), proValue);
                }
            }
            //单独存储以下参数到数据库
            SettingDao.getDao().setKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, properties.getProperty("fileuploadurl"));
            // Both URL keys are written with whatever getProperty returns, including null for an
            // absent key, unlike the filtered loop above.
            SettingDao.getDao().setKeyValue(ConfigType.KEY_FILE_PROCESS_URL, properties.getProperty("fileprocessurl"));

            // Recorded last, so an IOException while opening or loading leaves the old version in
            // place and the load is repeated on the next run.
            SPUtil.put(AppApplication.getApp(), KEY_SAVED_SYSPARAMS_VERSION, SYSTEM_PARAMS_CFG_VERSION);
        } catch (IOException e) {
            KLog.e(e);
        } finally {
            // is stays null if open() itself threw, so there is nothing to close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    KLog.e(e);
                }
            }
        }
    }

    /**
     * 功能描述 ：配置服务器系统参数 <br>
     */
    private void configServerSystemParams() {
        KLog.i("begin");
        // Defaults to 0L, so the first call always passes the check, because now minus 0 is far
        // above the interval.
        long lastSavedServerParamsTime = (long) SPUtil.get(AppApplication.getApp(), "lastSavedServerParamsTime", 0L);
        long nowTime = System.currentTimeMillis();
        // Skips when at most 21,600,000 ms have passed: a call 5 h after the last success
        // (18,000,000 ms) returns here, while one 7 h after goes on to send the request.
        if ((nowTime - lastSavedServerParamsTime) <= REQUEST_INTERVAL) {//6小时内只请求1次
            KLog.i("未到间隔时间，不请求接口");
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetConfigRequest();
        // Builds the keys value as a comma list: for keys a and b the builder holds ",a,b", and
        // deleteCharAt(0) drops the leading comma to give "a,b". paramKeyMap must hold at least
        // one key, since deleteCharAt(0) on an empty builder throws.
        StringBuilder paramSb = new StringBuilder();
        for (String paramStr : ValueConstant.paramKeyMap.keySet()) {
            paramSb.append(",").append(paramStr);
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("keys", paramSb.deleteCharAt(0).toString()));
        HttpRequestManager.addRequestParams(request, params);
        // The what value 1 passed here is the one every callback below receives and logs.
        HttpRequestManager.getInstance().addToRequestQueue(1, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.i("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.i("http request succeed:" + what);
                BaseRespBean respBean = response.get();
                if (respBean == null) {
                    return;
                }
                if (respBean.isSuccess()) {
                    // The timestamp is saved only for a successful reply, and before the content
                    // is parsed; failed or unsuccessful replies leave it unchanged, so the next
                    // run asks again.
                    SPUtil.put(AppApplication.getApp(), "lastSavedServerParamsTime", System.currentTimeMillis());
                    ParamListBean content = respBean.parseData(ParamListBean.class);
                    PaasParamsBean paasParamBean = content.getPaasParams();
                    // When paas params are present, the two server URLs replace the ones stored
                    // from the asset.
                    if (paasParamBean != null) {
                        SettingDao.getDao().setKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, paasParamBean.getFileUploadUrl());
                        SettingDao.getDao().setKeyValue(ConfigType.KEY_FILE_PROCESS_URL, paasParamBean.getFileProcessUrl());
                    }
                    // Rows are applied before the picture download below, so the download uses a
                    // URL a row just set, or else the stored value, or "" when none is stored.
                    List<ParamRowBean> rows = content.getRows();
                    if (rows != null && rows.size() > 0) {
                        for (ParamRowBean rowBean : rows) {
                            // Rows whose name has no entry in paramKeyMap are ignored; matched
                            // rows overwrite the stored value.
                            ConfigType configType = ValueConstant.paramKeyMap.get(rowBean.getName());
                            if (configType != null) {
                                SettingDao.getDao().setKeyValue(configType, rowBean.getValue());
                            }
                        }

                    }
                    //下载彩票界面的广告图
                    NoHttpDownLoadManager.getInstance().downLoad(1, 
                            SettingDao.getDao().getKeyValue(ConfigType.KEY_HOMEPAGE_LOTTERY_PICURL, ""));
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Failure only logs; because the timestamp is not updated, the request is sent
                // again the next time run() executes.
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.i("finish http request:" + what);
            }
        });
    }
}
