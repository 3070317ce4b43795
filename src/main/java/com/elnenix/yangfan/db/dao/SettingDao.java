/*
 * Keeps app settings and an ordered list of column ids in one table through BaseDao, telling rows
 * apart by userid, commonkey and type. Type 0 rows are plain key/value settings and type 1 rows
 * are column ids whose commonvalue is a sort position. Keys in mCommonConfigTypeArray are stored
 * under the shared userid "all". Every other key is stored under the current user id, which is
 * itself read from the shared KEY_USER_ID row. For this reason saveAccount writes KEY_USER_ID
 * before any user-scoped key.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.SettingEntity;
import com.elnenix.yangfan.db.table.SettingTable;
import com.elnenix.yangfan.http.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class SettingDao extends BaseDao {
    /**
     * Type value of plain key/value rows; queries pass it as the string "0".
     */
    private final static int TYPE_NORMAL_KEYVALUE = 0;
    /**
     * Type value of column-order rows written by insertSortedColumnIds and read by
     * getSortedColumnIds.
     */
    private final static int TYPE_CATEGORY_SORT = 1;
    /**
     * Membership in this list decides whether a key is read and written under "all" or under the
     * current user id. The list is filled once because the constructor only runs through
     * SettingDaoHolder.
     */
    private static List<ConfigType> mCommonConfigTypeArray = new ArrayList();

    private SettingDao() {
        super(AppApplication.getApp().getApplicationContext(), SettingTable.URI, SettingTable.select_columns);
        mCommonConfigTypeArray.add(ConfigType.KEY_USER_ID);
        mCommonConfigTypeArray.add(ConfigType.KEY_PASS_TOKEN);
        mCommonConfigTypeArray.add(ConfigType.KEY_CALL_BACK);
        mCommonConfigTypeArray.add(ConfigType.KEY_FILE_UPLOAD_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_FILE_PROCESS_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_THIRD_PARTY_PAGE_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_MY_LOTTERY_PAGE_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_SDK_APPKEY);
        mCommonConfigTypeArray.add(ConfigType.KEY_PAY_WEBAPI_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_USER_ACTION_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_SHOUT_KEY_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_PCLOGIN_KEY_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_ALBUM_DETAIL_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_HOMEPAGE_LOTTERY_SWITCH);
        mCommonConfigTypeArray.add(ConfigType.KEY_HOMEPAGE_LOTTERY_PICURL);
        mCommonConfigTypeArray.add(ConfigType.KEY_NO_LIVE_AUTH_TIPS);
        mCommonConfigTypeArray.add(ConfigType.KEY_SERVICE_PHONE);
        mCommonConfigTypeArray.add(ConfigType.KEY_BOOT_PIC);
        mCommonConfigTypeArray.add(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL);
        mCommonConfigTypeArray.add(ConfigType.KEY_SERVER_SOFT_VERSION);
        mCommonConfigTypeArray.add(ConfigType.KEY_VERSION_CONTENT);
        mCommonConfigTypeArray.add(ConfigType.KEY_FORCE_UPDATE);
        mCommonConfigTypeArray.add(ConfigType.KEY_SERVER_APK_SHA1);
        mCommonConfigTypeArray.add(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY);
        mCommonConfigTypeArray.add(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD);
        mCommonConfigTypeArray.add(ConfigType.KEY_PUSH_SWITCH);
        mCommonConfigTypeArray.add(ConfigType.KEY_LOCATION_CITY_NAME);
        mCommonConfigTypeArray.add(ConfigType.KEY_LOCATION_CITY_COLUMNID);
        mCommonConfigTypeArray.add(ConfigType.KEY_LAST_SAVED_SERVER_COLUMNS_TIME);
        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_FACING);
        mCommonConfigTypeArray.add(ConfigType.KEY_SDK_MEDIAPROCESSADD);
        mCommonConfigTypeArray.add(ConfigType.KEY_ALLOWED_NO_WIFI_LIVE);
        mCommonConfigTypeArray.add(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL);
        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_MUTE);
        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_FLASH);
        mCommonConfigTypeArray.add(ConfigType.KEY_MEDIA_FORMAT);
        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_FORMAT);
        mCommonConfigTypeArray.add(ConfigType.KEY_LIVECONFIG_BITRATE);
        mCommonConfigTypeArray.add(ConfigType.KEY_SETTING_SYSDEFAULT);
        mCommonConfigTypeArray.add(ConfigType.KEY_TOPIC_APPKEY);
    }

    /**
     * The holder class is initialized on the first getDao call, so the constructor and its list
     * filling run exactly once, and the class-init lock covers concurrent first calls.
     */
    private static class SettingDaoHolder {
        private final static SettingDao instance = new SettingDao();
    }

    public static SettingDao getDao() {
        return SettingDaoHolder.instance;
    }

    /**
     * KEY_USER_ID and common keys are read from the "all" row; other keys are read under the id
     * held in that row. A missing, null or empty value yields defaultValue, so a value stored as
     * "" reads back as the default. For example, after deleteAccount, getKeyValue(KEY_USER_ID,
     * "all") returns "all".
     */
    public String getKeyValue(ConfigType key, String defaultValue) {
        String result;
        if (key == ConfigType.KEY_USER_ID) {
            result = getCommConfigType(key);
        } else if (isCommonKey(key)) {
            result = getCommConfigType(key);
        } else {
            result = getUserConfigType(key, getCommConfigType(ConfigType.KEY_USER_ID));
        }
        return !TextUtils.isEmpty(result) ? result : defaultValue;
    }

    private boolean isCommonKey(ConfigType key) {
        return mCommonConfigTypeArray.contains(key);
    }

    /**
     * 获取公共的用户信息
     */
    private String getCommConfigType(ConfigType configType) {
        // When no row matches, this returns the value of a freshly constructed SettingEntity.
        SettingEntity entity = getSettingEntity("all", configType.name(), TYPE_NORMAL_KEYVALUE);
        return entity.getCommonvalue();
    }

    /**
     * 获取用户的用户信息
     */
    private String getUserConfigType(ConfigType configType, String userId) {
        SettingEntity entity = getSettingEntity(userId, configType.name(), TYPE_NORMAL_KEYVALUE);
        return entity.getCommonvalue();
    }

    /**
     * 根据用户ID和配置名获取某一个配置项
     */
    private SettingEntity getSettingEntity(String UserId, String commonkey, int type) {
        SettingEntity entity = new SettingEntity();
        // All three columns must match; type is compared as its string form.
        String selection = "userid = ? AND commonkey = ? AND type = ?";
        String[] selectionArgs = {UserId, commonkey, "" + type};
        Cursor cursor = query(selection, selectionArgs);
        // Only the first matching row is read, and a fresh entity is returned when nothing
        // matches.
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            entity = new SettingEntity(cursor);
        }
        closeCursor(cursor);
        return entity;
    }

    /**
     * 保存配置信息
     */
    public void setKeyValue(ConfigType key, String value) {
        SettingEntity entity = new SettingEntity();
        entity.setCommonkey(key.name());
        entity.setCommonvalue(value);
        entity.setType(TYPE_NORMAL_KEYVALUE);
        // The scope is chosen the same way getKeyValue chooses it, so a value written here is
        // found by the same key on read.
        if (isCommonKey(key)) {
            entity.setUserid("all");
        } else {
            // The user id is read at write time, so user keys written before KEY_USER_ID is stored
            // land under whatever that row held before.
            String userId = getCommConfigType(ConfigType.KEY_USER_ID);
            entity.setUserid(userId);
        }
        ContentValues values = entity.toContentValue();
        // No matching row yet means a new row is inserted; otherwise the existing row with the
        // same userid, key and type is overwritten.
        if (getSettingEntity(entity.getUserID(), entity.getCommonkey(), TYPE_NORMAL_KEYVALUE).isEmpty()) {
            insert(values);
        } else {
            String where = "userid = ? AND commonkey = ? AND type = ?";
            String[] selectionArgs = {entity.getUserID(), entity.getCommonkey(), entity.getType() + ""};
            update(where, selectionArgs, values);
        }
    }

    public void saveAccount(UserBean user) {
        // This must be written first: it is a common key, and every following non-common key is
        // stored under the uid it sets.
        setKeyValue(ConfigType.KEY_USER_ID, user.getUid() + "");
        setKeyValue(ConfigType.KEY_USER_NICKNAME, user.getUserNickname());
        setKeyValue(ConfigType.KEY_USER_MOBILE, user.getUserMobile());
        setKeyValue(ConfigType.KEY_USER_EMAIL, user.getUserEmail());
        setKeyValue(ConfigType.KEY_USER_URL, user.getUserUrl());
        setKeyValue(ConfigType.KEY_USER_SEX, user.getSex());
        setKeyValue(ConfigType.KEY_USER_BIRTHDAY, user.getBirthday());
        setKeyValue(ConfigType.KEY_USER_SIGNATURE, user.getSignature());

        setKeyValue(ConfigType.KEY_USER_STATUS, user.getUserStatus());
        // Appending "?" plus the current milliseconds makes each save a distinct URL string; for
        // example, "a.png" becomes "a.png?123".
        setKeyValue(ConfigType.KEY_AVATAR_AUTO, user.getAvatarAuto() + "?" + System.currentTimeMillis());
        setKeyValue(ConfigType.KEY_AVATAR_LARGE, user.getAvatarLarge() + "?" + System.currentTimeMillis());
        setKeyValue(ConfigType.KEY_AVATAR_BIG, user.getAvatarBig() + "?" + System.currentTimeMillis());
        setKeyValue(ConfigType.KEY_AVATAR_MIDDLE, user.getAvatarMiddle() + "?" + System.currentTimeMillis());
        setKeyValue(ConfigType.KEY_AVATAR_SMALL, user.getAvatar_small() + "?" + System.currentTimeMillis());
        setKeyValue(ConfigType.KEY_OAUTH_TOKEN, user.getOauthToken());
        setKeyValue(ConfigType.KEY_IS_FIST_LOGIN, user.getIsFirstLogin());
        setKeyValue(ConfigType.KEY_NUBE, user.getNube());
        setKeyValue(ConfigType.KEY_PHP_TOKEN, user.getPhpToken());
        setKeyValue(ConfigType.KEY_IN_BLACK_LIST, user.getInBlackList());
        setKeyValue(ConfigType.KEY_USER_JOB, user.getUser_job());
        setKeyValue(ConfigType.KEY_USER_EDUCATION, user.getUser_education());
        setKeyValue(ConfigType.KEY_USER_WX_OPENID, user.getUser_weixin());
        setKeyValue(ConfigType.KEY_USER_WX_UNIONID, user.getUser_weixin_unionid());
        setKeyValue(ConfigType.KEY_USER_QQ_OPENID, user.getUser_qq());
        setKeyValue(ConfigType.KEY_USER_SINA_OPENID, user.getUser_sina());
        // Concatenating with "" turns the value into its string form before storing.
        setKeyValue(ConfigType.KEY_CHANNEL_OPENED, "" + user.getChannelOpened());


    }

    /**
     * Reads the current user id before clearing it, then deletes that user's type 0 rows. Clearing
     * the common KEY_USER_ID row afterwards makes later lookups fall back to their defaults.
     * Reversing the two steps would delete rows for "" instead.
     */
    public void deleteAccount() {
        delete("userid=? AND type=?",
                new String[]{getKeyValue(ConfigType.KEY_USER_ID, ""), TYPE_NORMAL_KEYVALUE + ""});
        setKeyValue(ConfigType.KEY_USER_ID, "");
    }

    /**
     * 获取已排序的栏目ID
     */
    public ArrayList<String> getSortedColumnIds() {
        // Reads type 1 rows under "all" in commonvalue order and returns their commonkey values,
        // skipping empty ones. Any exception is logged and the ids collected so far are returned.
        ArrayList<String> sortList = new ArrayList<String>();
        try {
            String keys = "userid=? AND type=?";
            String useid = "all";
            String[] values = new String[]{useid, TYPE_CATEGORY_SORT + ""};
            // The values written by insertSortedColumnIds start at 10000, so for up to 90000 ids
            // they all have five digits. Text order then equals numeric order: "10009" < "10010".
            // Without the offset, "10" would sort before "9".
            Cursor cursor = query(keys, values, "commonvalue ASC");
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                do {
                    SettingEntity settingEntity = new SettingEntity(cursor);
                    String chanelid = settingEntity.getCommonkey();
                    if (!TextUtils.isEmpty(chanelid)) {
                        sortList.add(chanelid);
                    }
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
        } catch (Exception e) {
            KLog.e(e);
        }
        return sortList;
    }

    /**
     * 插入所有ids到数据库
     */
    public void insertSortedColumnIds(List<String> columnIds) {
        // A null list leaves the stored order untouched. An empty list clears the order and
        // bulk-inserts nothing.
        if (columnIds != null) {
            // Old order rows are deleted first, so ids absent from the new list do not linger.
            removeAllSort();
            ContentValues[] values = new ContentValues[columnIds.size()];
            for (int i = 0; i < columnIds.size(); i++) {
                SettingEntity entity = new SettingEntity();
                entity.setUserid("all");
                entity.setType(TYPE_CATEGORY_SORT);
                entity.setCommonkey(columnIds.get(i));
                // The sort position is the list index plus 10000. For example, index 0 gives
                // "10000" and index 12 gives "10012".
                entity.setCommonvalue((10000 + i) + "");
                values[i] = entity.toContentValue();
            }
            bulkInsert(values);
        }
    }

    /**
     * 移除所有的排序
     */
    private void removeAllSort() {
        // Deletes only type 1 rows under "all"; plain settings stay.
        String keys = "userid=? AND type=?";
        String[] values = new String[]{"all", TYPE_CATEGORY_SORT + ""};
        delete(keys, values);
    }


}
