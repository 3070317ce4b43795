/*
 * Uploads locally stored user action records to the server and removes them once the server
 * accepts them. startTask reads pending records from ActionDao on a new thread and marks them with
 * upload status 1. It then builds a JSON body from the same list with getAllBehaviours and queues
 * it through HttpRequestManager. The response listener keeps a reference to that list. On an
 * accepted reply it deletes those records; on a rejected or failed reply it sets them to status 2.
 */
package com.elnenix.yangfan.userbehavior;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.ActionDao;
import com.elnenix.yangfan.db.entity.ActionEntity;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明 收集用户行为给服务端 Task
 * <p/>
 * 内容数据格式
 * sourcetype : 端类型 app
 * ------------------------------------------------------
 * behaviours : 行为
 * <p/>
 * behavious
 * |
 * - actiontype : 行为枚举
 * - actioncontext : 行为上下文
 * - actiondesc : 行为描述
 * - createtime : 创建时间
 * - client : android
 */
public class CollectBehaviorTask {

    /**
     * Lazily created single instance, returned by every call to getTask.
     */
    private static CollectBehaviorTask mTask;

    public static CollectBehaviorTask getTask() {
        if (null == mTask) {
            mTask = new CollectBehaviorTask();
        }
        return mTask;
    }

    private CollectBehaviorTask() {
        //do nothing
    }

    /**
     * Each call starts a new background thread, so the database read, the status update and the
     * request queuing all happen off the caller's thread. The result callbacks act on the same
     * entities list captured here.
     */
    public void startTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ActionEntity> entities = ActionDao.getDao().getAllUpLoadRecord();
                // A null or empty result ends the thread without creating a request or changing
                // any status.
                if (null == entities || entities.size() == 0) {
                    return;
                }
                //1.先把数据库所有查询的数据变更为上传中状态
                ActionDao.getDao().updateUpLoadStatusByList(entities, 1);
                Request<BehaviorRespBean> request = HttpRequestManager.getInstance().createGetUserActionUrlRequest();
                // The body holds sourcetype and a behaviours array built from exactly the records
                // that were just marked with status 1.
                JSONObject params = new JSONObject();
                try {
                    params.put("sourcetype", "app");
                    params.put("behaviours", getAllBehaviours(entities));
                } catch (JSONException e) {
                    // A JSON failure is only logged, and the possibly incomplete params are still
                    // attached and sent below.
                    KLog.e("JSONException", e);
                }
                KLog.d(params.toString());
                request.setDefineRequestBodyForJson(params);
                // The listener's callbacks decide the fate of the marked records; onStart and
                // onFinish do nothing.
                HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BehaviorRespBean>() {
                    @Override
                    public void onStart(int what) {
                        //do nothing

                    }

                    @Override
                    public void onSucceed(int what, Response<BehaviorRespBean> response) {
                        try {
                            String data = response.get().getState();
                            KLog.d(data);
                            JSONObject jsonObject = new JSONObject(data);
                            // The state string is parsed as JSON. optInt yields 0 when rc is
                            // absent, so a reply without rc counts as accepted and deletes the
                            // records. A reply with rc -1 instead relabels them with status 2.
                            int resultCode = jsonObject.optInt("rc");
                            if (resultCode >= 0) {
                                ActionDao.getDao().deleteActionsList(entities);
                            } else {
                                ActionDao.getDao().updateUpLoadStatusByList(entities, 2);
                            }

                        } catch (Exception e) {

                            // Any exception while reading or parsing the reply keeps the records,
                            // marking them with status 2 instead of deleting them.
                            ActionDao.getDao().updateUpLoadStatusByList(entities, 2);
                            KLog.e("Exception", e);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BehaviorRespBean> response) {
                        KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
                        // A failed request likewise keeps the records and marks them with status
                        // 2.
                        ActionDao.getDao().updateUpLoadStatusByList(entities, 2);
                    }

                    @Override
                    public void onFinish(int what) {
                        //do nothing
                    }
                });
            }
        }).start();
    }

    /**
     * Builds one JSON object per entity, in list order, each tagged with client android. The
     * stored action text must be JSON object text. Otherwise the JSONException skips the remaining
     * puts for that entity, so its object is added without actiondesc and createtime.
     */
    private JSONArray getAllBehaviours(final List<ActionEntity> entities) {
        JSONArray array = new JSONArray();
        for (ActionEntity entity : entities) {
            JSONObject dataJson = new JSONObject();
            try {
                dataJson.put("client", "android");
                dataJson.put("actiontype", entity.getActiontype());
                dataJson.put("actioncontext", new JSONObject(entity.getActiontext()));
                dataJson.put("actiondesc", entity.getActiondesc());
                dataJson.put("createtime", entity.getCreatetime());
            } catch (JSONException e) {
                KLog.e("JSONException", e);
            }
            array.put(dataJson);
        }
        return array;
    }

}
