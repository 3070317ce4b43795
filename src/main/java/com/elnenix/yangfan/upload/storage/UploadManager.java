/*
 * Starts, tracks and resumes several kinds of uploads from one lazily created instance: single
 * files, multi-image posts, scoop reports with attachments, and generic files, plus direct and
 * shout uploads that keep no record. Each recorded upload follows the same path: the KeyGenerator
 * derives a recorder key, a JSON record bean is written through config.recorder under that key,
 * the uploader is built with the same key, stored in its map and handed to AsyncRun. Records are
 * files in the GalnefenAndroid folder under the app's files directory, so getUploadKeyList returns
 * recorder keys and the get*RecordBean methods read them back. The four maps exist only in memory,
 * so a record with no map entry was not started in this process and is reported with state 0. The
 * add* methods and restartNormalFile rebuild uploaders for keys that already have a record.
 */
package com.elnenix.yangfan.upload.storage;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.upload.common.UploadConstans;
import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.CompletionHandler;
import com.elnenix.yangfan.upload.storage.persistent.BaseFileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.FileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.FileRecorder;
import com.elnenix.yangfan.upload.storage.persistent.MultiImageRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.NormalFileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.ScoopFileRecordBean;
import com.elnenix.yangfan.upload.utils.AsyncRun;
import com.elnenix.yangfan.upload.utils.Tools;
import com.elnenix.yangfan.upload.utils.UrlSafeBase64;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 上传管理
 */
public final class UploadManager {

    /**
     * Each map is keyed by recorder key and holds uploaders started or re-added since this
     * instance was built; the record readers use a missing entry to tell that an upload is not
     * running.
     */
    private HashMap<String, ResumeUploader> mResumeUploadMap;
    private HashMap<String, MultiImageUploader> mMultiImageMap;
    private HashMap<String, ScoopResumeUploader> mScoopUploadMap;
    private HashMap<String, NormalResumeUploader> mNormalUploadMap;
    private Client client;
    private Configuration config;
    private static UploadManager mInstance;

    /**
     * Creates the instance on the first call; every later call returns that same instance.
     */
    public static UploadManager getInstance() {
        if (mInstance == null) {
            mInstance = new UploadManager();
        }
        return mInstance;
    }


    private UploadManager() {
        KLog.d();
        /**
         * 记录上传队列
         */
        mResumeUploadMap = new HashMap<String, ResumeUploader>();
        mMultiImageMap = new HashMap<>();
        mScoopUploadMap = new HashMap<String, ScoopResumeUploader>();
        mNormalUploadMap = new HashMap<>();
        try {
            // getUploadKeyList, the record readers and restartNormalFile all rebuild this same
            // path, so the record directory stays in one place.
            String filepath = AppApplication.getApp().getFilesDir() + "/GalnefenAndroid";
            KLog.i("fileRecord path: " + filepath);
            Recorder recorder = new FileRecorder(filepath);
            // The key argument is ignored: the name is the SHA-1 of the absolute path joined with
            // the current milliseconds, URL-safe Base64 encoded, plus ".progress". Because the
            // time is part of it, the same file gets a new key on every upload.
            KeyGenerator keyGenerator = new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    // Fallback name, kept when hashing or encoding throws, so a key is still
                    // returned.
                    String recorderName = System.currentTimeMillis() + ".progress";
                    try {
                        recorderName = UrlSafeBase64.encodeToString(Tools.sha1(file.getAbsolutePath() + ":" + System.currentTimeMillis())) + ".progress";
                    } catch (NoSuchAlgorithmException e) {
                        KLog.d(e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        KLog.d(e.getMessage());
                    }
                    // Removing '/' keeps the name a single file name inside the record directory.
                    return recorderName.replaceAll("/", "");
                }
            };
            config = initConfig(recorder, keyGenerator);
            // Token and both URLs are read once here when the instance is built; an empty string
            // is used for any missing setting.
            String uploadToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
            String fileuploadUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, "");
            String fileprocessUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_FILE_PROCESS_URL, "");
            client = new Client("YOUR_APP_KEY", uploadToken, fileuploadUrl, fileprocessUrl);
        } catch (IOException e) {
            e.printStackTrace();
            KLog.d(e.getMessage());
        }
    }

    /**
     * 根据上传的key 获取上传对象
     *
     * @param key
     * @return
     */
    public ScoopResumeUploader getScoopResumeUploader(String key) {
        // Returns null for a key that was never started or re-added in this process, even when a
        // record for it exists on disk.
        return mScoopUploadMap != null ? mScoopUploadMap.get(key) : null;
    }


    public ResumeUploader getResumeUploader(String key) {
        return mResumeUploadMap != null ? mResumeUploadMap.get(key) : null;
    }

    /**
     * 根据上传的key 获取上传对象
     *
     * @param key
     * @return
     */
    public MultiImageUploader getMultiImageUploader(String key) {
        return mMultiImageMap != null ? mMultiImageMap.get(key) : null;
    }

    public NormalResumeUploader getNormalResumeUpload(String key) {
        return mNormalUploadMap != null ? mNormalUploadMap.get(key) : null;
    }

    /**
     * File names in the record directory are the recorder keys; the list is empty when the
     * directory does not exist, because listFiles then returns null.
     */
    public List<String> getUploadKeyList() {
        List<String> uploadKeyList = new ArrayList<>();
        File f = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid");
        KLog.i("getUploadKeyList path : " + f.getPath());
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                uploadKeyList.add(file.getName());
                KLog.i("file.name : " + file.getName());
            }
        }
        return uploadKeyList;
    }

    public BaseFileRecordBean getBaseRecordBean(String key) {
        BaseFileRecordBean bean = null;
        // When the recorder has no data for the key, the file of that name is deleted so it drops
        // out of getUploadKeyList, and null is returned. A parse failure is logged and also gives
        // null.
        byte[] data = config.recorder.get(key);
        if (data == null) {
            File file = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid", key);
            file.delete();
        } else {
            try {
                String jsonStr = new String(data);
                bean = JSON.parseObject(jsonStr, BaseFileRecordBean.class);
            } catch (Exception e) {
                KLog.d(e.getMessage());
            }
        }
        return bean;
    }


    /**
     * 根据key 获取对应的资料记录
     *
     * @param key：资料key
     * @return
     */
    public MultiImageRecordBean getMultiFileRecordBean(String key, String uid) {
        MultiImageRecordBean bean = null;
        byte[] data = config.recorder.get(key);
        if (data == null) {
            File file = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid", key);
            file.delete();
        } else {
            String jsonStr = new String(data);
            bean = JSON.parseObject(jsonStr, MultiImageRecordBean.class);
            if (bean != null && uid.equals(bean.getUid())) {
                if (mMultiImageMap != null) {
                    MultiImageUploader multiImageUploader = mMultiImageMap.get(key);
                    if (multiImageUploader == null) {
                        bean.setState(0);
                    }
                }
            } else {
                bean = null;
            }
        }
        return bean;
    }


    /**
     * 根据key 获取对应的资料记录
     *
     * @param key：资料key
     * @return
     */
    public FileRecordBean getFileRecordBean(String key, String uid) {
        FileRecordBean bean = null;
        byte[] data = config.recorder.get(key);
        if (data == null) {
            File file = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid", key);
            file.delete();
        } else {
            String jsonStr = new String(data);
            bean = JSON.parseObject(jsonStr, FileRecordBean.class);
            if (bean != null && uid.equals(bean.getUid())) {
                if (mResumeUploadMap != null) {
                    ResumeUploader resumeUploader = mResumeUploadMap.get(key);
                    if (resumeUploader == null) {
                        bean.setState(0);
                    }
                }
            } else {
                bean = null;
            }
        }
        return bean;
    }

    /**
     * 根据key 获取对应的资料记录
     *
     * @param key：资料key
     * @return
     */
    public ScoopFileRecordBean getScoopFileRecordBean(String key, String uid) {
        ScoopFileRecordBean bean = null;
        byte[] data = config.recorder.get(key);
        if (data == null) {
            File file = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid", key);
            file.delete();
        } else {
            String jsonStr = new String(data);
            bean = JSON.parseObject(jsonStr, ScoopFileRecordBean.class);
            if (bean != null && uid.equals(bean.getUid())) {
                if (mScoopUploadMap != null) {
                    ScoopResumeUploader resumeUploader = mScoopUploadMap.get(key);
                    if (resumeUploader == null) {
                        bean.setState(0);
                        config.recorder.set(key, JSON.toJSONString(bean).getBytes());
                    }
                }
            } else {
                bean = null;
            }
        }
        return bean;
    }


    private Configuration initConfig(Recorder recorder, KeyGenerator keyGen) {
        return new Configuration.Builder().recorder(recorder, keyGen).build();
    }


    /**
     * 重新上传资料
     * @param filePath
     * @param recordkey
     * @return
     */
    public ResumeUploader add(String filePath , String recordkey) {
        File file = new File(filePath);
        long size = file.length();
        KLog.i("file.size :" + size + "  config.putTHreshold: " + config.putThreshold);
        ResumeUploader uploader;
        uploader = new ResumeUploader(client, config, file, null, UploadConstans.getToken(), recordkey);
        mResumeUploadMap.put(recordkey, uploader);
        return uploader;
    }

    /**
     * 重新上传投稿资料
     * @param recordkey
     * @return
     */
    public MultiImageUploader addMultiImageUploader(String recordkey) {
        MultiImageUploader multiImageUploader = new MultiImageUploader(client, config, null, UploadConstans.getToken(), recordkey);
        mMultiImageMap.put(recordkey, multiImageUploader);
        return multiImageUploader;
    }

    /**
     * 重新上传报料
     * @param recordkey
     * @return
     */
    public ScoopResumeUploader addScoopResumeUploader(String recordkey) {
        ScoopResumeUploader resumeUploader = new ScoopResumeUploader(client, config, "scoop", recordkey);
        mScoopUploadMap.put(recordkey, resumeUploader);
        return resumeUploader;
    }

    /**
     * Nothing is saved when the recorder is null or the list is empty. The record's filepath and
     * size come from the first image only, e.g. for [a.jpg, b.jpg] it stores a.jpg and the length
     * of a.jpg; recordtype is 2, vSubType 3 and state 1.
     */
    private void saveMultiRecord(String recorderKey, ArrayList<String> pathlist, String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate, String timestamp) {
        if (config.recorder == null) {
            KLog.i("saveRecord error");
            return;
        }
        if (pathlist == null || pathlist.size() == 0) {
            KLog.i("pathlist error ");
            return;
        }
        MultiImageRecordBean bean = new MultiImageRecordBean();
        bean.setActionname("com.galnefen.gmzhiku.broadcast.contribute.result");
        bean.setRecordtype(2);
        bean.setPathlist(pathlist);
        bean.setChannelid(channelid);
        bean.setChannelname(channelname);
        bean.setUid(uid);
        bean.setUsername(username);
        bean.setName(name);
        bean.setAddress(address);
        bean.setTime(time);
        bean.setCoordinate(coordinate);
        bean.setState(1);
        bean.setTimestamp(timestamp);
        bean.setvSubType(3);
        bean.setFilepath(pathlist.get(0));
        File f = new File(pathlist.get(0));
        bean.setSize(f.length());
        KLog.i(JSON.toJSONString(bean));
        config.recorder.set(recorderKey, JSON.toJSONString(bean).getBytes());
    }

    /**
     * Writes a fresh single-file record with offset 0 and state 1; no recordtype is set here,
     * unlike the multi-image (2) and normal (3) records.
     */
    private void saveFileRecordBean(String recorderKey, String filepath, long size, String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate, int vSubType, String vLength, String timestamp) {
        if (config.recorder == null) {
            KLog.i("saveRecord error");
            return;
        }
        KLog.i("recordKey: " + recorderKey);
        FileRecordBean bean = new FileRecordBean();
        bean.setActionname("com.galnefen.gmzhiku.broadcast.contribute.result");
        bean.setFilepath(filepath);
        bean.setSize(size);
        bean.setOffset(0);
        bean.setChannelid(channelid);
        bean.setChannelname(channelname);
        bean.setUid(uid);
        bean.setUsername(username);
        bean.setName(name);
        bean.setAddress(address);
        bean.setTime(time);
        bean.setCoordinate(coordinate);
        bean.setState(1);
        bean.setvSubType(vSubType);
        bean.setvLength(vLength);
        bean.setTimestamp(timestamp);
        KLog.i(JSON.toJSONString(bean));
        config.recorder.set(recorderKey, JSON.toJSONString(bean).getBytes());
    }


    /**
     * 删除文件对应的上传记录
     *
     * @param recordKey
     */
    public void deleteFile(String recordKey) {
        // Removes only the persisted record; an uploader for this key stays in its map.
        KLog.i(recordKey);
        config.recorder.del(recordKey);
    }


    /**
     * 直接上传（从本地）
     *
     * @param filepath 文件的绝对路径
     * @param handler  上传结果回调
     */
    public void putDirectUploader(String filepath, CompletionHandler handler) {
        // No record and no map entry are made, so this upload cannot be looked up or restarted.
        DirectUploader uploader = new DirectUploader(client, filepath, handler);
        AsyncRun.run(uploader);
    }

    /**
     * 带有记录的上传
     *
     * @param key      保存文件的key，为null系统自动生成
     * @param token    上传的token
     * @param filePath 文件的绝对路径
     */
    private void putResumeUploader(String key, String token, String filePath, String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate, int vSubType, String vLength) {
        File file = new File(filePath);
        long size = file.length();
        KLog.i("file.size :" + size + "  config.putTHreshold: " + config.putThreshold);
        ResumeUploader uploader;
        // The public overload passes a null key, and the generator ignores the key anyway.
        String recorderKey = config.keyGen.gen(key, file);
        //存储资料信息
        String timestamp = String.valueOf(System.currentTimeMillis());
        saveFileRecordBean(recorderKey, filePath, size, channelid, channelname, uid, username, name, time, address, coordinate, vSubType, vLength,timestamp);
        uploader = new ResumeUploader(client, config, file, key, token, recorderKey);
        mResumeUploadMap.put(recorderKey, uploader);
        AsyncRun.run(uploader);
    }

    /**
     * 投稿上传
     *
     * @param filePath 文件的绝对路径
     */
    public void putResumeUploader(String filePath, String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate, int vSubType, String vLength) {
        KLog.i(String.format("filepath:%s,channelid:%s,channelname:%s,uid:%s,username:%s,name:%s,time:%s,address:%s,coordinate:%s,vSubType:%s",
                filePath,channelid,channelname,uid,username,name,time,address,coordinate,vSubType));
        // The token is read from settings again for each upload, not taken from the one given to
        // the client.
        String uploadToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN,"");
        putResumeUploader(null, uploadToken, filePath, channelid, channelname, uid, username, name, time, address, coordinate, vSubType, vLength);
    }

    /**
     * 投稿图文上传
     *
     * @param pathlist 图片绝对路径
     */
    public void putMultiImage(ArrayList<String> pathlist, String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate) {
        KLog.i(String.format("pathlist:%s,channelid:%s,channelname:%s,uid:%s,username:%s,name:%s,time:%s,address:%s,coordinate:%s",
                JSON.toJSONString(pathlist),channelid,channelname,uid,username,name,time,address,coordinate));
        String uploadToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN,"");
        putMulti(null, uploadToken, pathlist, channelid, channelname, uid, username, name, time, address, coordinate);
    }

    /**
     * Does nothing for a null or empty list; the recorder key is derived from the first image's
     * file.
     */
    private void putMulti(String key, String token, ArrayList<String> pathlist, String channelid, String channelname, String uid, String username, String name, String time, String address, String coordinate) {
        if (pathlist != null && pathlist.size() != 0) {
            File file = new File(pathlist.get(0));
            long size = file.length();
            KLog.i("file.size :" + size + "  config.putTHreshold: " + config.putThreshold);
            MultiImageUploader multiImageUploader;
            String recorderKey = config.keyGen.gen(key, file);
            String timestamp = String.valueOf(System.currentTimeMillis());
            //存储资料信息
            saveMultiRecord(recorderKey, pathlist, channelid, channelname, uid, username, name, time, address, coordinate,timestamp);
            multiImageUploader = new MultiImageUploader(client, config, key, token, recorderKey);
            mMultiImageMap.put(recorderKey, multiImageUploader);
            AsyncRun.run(multiImageUploader);
        }
    }

    /**
     * 喊一喊上传
     *
     * @param filepath  音频路径
     * @param key       key
     * @param duration  语音时长
     * @param channelid 频道id
     */
    public void putShoutKey(String filepath, String key, int duration, String channelid) {
        KLog.i(String.format("filepath:%s,key:%s,duration:%s,channelid:%s", filepath,key,duration,channelid));
        // Like direct uploads, shout uploads keep no record and no map entry.
        ShoutKeyUploader uploader = new ShoutKeyUploader(client, filepath, key, duration, channelid);
        AsyncRun.run(uploader);
    }

    /**
     * 正常文件上传,包括视频、音频
     *
     * @param filepath      上传文件路径
     * @param callback      广播需要
     * @param actionname    广播需要
     * @param extend        广播需要
     * @param needtranscode 广播需要
     */
    public String putNormalFile(String filepath, String callback, String actionname, String extend, int needtranscode) {
        File file = new File(filepath);
        long size = file.length();
        KLog.i("file.size :" + size + "  config.putTHreshold: " + config.putThreshold);
        NormalResumeUploader uploader;
        String recorderKey = config.keyGen.gen(null, file);
        // The record must exist before the uploader runs, because the uploader receives only the
        // recorder key.
        saveNoramlFileRecord(recorderKey, filepath, size, callback, actionname, extend, needtranscode);
        uploader = new NormalResumeUploader(client, config, file, recorderKey);
        mNormalUploadMap.put(recorderKey, uploader);
        AsyncRun.run(uploader);
        return recorderKey;
    }

    public void deleteNormalFileUpload(String recorderKey) {
        // Only uploaders started by putNormalFile or restartNormalFile in this process are found;
        // otherwise this does nothing.
        NormalResumeUploader uploader = getNormalResumeUpload(recorderKey);
        if (uploader != null) {
            uploader.delete();
        }
    }

    /**
     * Stores recordtype 3 with the broadcast fields; no uid or state is set, unlike the other
     * record savers.
     */
    private void saveNoramlFileRecord(String recorderKey, String filepath, long size, String callback, String actionname, String extend, int needtranscode) {
        if (config.recorder == null) {
            KLog.d("saveRecord error");
            return;
        }
        KLog.i("recordKey: " + recorderKey);
        NormalFileRecordBean bean = new NormalFileRecordBean();
        bean.setActionname(actionname);
        bean.setBoardcastextend(extend);
        bean.setNeedtranscode(needtranscode);
        bean.setRecordtype(3);
        bean.setFilepath(filepath);
        bean.setSize(size);
        bean.setOffset(0);
        bean.setCallback(callback);
        KLog.i(JSON.toJSONString(bean));
        config.recorder.set(recorderKey, JSON.toJSONString(bean).getBytes());
    }


    /**
     * 重新上传失败的文件
     *
     * @param recordkey
     * @return 0 : 已开始上传;-1 记录不存在，文件删除
     */
    public int restartNormalFile(String recordkey) {
        // Returns -1 after deleting the record file when no data exists for the key, otherwise 0
        // once a new uploader is started on the recorded file path.
        KLog.d("recordkey: " + recordkey);
        byte[] data = config.recorder.get(recordkey);
        if (data == null) {
            File file = new File(AppApplication.getApp().getFilesDir() + "/GalnefenAndroid", recordkey);
            file.delete();
            KLog.d("return -1");
            return -1;
        } else {
            String jsonStr = new String(data);
            NormalFileRecordBean bean = JSON.parseObject(jsonStr, NormalFileRecordBean.class);
            // This uploader replaces any earlier one in mNormalUploadMap, so deleteNormalFileUpload
            // reaches it.
            NormalResumeUploader uploader = new NormalResumeUploader(client, config, new File(bean.getFilepath()), recordkey);
            mNormalUploadMap.put(recordkey, uploader);
            AsyncRun.run(uploader);
            KLog.d("return 0");
            return 0;
        }
    }

    /**********************
     * 报料上传
     ************************/


    /**
     * 报料上传
     *
     * @param datalist
     * @param content
     * @param address
     * @param coordinate
     * @param phone
     */
    public void putScoopFile(ArrayList<ScoopActtachBean> datalist, String content, String address, String coordinate, String phone) {
        KLog.i(String.format("datalist.size :%s,content:%s,address:%s,coordinate:%s,phone:%s",datalist.size(),content,address,coordinate,phone));
        // The uid comes from settings rather than from a parameter and is stored in the scoop
        // record.
        String uid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID,"");
        putScoop("scoop", uid, datalist, content, address, coordinate, phone);
    }

    /**
     * With no attachments the key is key + "_" + current ms, e.g. "scoop_12345"; otherwise the
     * first attachment's play URL is used as a file path for the key generator.
     */
    private void putScoop(String key, String uid, ArrayList<ScoopActtachBean> datalist, String content, String address, String coordinate, String phone) {
        String recorderKey = null;
        if (datalist == null || datalist.size() == 0) {
            recorderKey = key + "_" + System.currentTimeMillis();
        } else {
            File file = new File(datalist.get(0).getPlayUrl());
            recorderKey = config.keyGen.gen(key, file);
        }
        //存储资料信息
        saveScoopRecord(recorderKey, uid, datalist, content, address, coordinate, phone);
        ScoopResumeUploader uploader = new ScoopResumeUploader(client, config, key, recorderKey);
        mScoopUploadMap.put(recorderKey, uploader);
        AsyncRun.run(uploader);
    }

    /**
     * Saves the content, contact fields and attachment list with offset 0 and state 1; the
     * broadcast extend text is fixed.
     */
    private void saveScoopRecord(String recorderKey, String uid, ArrayList<ScoopActtachBean> datalist, String content, String address, String coordinate, String phone) {
        if (config.recorder == null) {
            KLog.i("saveRecord error");
            return;
        }
        KLog.i("recordKey: " + recorderKey);
        ScoopFileRecordBean bean = new ScoopFileRecordBean();
        bean.setActionname("com.galnefen.gmzhiku.broadcast.scoop.result");
        bean.setBoardcastextend("报料上传成功！");
        bean.setUid(uid);
        bean.setAttachlist(datalist);
        bean.setOffset(0);
        bean.setContent(content);
        bean.setAddress(address);
        bean.setCoordinate(coordinate);
        bean.setPhone(phone);
        bean.setState(1);
        KLog.i(JSON.toJSONString(bean));
        config.recorder.set(recorderKey, JSON.toJSONString(bean).getBytes());
    }
}
