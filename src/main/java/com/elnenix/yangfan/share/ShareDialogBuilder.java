/*
 * Converts the app's content beans into the share library's ShareDataBean and supplies the
 * app-specific hooks the base dialog builder calls. getShareBeanFromDataBean is the static entry
 * point. It picks a branch by the runtime type of the bean, copies title, text, link, small and
 * big images and ids, then rejects any result without a link. The overridden protected methods
 * send toasts, the app name, share-picture storage and download, ShareSDK credentials, share
 * analytics and the feedback screen to app helpers. The base class decides when each hook runs.
 */
package com.elnenix.yangfan.share;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.share.BaseShareDialogBuilder;
import com.galnefen.android.share.ShareDataBean;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.http.bean.js.H5ShareBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectShareBean;

public class ShareDialogBuilder extends BaseShareDialogBuilder{


    /**
     * Static factory so callers can chain builder calls straight from a Context; it does the same
     * as the constructor.
     */
    public static ShareDialogBuilder with(Context context) {
        return new ShareDialogBuilder(context);
    }

    public ShareDialogBuilder(Context context) {
        super(context);
    }

    /**
     * Returns null in three cases, so callers must check for null before opening the dialog: a
     * null bean, a type that no branch matches (its class name is logged), and a matched bean
     * whose resulting share link is empty. The first matching instanceof wins, so branch order
     * would matter only if one listed bean type extended another.
     */
    public static ShareDataBean getShareBeanFromDataBean(Object dataBeanObj) {
        ShareDataBean mShareDataBean = null;
        if (dataBeanObj == null) {
            return null;
        }
        // Created before the type is known and dropped again in the fallback branch.
        mShareDataBean = new ShareDataBean();
        if (dataBeanObj instanceof ProgramBean) {
            ProgramBean dataBean  = (ProgramBean)dataBeanObj;
            // Each setter here also gets a second, non-share field of the program (page URL, name,
            // description, stills). The H5 branch's note describes this two-argument form as the
            // fallback for a missing first value.
            mShareDataBean.setTitleurl(dataBean.getShareUrl(), dataBean.getSharePageUrl());
            mShareDataBean.setTitle(dataBean.getShareTitle(), dataBean.getProgramName());
            mShareDataBean.setText(dataBean.getShareContent(), dataBean.getProgramDesc());
            mShareDataBean.setImageUrl(dataBean.getShareImg(), dataBean.getShareStills());
            mShareDataBean.setBigImageUrl(dataBean.getShareBigImg(),dataBean.getShareStills());
            mShareDataBean.setChannelId(dataBean.getChannelId());
            mShareDataBean.setContentId(dataBean.getId());
        } else if (dataBeanObj instanceof ChannelBean) {
            ChannelBean dataBean  = (ChannelBean) dataBeanObj;
            mShareDataBean.setTitleurl(dataBean.getShareUrl());
            mShareDataBean.setText(dataBean.getShareContent());
            mShareDataBean.setImageUrl(dataBean.getShareImg());
            mShareDataBean.setBigImageUrl(dataBean.getShareBigImg());
            mShareDataBean.setTitle(dataBean.getShareTitle());
            // A channel is its own content, so its id fills both the channel id and the content
            // id.
            mShareDataBean.setChannelId(dataBean.getId());
            mShareDataBean.setContentId(dataBean.getId());
        } else if (dataBeanObj instanceof VideoBean) {
            VideoBean dataBean  = (VideoBean)dataBeanObj;
            mShareDataBean.setTitleurl(dataBean.getShareUrl(), dataBean.getSharePageUrl());
            mShareDataBean.setText(dataBean.getShareContent(),dataBean.getDescription() );
            mShareDataBean.setImageUrl(dataBean.getShareImg(), dataBean.getStills());
            mShareDataBean.setBigImageUrl(dataBean.getShareBigImg(),dataBean.getStills());
            mShareDataBean.setTitle(dataBean.getShareTitle(), dataBean.getName());
            mShareDataBean.setChannelId(dataBean.getChannelId());
            mShareDataBean.setContentId(dataBean.getId());
        } else if (dataBeanObj instanceof H5ShareBean) {
            H5ShareBean dataBean = (H5ShareBean)dataBeanObj;
            mShareDataBean.setTitle(dataBean.getTitle());
            mShareDataBean.setImageUrl(dataBean.getPic());
            // 没有大图时使用小图
            mShareDataBean.setBigImageUrl(dataBean.getBigpic(), dataBean.getPic());
            mShareDataBean.setText(dataBean.getDesc());
            mShareDataBean.setTitleurl(dataBean.getUrl());
            mShareDataBean.setChannelId(dataBean.getChannelid());
            mShareDataBean.setContentId(dataBean.getContentid());
        } else if (dataBeanObj instanceof SubjectDataBean.DetailBean) {
            SubjectDataBean.DetailBean dataBean = (SubjectDataBean.DetailBean) dataBeanObj;
            mShareDataBean.setText(dataBean.getShareContent());
            mShareDataBean.setTitle(dataBean.getShareTitle());
            mShareDataBean.setTitleurl(dataBean.getShareUrl());
            mShareDataBean.setImageUrl(dataBean.getShareImg());
            mShareDataBean.setBigImageUrl(dataBean.getShareBigImg());
            mShareDataBean.setChannelId(dataBean.getChannelId());
            mShareDataBean.setContentId(dataBean.getId());
        } else if (dataBeanObj instanceof LinkDetailBean) {
            LinkDetailBean dataBean = (LinkDetailBean) dataBeanObj;
            mShareDataBean.setText(dataBean.getShareContent());
            mShareDataBean.setTitle(dataBean.getShareTitle());
            mShareDataBean.setTitleurl(dataBean.getShareUrl());
            mShareDataBean.setImageUrl(dataBean.getShareImg());
            mShareDataBean.setBigImageUrl(dataBean.getShareBigImg());
            mShareDataBean.setChannelId(dataBean.getChannelId());
            mShareDataBean.setContentId(dataBean.getId());
        } else if (dataBeanObj instanceof ChannelMenuBean) {
            ChannelMenuBean dataBean = (ChannelMenuBean) dataBeanObj;
            mShareDataBean.setText(dataBean.getShareContent());
            mShareDataBean.setTitle(dataBean.getShareTitle());
            mShareDataBean.setTitleurl(dataBean.getShareUrl());
            mShareDataBean.setImageUrl(dataBean.getShareImg());
            mShareDataBean.setBigImageUrl(dataBean.getShareBigImg());
            //分享频道下的menu, 传menuId
            mShareDataBean.setContentId(dataBean.getMenuId());
        } else if (dataBeanObj instanceof ScoopBean) {
            ScoopBean dataBean = (ScoopBean) dataBeanObj;
            mShareDataBean.setText(dataBean.getShareContent());
            mShareDataBean.setTitle(dataBean.getShareTitle());
            mShareDataBean.setTitleurl(dataBean.getShareUrl());
            mShareDataBean.setImageUrl(dataBean.getShareImg());
            //大图与小图使用相同的分享图
            mShareDataBean.setBigImageUrl(dataBean.getShareImg());
            mShareDataBean.setContentId(dataBean.getId());
        } else if (dataBeanObj instanceof XQInforBean) {
            // Unlike the other branches, no channel or content id is set here, and the share link
            // is taken from the bean's id.
            XQInforBean dataBean = (XQInforBean) dataBeanObj;
            mShareDataBean.setTitle(dataBean.getShareTitle(), dataBean.getTitle());
            mShareDataBean.setImageUrl(dataBean.getShareImg(), dataBean.getPicurl());
            mShareDataBean.setBigImageUrl(dataBean.getShareBigImg(), dataBean.getPicurl());
            mShareDataBean.setText(dataBean.getShareContent());
            mShareDataBean.setTitleurl(dataBean.getId());
        } else if(dataBeanObj instanceof AlbumBean){
            AlbumBean dataBean = (AlbumBean) dataBeanObj;
            mShareDataBean.setText(dataBean.getShareContent());
            mShareDataBean.setTitle(dataBean.getShareTitle());
            mShareDataBean.setTitleurl(dataBean.getShareUrl());
            mShareDataBean.setImageUrl(dataBean.getShareImg());
            mShareDataBean.setBigImageUrl(dataBean.getShareBigImg());
            mShareDataBean.setChannelId(dataBean.getChannelId());
            mShareDataBean.setContentId(dataBean.getId());
        } else {
            // An unrecognised bean type is logged by class name and yields null rather than a
            // partly filled bean.
            KLog.i("未识别的数据bean:" + dataBeanObj.getClass().getName());
            mShareDataBean = null;
        }

        // Final gate for every matched branch: an empty link (null or "" per TextUtils.isEmpty)
        // turns the result into null. For example, a ChannelBean with an empty share URL returns
        // null even though its title and images were copied.
        if (mShareDataBean != null && TextUtils.isEmpty(mShareDataBean.getTitleurl())) {
            // 分享链接为空，返回null
            KLog.i("分享链接为空，返回分享数据为null");
            mShareDataBean = null;
        }
        return mShareDataBean;
    }

    @Override
    protected void showToast(String message) {
        // Base-class hook for user messages, shown through the app's global toast helper.
        ToastUtil.showToast(message);
    }

    @Override
    protected String getAppName() {
        // Reads the app name from resources through the application instance, so no Activity
        // context is needed.
        return AppApplication.getApp().getString(R.string.app_name);
    }

    @Override
    protected String getAppDirectoryShareDir() {
        // Local folder for share pictures, resolved by the directory helper under the key
        // "sharePicFolder".
        return AppDirectoryHelper.getDir("sharePicFolder");
    }

    @Override
    protected String getShareSdkAppKey() {
        // Credentials the base class hands to ShareSDK: the key here and the secret in the next
        // method, both returned as string literals.
        return "YOUR_SHARESDK_APP_KEY";
    }

    @Override
    protected String getShareSdkSecret() {
        return "YOUR_SHARESDK_APP_SECRET";
    }

    @Override
    protected void downLoadShareImage(String url) {
        // Hands the URL to the shared download manager with 4 as the first argument and the
        // share-picture download directory as the target. getSharePicDownloadFilePath relies on
        // the same manager to find the stored file.
        NoHttpDownLoadManager.getInstance().downLoad(4, url, NoHttpDownLoadManager.getSharePicDownloadDir());
    }

    @Override
    protected String getSharePicDownloadFilePath(String imageurl) {
        // Maps an image URL to its local file path using the download manager's naming, matching
        // where downLoadShareImage stores it.
        return NoHttpDownLoadManager.getSharePicDownloadFilePath(imageurl);
    }

    @Override
    protected void collectShareUserBehavior(ShareDataBean shareDataBean, String shareType) {
        // shareContentType is not set in this class; it comes from the base class. Without it or a
        // content id no record is sent, so an H5 share with no content id is not collected.
        if (TextUtils.isEmpty(shareDataBean.getContentId()) || TextUtils.isEmpty(shareContentType)) {
            //内容id或内容类型为空时不收集
            return;
        }
        // 收集分享数据, 频道id,内容id,内容名称,内容类型,分享类型,link
        CollectShareBean shareBean = new CollectShareBean(
                shareDataBean.getChannelId(),
                shareDataBean.getContentId(),
                shareDataBean.getTitle(),
                shareContentType,
                shareType,
                shareDataBean.getTitleurl(), "");
        // Handed to the behaviour-collection singleton; the last constructor argument is always an
        // empty string here.
        CollectBehaviorManager.getInstance().collectShareInfo(shareBean);
    }

    @Override
    protected void gotoFeedbackAct() {
        // Opens the feedback screen with the context held by the base class.
        GotoActivityHelper.gotoFeedbackActivity(mContext);
    }

}
