/*
 * Builds a share dialog whose buttons send share data to WechatMoments, Wechat, QQ, QZone or
 * SinaWeibo through ShareSDK, and also copy a link, change font size, give feedback, report and
 * collect. The fluent setters only store options. build() starts downloading an http share image,
 * initialises MobSDK with the subclass key and secret, and wires each dialog button to a callback.
 * Each share callback picks the platform's data, fills Platform.ShareParams with a title, link,
 * text and image, shares with the current listener, and then notifies ShareInterface. Subclasses
 * supply directories, keys, the app name, toasts, image downloads and behaviour logging.
 */
package com.galnefen.android.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnefen.android.R;
import com.galnefen.android.log.KLog;
import com.mob.MobSDK;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Subclasses decide where share images are stored and how downloads, toasts and behaviour tracking
 * are done.
 */
public abstract class BaseShareDialogBuilder {
	protected Context mContext;
	private boolean isFullScreen;
	private ShareDataBean shareDataBean;
	private boolean showFontSizeBtn;
	private boolean showCollection;
	private boolean isCollected;
	private CollectInterface collectInterface;
	public static final String LOCAL_SHARE_PIC_FILE_NAME = "logoforshare.png";
	private ShareDataInterface shareDataInterface;
	private ShareInterface shareInterface;
	public static final String SHARE_CONTENT_TYPE_VOD = "vod";
	public static final String SHARE_CONTENT_TYPE_CHANNEL = "channel";
	public static final String SHARE_CONTENT_TYPE_PROGRAM = "programe";
	public static final String SHARE_CONTENT_TYPE_INFORMATION = "information";
	/**
	 * Defaults to empty and is set only through setShareContentType; this class never reads it, so
	 * it exists for subclasses.
	 */
	protected String shareContentType = "";
	/**
	 * When false, titles are left as given, and an empty title becomes the app name; see
	 * getSuffixedShareTitle.
	 */
	private boolean isAppendSuffix = false;
	/**
	 * Default share-result callback: it only logs, and it shows a failure toast on error. The
	 * share callbacks read this field at click time, so replacing it even after build() affects
	 * later shares.
	 */
	private PlatformActionListener listener=new PlatformActionListener() {
		@Override
		public void onError(Platform qq, int action, Throwable throwable) {
			KLog.d("onError:" + qq.getName() + " | " + action + " | " + throwable.getLocalizedMessage());
			showToast(mContext.getResources().getString(R.string.share_failed));
		}

		@Override
		public void onComplete(Platform qq, int action, HashMap<String, Object> result) {
			KLog.d("onComplete:" + qq.getName() + " | " + action);
		}

		@Override
		public void onCancel(Platform qq, int action) {
			KLog.d("onCancel:" + qq.getName() + " | " + action);
		}
	};

	public BaseShareDialogBuilder(Context context){
		this.mContext = context;
	}

	/**
	 * This bean is the fallback for every platform and the only source for copyUrl. It must be set
	 * before build() for its image to be pre-downloaded.
	 */
	public BaseShareDialogBuilder setShareData(ShareDataBean data){
		this.shareDataBean = data;
		return this;
	}

	public BaseShareDialogBuilder setFullScreen(boolean isFullScreen){
		this.isFullScreen =  isFullScreen;
		return this;
	}

	private boolean isAppendSuffix(){
		return this.isAppendSuffix;
	}

	public BaseShareDialogBuilder setAppendSuffix(boolean isAppendSuffix){
		this.isAppendSuffix =  isAppendSuffix;
		return this;
	}

	/**
	 * 设置是否显示收藏按钮
	 *
	 * @param show
	 */
	public BaseShareDialogBuilder setShowCollection(boolean show) {
		this.showCollection = show;
		return this;
	}

	/**
	 * 设置是否已收藏
	 *
	 * @param isCollected
	 */
	public BaseShareDialogBuilder setCollected(boolean isCollected) {
		this.isCollected = isCollected;
		return this;
	}

	/**
	 * 设置收藏回调接口
	 *
	 * @param collectInterface
	 */
	public BaseShareDialogBuilder setCollectInterface(CollectInterface collectInterface) {
		this.collectInterface = collectInterface;
		return this;
	}

	public BaseShareDialogBuilder setShareDataInterface(ShareDataInterface shareDataInterface){
		this.shareDataInterface = shareDataInterface;
		return this;
	}

	public BaseShareDialogBuilder setShareInterface(ShareInterface shareInterface){
		this.shareInterface = shareInterface;
		return this;
	}

	public BaseShareDialogBuilder setPlatformActionListener(PlatformActionListener listener){
		this.listener = listener;
		return this;
	}

	public BaseShareDialogBuilder showFontSizeBtn(boolean showFontSizeBtn){
		this.showFontSizeBtn = showFontSizeBtn;
		return this;
	}

	public BaseShareDialogBuilder setShareContentType(String shareTyle){
		this.shareContentType = shareTyle;
		return this;
	}

	/**
	 * Each URL goes to downLoadShareImage unfiltered; build() passes only http URLs here. With no
	 * arguments nothing happens.
	 */
	public BaseShareDialogBuilder preDownLoadWXShareImages(String... args){
		if(args.length > 0){
			for(String imgUrl : args){
				KLog.d("预先下载微信平台分享图标："+imgUrl);
				downLoadShareImage(imgUrl);
			}
		}

		return this;
	}

	private boolean isHttpImg(String imgUrl){
		return !TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http");
	}

	/**
	 * Each call starts the image download, re-runs MobSDK.init and creates a new dialog that
	 * replaces shareDialog. The download must start first so the WeChat callbacks can find the
	 * local file later.
	 */
	public BaseShareDialog build(){

		if(shareDataBean != null && isHttpUrl(shareDataBean.getImageUrl())){
			preDownLoadWXShareImages(shareDataBean.getImageUrl());
		}

		String key = getShareSdkAppKey();
		String secret = getShareSdkSecret();
		KLog.d("MobSDK.init---begain:"+key);
		MobSDK.init(
				mContext,
				key,
				secret);
		KLog.d("MobSDK.init---end");

		// All callbacks below read the builder's fields when a button is tapped, not when the
		// dialog is built.
		shareDialog = new BaseShareDialog(isFullScreen, mContext, new BaseShareDialog.ShareDialogInterFace() {

			@Override
			public void shareToWXFriend() {
				// Per-platform data from ShareDataInterface wins, and shareDataBean is used only
				// when that yields null. If both are null the share is skipped with just a log
				// line.
				ShareDataBean tmpShareDataBean = null;
				if(shareDataInterface != null){
					tmpShareDataBean = shareDataInterface.getShareData(WechatMoments.NAME);
				}
				if(tmpShareDataBean == null){
					tmpShareDataBean = shareDataBean;
				}
				if(tmpShareDataBean == null){
					KLog.d("无微信朋友圈分享数据");
				}else{
					// The tag passed here names the target for the subclass's behaviour tracking,
					// one distinct tag per platform.
					collectShareUserBehavior(tmpShareDataBean,"weixinfd");

					Platform.ShareParams sp = new Platform.ShareParams();
					// Moments gets no text, only a title without outer brackets, a link and an
					// image.
					sp.setTitle(getSuffixedShareTitle(tmpShareDataBean.getTitle(),false));
					sp.setUrl(tmpShareDataBean.getTitleurl());
					sp.setShareType(Platform.SHARE_WEBPAGE);

					// Image choice: an empty URL uses the bundled picture copied to the share
					// directory. An http URL uses the pre-downloaded file if it exists and
					// decodes; otherwise the remote URL is passed. Any other value is treated as a
					// local file path.
					if(TextUtils.isEmpty(tmpShareDataBean.getImageUrl())){
						copyAssetsSharePicToSD(mContext);
						sp.setImagePath(getLocalDefaultSharePicPath());
					}else{
						if(isHttpUrl(tmpShareDataBean.getImageUrl())){
							File sharePicFile = new File(getSharePicDownloadFilePath(tmpShareDataBean.getImageUrl()));
							// The file exists only if downLoadShareImage has finished writing to
							// getSharePicDownloadFilePath for this URL. A missing or undecodable
							// file falls back to the remote URL.
							if(sharePicFile.exists()){
								Bitmap bitmap = getBitmap(sharePicFile.getAbsolutePath());
								if(bitmap != null){
									sp.setImageData(bitmap);
								}else{
									sp.setImageUrl(tmpShareDataBean.getImageUrl());
								}
							}else{
								sp.setImageUrl(tmpShareDataBean.getImageUrl());
							}
						}else{
							sp.setImagePath(tmpShareDataBean.getImageUrl());
						}
					}

					Platform WX = ShareSDK.getPlatform(WechatMoments.NAME);
					WX.SSOSetting(false);
					WX.setPlatformActionListener(listener);
					WX.share(sp);
					// Called right after share() returns, so it marks that a share was started,
					// not its result; the outcome reaches only listener.
					if(shareInterface != null){
						shareInterface.onShareToPlatformEnd(WechatMoments.NAME);
					}
				}
			}

			@Override
			public void shareToWX() {
				ShareDataBean tmpShareDataBean = null;
				if(shareDataInterface != null){
					tmpShareDataBean = shareDataInterface.getShareData(Wechat.NAME);
				}
				if(tmpShareDataBean == null){
					tmpShareDataBean = shareDataBean;
				}
				if(tmpShareDataBean == null){
					KLog.d("无微信分享数据");
				}else {
					collectShareUserBehavior(tmpShareDataBean, "weixin");

					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(getSuffixedShareTitle(tmpShareDataBean.getTitle(),false));
					sp.setUrl(tmpShareDataBean.getTitleurl());
					// Unlike Moments, a Wechat chat share also carries text, with a default from
					// getShareText when empty.
					sp.setText(getShareText(tmpShareDataBean.getText()));
					sp.setShareType(Platform.SHARE_WEBPAGE);

					if(TextUtils.isEmpty(tmpShareDataBean.getImageUrl())){
						copyAssetsSharePicToSD(mContext);
						sp.setImagePath(getLocalDefaultSharePicPath());
					}else{
						if(isHttpUrl(tmpShareDataBean.getImageUrl())){
							File sharePicFile = new File(getSharePicDownloadFilePath(tmpShareDataBean.getImageUrl()));
							if(sharePicFile.exists()){
								Bitmap bitmap = getBitmap(sharePicFile.getAbsolutePath());
								if(bitmap != null){
									sp.setImageData(bitmap);
								}else{
									sp.setImageUrl(tmpShareDataBean.getImageUrl());
								}
							}else{
								sp.setImageUrl(tmpShareDataBean.getImageUrl());
							}
						}else{
							sp.setImagePath(tmpShareDataBean.getImageUrl());
						}
					}

					Platform WX = ShareSDK.getPlatform(Wechat.NAME);
					WX.SSOSetting(false);
					WX.setPlatformActionListener(listener);
					WX.share(sp);
					if (shareInterface != null) {
						shareInterface.onShareToPlatformEnd(Wechat.NAME);
					}
				}
			}

			@Override
			public void shareToQQ() {
				ShareDataBean tmpShareDataBean = null;
				if(shareDataInterface != null){
					tmpShareDataBean = shareDataInterface.getShareData(QQ.NAME);
				}
				if(tmpShareDataBean == null){
					tmpShareDataBean = shareDataBean;
				}
				if (tmpShareDataBean == null){
					KLog.d("无QQ分享数据");
				}else {
					collectShareUserBehavior(tmpShareDataBean, "cqq");

					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(getSuffixedShareTitle(tmpShareDataBean.getTitle(),false));
					sp.setTitleUrl(tmpShareDataBean.getTitleurl());
					sp.setText(getShareText(tmpShareDataBean.getText()));

					// QQ prefers the big image and falls back to the normal one. No local download
					// is checked, so an http URL is handed to the SDK directly.
					String imgUrl = tmpShareDataBean.getBigImageUrl();
					if(TextUtils.isEmpty(imgUrl)){
						imgUrl = tmpShareDataBean.getImageUrl();
					}
					if(TextUtils.isEmpty(imgUrl)){
						copyAssetsSharePicToSD(mContext);
						sp.setImagePath(getLocalDefaultSharePicPath());
					}else{
						if(isHttpUrl(imgUrl)){
							sp.setImageUrl(imgUrl);
						}else{
							sp.setImagePath(imgUrl);
						}
					}

					Platform qzone = ShareSDK.getPlatform(QQ.NAME);
					qzone.SSOSetting(false);
					qzone.setPlatformActionListener(listener); // 设置分享事件回调
					qzone.share(sp);
					if (shareInterface != null) {
						shareInterface.onShareToPlatformEnd(QQ.NAME);
					}
				}
			}

			@Override
			public void shareToZone() {
				ShareDataBean tmpShareDataBean = null;
				if(shareDataInterface != null){
					tmpShareDataBean = shareDataInterface.getShareData(QZone.NAME);
				}
				if(tmpShareDataBean == null){
					tmpShareDataBean = shareDataBean;
				}
				if (tmpShareDataBean == null){
					KLog.d("无QQ空间分享数据");
				}else {
					collectShareUserBehavior(tmpShareDataBean, "qzone");

					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(getSuffixedShareTitle(tmpShareDataBean.getTitle(),false));
					sp.setTitleUrl(tmpShareDataBean.getTitleurl());
					sp.setText(getShareText(tmpShareDataBean.getText()));

					String imgUrl = tmpShareDataBean.getBigImageUrl();
					if(TextUtils.isEmpty(imgUrl)){
						imgUrl = tmpShareDataBean.getImageUrl();
					}
					if(TextUtils.isEmpty(imgUrl)){
						copyAssetsSharePicToSD(mContext);
						sp.setImagePath(getLocalDefaultSharePicPath());
					}else{
						if(isHttpUrl(imgUrl)){
							sp.setImageUrl(imgUrl);
						}else{
							sp.setImagePath(imgUrl);
						}
					}

					// QZone additionally needs a site name and site URL, taken from the title and
					// link.
					sp.setSite(tmpShareDataBean.getTitle());
					sp.setSiteUrl(tmpShareDataBean.getTitleurl());
					Platform qzone = ShareSDK.getPlatform(QZone.NAME);
					qzone.SSOSetting(false);
					qzone.setPlatformActionListener(listener); // 设置分享事件回调
					qzone.share(sp);
					if (shareInterface != null) {
						shareInterface.onShareToPlatformEnd(QZone.NAME);
					}
				}
			}

			@Override
			public void shareToSina() {
				ShareDataBean tmpShareDataBean = null;
				if(shareDataInterface != null){
					tmpShareDataBean = shareDataInterface.getShareData(SinaWeibo.NAME);
				}
				if(tmpShareDataBean == null){
					tmpShareDataBean = shareDataBean;
				}
				if(tmpShareDataBean == null){
					KLog.d("无新浪微博分享数据");
				}else {
					collectShareUserBehavior(tmpShareDataBean, "sina");
					Platform.ShareParams sp = new Platform.ShareParams();
					// Sina gets all content in one text field: the bracketed title, the optional
					// text, then the link. For example, title "News", no text and app "Foo" with
					// suffixing on gives "【News【Foo】】" followed by the link.
					if(TextUtils.isEmpty(tmpShareDataBean.getText())){
						sp.setText(getSuffixedShareTitle(tmpShareDataBean.getTitle(),true)+tmpShareDataBean.getTitleurl());
					}else{
						sp.setText(getSuffixedShareTitle(tmpShareDataBean.getTitle(),true)+tmpShareDataBean.getText()+tmpShareDataBean.getTitleurl());
					}
					String imgUrl = tmpShareDataBean.getBigImageUrl();
					if(TextUtils.isEmpty(imgUrl)){
						imgUrl = tmpShareDataBean.getImageUrl();
					}
					if(TextUtils.isEmpty(imgUrl)){
						copyAssetsSharePicToSD(mContext);
						sp.setImagePath(getLocalDefaultSharePicPath());
					}else{
						if(isHttpUrl(imgUrl)){
							sp.setImageUrl(imgUrl);
						}else{
							sp.setImagePath(imgUrl);
						}
					}

					Platform SINA = ShareSDK.getPlatform(SinaWeibo.NAME);
					SINA.SSOSetting(false);
					SINA.setPlatformActionListener(listener); // 设置分享事件回调
					SINA.share(sp);
					if (shareInterface != null) {
						shareInterface.onShareToPlatformEnd(SinaWeibo.NAME);
					}
				}
			}

			@Override
			public void copyUrl() {
				// Only the builder-wide bean is used here; ShareDataInterface is not consulted.
				// Nothing happens when it is null.
				if(shareDataBean != null){
					ClipboardManager cm = (ClipboardManager) mContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(shareDataBean.getTitleurl());
					showToast("复制链接成功");
				}
			}

			@Override
			public void changeSize() {
				if (shareInterface != null) {
					shareInterface.onChangeWebFontSize();
				}
			}

			@Override
			public void feedback() {
				gotoFeedbackAct();
			}

			@Override
			public void report() {
				ReportDialog mDialog = new ReportDialog(mContext, new ReportDialog.ReportInterFace() {
					@Override
					public void smuttyEvent() {

					}

					@Override
					public void regionEvent() {

					}

					@Override
					public void marketingEvent() {

					}

					@Override
					public void otherEvent() {

					}
				});
				mDialog.show();
			}

			@Override
			public void collectionEvent() {
				if (collectInterface != null) {
					// Passes the flag given to setCollected. This class never updates it after a
					// click, so the caller must call setCollected again to change it.
					collectInterface.onCollectEvent(isCollected);
				}
			}
		});

		// The optional buttons are revealed only after the dialog is created, because
		// showCollectionBtn and showChangeWebFontSize act on that instance.
		if (showCollection) {
			shareDialog.showCollectionBtn(isCollected);
		}

		if(showFontSizeBtn){
			shareDialog.showChangeWebFontSize();
		}
		return shareDialog;
	}

	/**
	 * Returns text unchanged unless it is null or empty. In that case it returns a default
	 * invitation sentence built around getAppName().
	 */
	private String getShareText(String text){
		if(TextUtils.isEmpty(text)){
			text = "上【"+getAppName()+"】客户端参与互动交流";
		}

		return text;
	}

	/**
	 * The suffix is the app name in 【】. With app "Foo", suffixing on and withBrackets false:
	 * "News" becomes "News【Foo】", "News【Foo】" stays unchanged, and empty becomes "【Foo】". With
	 * withBrackets true the result is wrapped again, e.g. "【News【Foo】】". A title equal to the bare
	 * suffix is returned as is.
	 */
	private String getSuffixedShareTitle(String title,boolean withBrackets){
		if(!isAppendSuffix()) {
			if(TextUtils.isEmpty(title)){
				title = getAppName();
			}

			return title;
		}

		String suffixStr = "【"+getAppName()+"】";
		String suffixedText = "";
		if(TextUtils.isEmpty(title)){
			suffixedText = suffixStr;
		}else{
			if(title.endsWith(suffixStr)){
				suffixedText = title.equals(suffixStr) ? title : (withBrackets ? "【" : "")+title+(withBrackets ? "】" : "");
			}else{
				suffixedText = (withBrackets ? "【" : "")+title+suffixStr+(withBrackets ? "】" : "");
			}
		}

		return suffixedText;
	}

	/**
	 * This is the fixed location of the bundled fallback picture inside the subclass's share
	 * directory.
	 */
	private String getLocalDefaultSharePicPath(){
		return getAppDirectoryShareDir()+File.separator+LOCAL_SHARE_PIC_FILE_NAME;
	}

	/**
	 * Copies the picture only when it is missing, so repeat shares reuse it. The asset is decoded
	 * and re-encoded as PNG rather than copied byte for byte. On any exception the partial file is
	 * deleted so the next share retries the copy.
	 */
	private void copyAssetsSharePicToSD(Context pContext) { // 判断是否需要复制方法
		File file = new File(getLocalDefaultSharePicPath()); // 此处为判断路径下文件是否存在，如果不存在则进行复制
		if (!file.exists()) {
			InputStream is = null;
			FileOutputStream out = null;
			try {
				KLog.d("复制assets目录下的分享图标到sd卡");

				String filePath = getAppDirectoryShareDir(); // 获取文件夹目录
				File dest = new File(filePath);
				// mkdirs creates any missing parent directories. If the directory can't be made,
				// nothing is written and the later share passes a path to a missing file.
				if (dest.exists() || dest.mkdirs()) {
					is = pContext.getAssets().open(LOCAL_SHARE_PIC_FILE_NAME);// 获得文件资源
					Bitmap image = BitmapFactory.decodeStream(is);
					out = new FileOutputStream(file);
					image.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
					is.close();
				}else{
					KLog.d("sd卡不可用或者没有权限等原因导致无法创建目录");
				}
			} catch (Exception pE) {
				KLog.d(pE+"");
				closeQuietly(out);
				file.delete();
			} finally {
				// Streams may already have been closed in the try or catch block; closeQuietly
				// makes a second close harmless.
				closeQuietly(out);
				closeQuietly(is);
			}
		}
	}

	/**
	 * Null is ignored and close exceptions are swallowed, so cleanup can never throw from a
	 * finally block.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * 获取分享图标存放目录
	 * @return
	 */
	protected abstract String getAppDirectoryShareDir();

	/**
	 * 获取分享到微信分享图标下载到本地的文件地址
	 * @return
	 */
	protected abstract String getSharePicDownloadFilePath(String imageUrl);

	/**
	 * Returns null when the file can't be decoded or decoding throws. The WeChat callbacks then
	 * fall back to the remote URL.
	 */
	private Bitmap getBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(pathString);
		} catch (Exception e) {
			KLog.e(e);
		}
		return bitmap;
	}

	/**
	 * The plain "http" prefix also matches https URLs. Empty or null input counts as not http, so
	 * it takes the local-path branches.
	 */
	private boolean isHttpUrl(String url){
		return !TextUtils.isEmpty(url) && url.startsWith("http");
	}

	/**
	 * Holds the dialog from the latest build() call.
	 */
	private BaseShareDialog shareDialog;

	/**
	 * Both methods are invoked only from dialog callbacks and only when an implementation has been
	 * set.
	 */
	public interface ShareInterface {
		/**
		 * 分享到平台后回调
		 */
		void onShareToPlatformEnd(String platform);

		/**
		 * 点击调整字号
		 */
		 void onChangeWebFontSize();
	}

	/**
	 * May return null for any platform to fall back to the data from setShareData.
	 */
	public static interface ShareDataInterface{
		/**
		 * @param platformName 分享平台
		 * @return 按平台分享数据
		 */
		public ShareDataBean getShareData(String platformName);
	}

	/**
	 * Receives the collected state as it was before the click.
	 */
	public interface CollectInterface {
		/**
		 * 点击收藏按钮
		 * @param flag
		 */
		void onCollectEvent(boolean flag);
	}

	/**
	 * shareTo is one of "weixinfd", "weixin", "cqq", "qzone" or "sina".
	 */
	protected abstract void collectShareUserBehavior(ShareDataBean shareData, String shareTo);
	protected abstract void gotoFeedbackAct();
	/**
	 * The secret and app key are read on every build() and passed straight to MobSDK.init.
	 */
	protected abstract String getShareSdkSecret();
	protected abstract String getShareSdkAppKey();
	protected abstract String getAppName();
	protected abstract void showToast(String msg);
	/**
	 * The WeChat callbacks find the downloaded file only at the path from
	 * getSharePicDownloadFilePath for the same URL, so the implementation must save it there.
	 */
	protected abstract void downLoadShareImage(String imgUrl);
}
