/*
 * Deletes a user's selected liked or collected articles with one batch request, picking the praise
 * or collect endpoint by a flag. The request callbacks drive the UI through handler messages. A
 * wait dialog is shown at start and dismissed at finish, a non-empty server message is toasted on
 * failure, and MSG_DELETE_COLLECT_SUCCESS is sent on success.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.http.bean.PeriodicalBean;

import java.util.ArrayList;
import java.util.Map;

public class BizMyCollectionFragment extends BaseFragmentBiz {

    /**
     * Sent after a successful batch delete of either kind; the handler gets no message on failure.
     */
    public static final int MSG_DELETE_COLLECT_SUCCESS = 0;

    public BizMyCollectionFragment(BaseHandler handler, Context context) {
        super(handler);
        // mContext is inherited from BaseFragmentBiz and must be set here, because showToast uses
        // it.
        mContext = context;
    }

    /**
     * 删除选中的收藏或点赞内容
     */
    public void delete(Map<String,PeriodicalBean>  selectedMap, final boolean isLikedArticles){

        // Only the map's values are copied into a list for the BizPort batch call, and the keys
        // are ignored. An empty map still issues a request, with an empty list.
        ArrayList<PeriodicalBean> tempsList = new ArrayList<PeriodicalBean>();
        for (PeriodicalBean bean:selectedMap.values()){
            tempsList.add(bean);
        }
        // true cancels praise (liked articles) and false cancels collection. The two callback
        // bodies are identical, so a change to one should be mirrored in the other.
        if (isLikedArticles){
            BizPort.doRequsetBatchCancelPraiseContent(tempsList, new BizPort.PortCallBack() {
                @Override
                public void onStart(int what) {
                    sendShowWaitDialogMessage("正在删除，请稍候...");
                }

                @Override
                public void onFail(int what,String message) {
                    // A null or empty message shows nothing; onFinish still dismisses the dialog.
                    if(!TextUtils.isEmpty(message)){
                        showToast(message);
                    }
                }

                @Override
                public void onSuccess(BaseRespBean data) {
                    sendMessage(MSG_DELETE_COLLECT_SUCCESS);
                }

                @Override
                public void onFinish(int what) {
                    sendCancleWaitDialogMessage();
                }
            });
        }else {
            BizPort.doRequsetBatchCancelCollectContent(tempsList, new BizPort.PortCallBack() {
                @Override
                public void onStart(int what) {
                    sendShowWaitDialogMessage("正在删除，请稍候...");
                }

                @Override
                public void onFail(int what,String message) {
                    if(!TextUtils.isEmpty(message)){
                        showToast(message);
                    }
                }

                @Override
                public void onSuccess(BaseRespBean data) {
                    sendMessage(MSG_DELETE_COLLECT_SUCCESS);
                }

                @Override
                public void onFinish(int what) {
                    sendCancleWaitDialogMessage();
                }
            });
        }
    }

    /**
     * Shows a short toast using the context given to the constructor, and logs the same text.
     */
    private void showToast(String txt) {
        Toast.makeText(mContext, txt, Toast.LENGTH_SHORT).show();
        KLog.d(txt);
    }
}
