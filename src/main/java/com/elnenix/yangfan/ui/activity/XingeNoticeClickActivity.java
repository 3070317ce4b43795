/*
 * Handles a tap on a push notification and sends the user to the screen it points at. onCreate
 * reads the click result from XGPushManager and passes any non-empty custom content to dealXGInfo,
 * then always finishes, so this activity never shows a screen of its own. dealXGInfo parses that
 * content as JSON into an XQInforBean and picks a target activity by the bean's type code, mostly
 * passing the bean's id through GotoActivityHelper.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.http.bean.XQScoopBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;

public class XingeNoticeClickActivity extends Activity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取信鸽参数
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        // A null click result means there is nothing to route, so the activity simply closes.
        if (click != null) {
            KLog.i("信鸽参数接收:"+click.getCustomContent());
            if (!TextUtils.isEmpty(click.getCustomContent())){
                dealXGInfo(click.getCustomContent());  //处理信鸽数据
            }
        }
        // finish runs after dealXGInfo has started any target, so the target screen is what
        // remains visible.
        finish();
    }


    /**
     *处理推送的数据
     */
    private void dealXGInfo(String xgContent){
        KLog.i(xgContent);
        XQInforBean bean;
        try {
            bean=JSON.parseObject(xgContent, XQInforBean.class);
        } catch (RuntimeException e) {
            KLog.i("custom content is not a JSON object");
            return;
        }
        if (bean!=null){
            // Several codes share a target: 2 and 8 both open program detail, and 3 and 10 both
            // open the full-screen live view.
            switch (bean.getType()){
                case 1://频道
                    GotoActivityHelper.gotoChannelDetailAcitivity(XingeNoticeClickActivity.this,bean.getId());//频道ID
                    break;
                case 2:
                case 8:
                    GotoActivityHelper.gotoProgramDetailAcitivity(XingeNoticeClickActivity.this,bean.getId());
                    break;
                case 3://直播
                case 10://端内直播间
                    GotoActivityHelper.gotoShowFullScreenActivity(XingeNoticeClickActivity.this,bean.getId());//直播间ID
                    break;
                case 4://外链
                case 7://富文本
                    // For these types the id carries the link itself, so an empty id means there
                    // is nowhere to go.
                    if(!TextUtils.isEmpty(bean.getId())) {
                        GotoActivityHelper.gotoOutLinkWebAcitivity(this, bean.getId(), ShareDialogBuilder.getShareBeanFromDataBean(bean));
                    }else{
                        KLog.d("外链&富文本 未配置链接，不跳转");
                    }
                    break;
                case 5://HTML
                    GotoActivityHelper.gotoInforHtmlActivity(this, bean.getId(), bean.getChannelId(), bean.getChannelName(), "");
                    break;
                case 6://视频
                    GotoActivityHelper.gotoPlayVideoActivity(this, bean.getId(), "");
                    break;
                case 11://视频专辑
                    GotoActivityHelper.gotoAlbumDetailActivity(XingeNoticeClickActivity.this,bean.getId());//视频专辑Id
                    break;
                case 14:
                case 19://专题
                    GotoActivityHelper.gotoSubjectDetailActivity(XingeNoticeClickActivity.this,bean.getId());//专题Id
                    break;
                case 15://链接
                    GotoActivityHelper.gotoLinkDetailActivity(XingeNoticeClickActivity.this,bean.getId());//链接Id
                    break;
                case 18: //问计
                    // The same JSON is parsed a second time to read subType and msg, which the
                    // info bean does not carry. Only subType 1 marks the notice read, sends the
                    // broadcast and opens scoop detail with the id from the first parse; any other
                    // subType does nothing.
                    XQScoopBean scoopBean=JSON.parseObject(xgContent,XQScoopBean.class);
                    if(scoopBean!=null) {
                        if(scoopBean.getSubType()==1) {
                            MyNoticeDao.getDao().setHasReadTrue(scoopBean.getMsg().getId(),scoopBean.getMsg().getUserId());
                            sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
                            GotoActivityHelper.gotoScoopDetailActivity(this, bean.getId());
                        }
                    }
                    break;
                default:
                    // Unlisted codes, for example 9 or 12, show a short toast, and the activity
                    // still finishes.
                    Toast.makeText(this, R.string.unknown_type_tip, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }


}
