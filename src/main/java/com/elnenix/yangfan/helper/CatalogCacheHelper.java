/*
 * Persists per-periodical catalog data in SharedPreferences, one file per pId named FILE_NAME plus
 * "_" plus that id. Public methods store the catalog text, the article count and a comma-separated
 * string of read article ids, and getReadProgress derives a percentage from the last two. Writes
 * flow through putUserParam to put and putEditor, which pick the typed setter from the value's
 * runtime class and apply through SharedPreferencesCompat. Reads flow through getUserParam, which
 * picks the typed getter from the default's class, so each default must match the type stored
 * under that key. The private unsuffixed helpers work on a separate shared FILE_NAME file.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * describe: 报纸缓存助手
 *
 */

public class CatalogCacheHelper {

    /**
     * Base preferences file name; per-periodical files append "_" and the pId, while the
     * unsuffixed helpers use this name alone.
     */
    public final static String FILE_NAME = "catalog_cache_data";
    public final static String KEY_CATALOG_DATA = "catalog_data";
    public final static String KEY_PID = "catalog_id";
    public final static String KEY_COUNT = "catalog_article_count";
    public final static String KEY_READ_IDS = "read_article_ids";

    //保存报纸目录
    public static void putCatalogData(Context context, String pId, String data) {
        putUserParam(pId, context, KEY_CATALOG_DATA, data);
    }

    //获取报纸目录
    public static String getCatalogData(Context context, String pId) {
        // With no catalog stored, an empty string comes back as the default, not null.
        return (String) getUserParam(pId, context, KEY_CATALOG_DATA, "");
    }

    // 保存期刊ID
    public static void putPID(Context context, String pId) {
        // The id is stored in its own file under its own value, so getPID with the same pId
        // returns that pId whether or not it was ever saved.
        putUserParam(pId, context, KEY_PID, pId);
    }

    //获取期刊ID
    public static String getPID(Context context, String pId) {
        return (String) getUserParam(pId, context, KEY_PID, pId);
    }

    //保存报纸文章数量
    public static void putArticleCount(Context context, String pId, int count) {
        putUserParam(pId, context, KEY_COUNT, count);
    }

    //获取报纸文章数量
    public static int getArticleCount(Context context, String pId) {
        // The cast unboxes an Integer; with a null context getUserParam returns null and this
        // unboxing throws NullPointerException.
        return (int) getUserParam(pId, context, KEY_COUNT, 0);
    }


    //获取已读过文章列表
    public static String getReadArticleIDS(Context context, String pId) {
        // The stored value is a comma-separated id string such as "a1,a2,a3", parsed by
        // getArticleIDs.
        return (String) getUserParam(pId, context, KEY_READ_IDS, "");
    }

    //获取订阅的报纸进度  @return 单位：% 为空表示还未读过
    public static String getReadProgress(Context context, String pId) {
        String progress;
        int count = getArticleCount(context, pId);
        // A zero count returns empty instead of computing a ratio against zero.
        if (count == 0) {
            progress = "";
        } else {
            String ids = getReadArticleIDS(context, pId);
            List<String> idlist = getArticleIDs(ids);

            if (idlist == null || idlist.size() <= 0) {
                progress = "";
            } else {
                int readCount = idlist.size();
                float countf = count * 1.0f;
                float progressf = readCount / countf;
                // Example: count 40 with 3 read gives 3 / 40.0 = 0.075, rounded from 7.5 to 8, so
                // "8" is returned; a read count above the stored count yields more than 100.
                int progressi = Math.round(100 * progressf);
                // A ratio that rounds to 0, such as 1 read of 300 (0.33%), is reported as empty,
                // the same as never read.
                progress = progressi == 0 ? "" : String.valueOf(progressi);
            }
        }
        return progress;
    }

    /**
     * 检查读过文章记录
     * @param context  上下文
     * @param pId  报/刊id
     * @param idList  日期内所有文ID列表
     */
    public static void checkReadArticleRecord(Context context, String pId, List<String> idList) {
        // Without a context or periodical id there is no file to check, so nothing is pruned.
        if (context == null || TextUtils.isEmpty(pId)) {
            return;
        }

        // An empty current list returns early and leaves all read ids untouched, rather than
        // treating every read id as deleted.
        if (idList == null || idList.size() == 0) {
            return;
        }
        String ids = getReadArticleIDS(context, pId);//计数读过文章ID列表
        //判断记录中是否存在已删除的文章
        List<String> readIdList = getArticleIDs(ids);
        if (readIdList == null || readIdList.size() == 0) {
            return;
        }
        int length = readIdList.size();
        boolean isChange = false;
        // Walks backwards so each remove(i) shifts only indexes already visited.
        for (int i = length - 1; i >= 0; i--) {
            String readId = readIdList.get(i);
            // contains is a linear scan, so pruning costs read count times the idList size.
            if (!idList.contains(readId)) {
                readIdList.remove(i);
                isChange = true;
            }
        }
        // Rewrites only when an id was dropped; if all were dropped the join gives "", which later
        // reads treat as nothing read.
        if (isChange) {
            ids = TextUtils.join(",", readIdList);
            putUserParam(pId, context, KEY_READ_IDS, ids);
        }
    }


    //记录读过的文章ID
    public static void AddReadArticleID(Context context, String pId, String articleID) {
        // An empty id returns without writing, so no blank entry enters the list.
        if (TextUtils.isEmpty(articleID)) {
            return;
        }

        String ids = getReadArticleIDS(context, pId);//已读过文章ID列表
        List<String> idlist = getArticleIDs(ids);

        // Appends only when the id is absent, keeping entries unique; when nothing is stored yet,
        // the string restarts as just this id.
        if (idlist != null && idlist.size() > 0) {
            if (!idlist.contains(articleID)) {
                ids += "," + articleID;
            }
        } else {
            ids = articleID;
        }
        // Runs even when the id was already present, rewriting the unchanged string.
        putUserParam(pId, context, KEY_READ_IDS, ids);
    }

    // 判断此文章是否被阅读过
    public static boolean isRead(Context context, String pId, String articleID) {
        if (TextUtils.isEmpty(articleID)) {
            return false;
        }

        String ids = getReadArticleIDS(context, pId);//已读过文章ID列表
        List<String> idlist = getArticleIDs(ids);

        if (idlist != null && idlist.size() > 0) {
            return idlist.contains(articleID);
        } else {
            return false;
        }
    }


    /* 获取已读过的文章id列表*/
    private static List<String> getArticleIDs(String ids) {
        // Returns null rather than an empty list for null or empty input, so every caller checks
        // for null. The list is a fresh ArrayList because checkReadArticleRecord removes from it.
        if (!TextUtils.isEmpty(ids)) {
            String[] idArray = ids.split(",");
            // split drops trailing empty strings: "a,b," yields [a, b] and "," yields an empty
            // array, which falls through to null; a leading comma keeps an empty first entry.
            if (idArray != null && idArray.length > 0) {
                List<String> list = new ArrayList<>();
                for (String id : idArray) {
                    list.add(id);
                }
                return list;
            }
        }
        return null;
    }

    /**
     * put，用户相关数据
     */
    private static void putUserParam(String userId, Context context, String key, Object object) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        // Each pId gets its own file, so different periodicals never share keys; a null userId
        // makes the file name end in "null".
        SharedPreferences shpre = context.getSharedPreferences(FILE_NAME + "_" + userId, Context.MODE_PRIVATE);
        put(shpre, key, object);
    }

    /**
     * put，常用数据
     */
    private static void put(Context context, String key, Object object) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        // Uses the unsuffixed shared file, separate from every per-periodical file.
        SharedPreferences shpre = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        put(shpre, key, object);
    }

    private static void put(SharedPreferences shpre, String key, Object object) {
        SharedPreferences.Editor editor = shpre.edit();
        putEditor(editor, key, object);
        SharedPreferencesCompat.apply(editor);
    }

    private static void putEditor(SharedPreferences.Editor editor, String key, Object object) {
        // A null value writes nothing, so it cannot clear a key; remove does that.
        if (object != null) {
            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            } else {
                // Any other type is stored as its toString text and must be read back with a
                // String default.
                editor.putString(key, object.toString());
            }
        }
    }

    // 批量保存数据
    private static void put(Context context, Map<String, Object> values) {
        // All entries go through one editor and a single apply, so they are written together.
        if (context == null || values == null || values.isEmpty()) {
            return;
        }

        SharedPreferences shpre = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shpre.edit();

        Set<Map.Entry<String, Object>> entrys = values.entrySet();
        for (Map.Entry<String, Object> entry : entrys) {
            String key = entry.getKey();
            Object object = entry.getValue();
            putEditor(editor, key, object);
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * get，常用数据 *
     */
    private static Object get(Context context, String key, Object defaultObject) {
        if (context == null || TextUtils.isEmpty(key)) {
            // Returns null, not the default, on a null context or empty key; callers that cast to
            // int then throw.
            return null;
        }

        SharedPreferences shpre = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        return get(shpre, key, defaultObject);
    }

    private static Object getUserParam(String userId, Context context, String key, Object defaultObject) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }

        SharedPreferences shpre = context.getSharedPreferences(FILE_NAME + "_" + userId, Context.MODE_PRIVATE);

        return get(shpre, key, defaultObject);
    }

    /**
     * Unlike contains below, this returns false for a null context instead of throwing.
     */
    private static boolean containKey(Context context, String key) {
        if (context == null) {
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    private static Object get(SharedPreferences shpre, String key, Object defaultObject) {

        // The getter is chosen by the default's class; a null default or an unsupported type such
        // as Double returns null even when a value is stored. A default whose type differs from
        // the stored value makes SharedPreferences throw ClassCastException.
        if (defaultObject instanceof String) {
            return shpre.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return shpre.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return shpre.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return shpre.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return shpre.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    // 移除某个key值已经对应的值
    private static void remove(Context context, String key) {
        // No null check on context, unlike the put and get helpers.
        SharedPreferences shpre = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shpre.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    // 清除所有数据
    private static void clear(Context context) {
        SharedPreferences shpre = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shpre.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    // 查询某个key是否存在
    private static boolean contains(Context context, String key) {
        SharedPreferences shpre = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return shpre.contains(key);
    }

    // 返回所有的键值对
    private static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }


    /**
     * Looks up Editor.apply by reflection once, when the class loads, and falls back to commit
     * when it is absent or the reflective call fails.
     */
    private static class SharedPreferencesCompat {
        private static final Method sApplyMethod = findApplyMethod();

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            // Reached only when getMethod threw NoSuchMethodException, which makes apply() commit
            // instead.
            return null;
        }

        private static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply queues the write to disk asynchronously and returns without a success
                    // result.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            // Reached only when apply could not be invoked; commit writes synchronously on the
            // calling thread and its boolean result is discarded.
            editor.commit();
        }
    }
}
