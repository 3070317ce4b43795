/*
 * Shows the image URLs passed in the intent as a swipeable pager of zoomable PhotoViews loaded by
 * Glide, with a "current/total" label that follows the selected page. The save button takes the
 * current page's URL, derives a destination path into filePath, and, if nothing is there yet, has
 * Glide fetch the file on a worker thread. Results go back as message codes: DOWNLOAD_SUCC copies
 * the cached file to filePath, which then reports SAVE_SUCC or SAVE_FAILED. filePath and cacheFile
 * are fields shared across these steps, so each save relies on that order.
 */
package com.elnenix.yangfan.viewphoto;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ViewPhotosActivity extends BaseActivity {
	/**
	 * Intent extra keys: a string ArrayList of image URLs and the int index of the page to open
	 * first.
	 */
	public static final String KEY_IMAGE_LIST = "photos_list";
	public static final String KEY_IMAGE_SELECT_INDEX = "photos_select_index";

	/**
	 * Static, so the image count is shared by every instance of this activity and keeps its last
	 * value when an intent carries no list.
	 */
	private static int mSize = 0;
	/**
	 * URL of the page now shown and the one the save button uses; null when the selected position
	 * is outside the list.
	 */
	private String imageUrl;
	private int screenWidth;
	private int screenHeight;

	private ViewPages mViewPager = null;

	private RelativeLayout rootViewContainer = null;
	private TextView indexTxt = null;
	private TextView saveTxt = null;

	private int selectedIndex = -1;// 当前选中图片的索引

	private SimplePagerAdapter mAdapter = null;

	private List<String> mListImage = new ArrayList<String>();
	/**
	 * Written on the download thread and read by the DOWNLOAD_SUCC case.
	 */
	File cacheFile;
	public String existFile;

	private File PHOTO_DIR = new File(AppDirectoryHelper.BASE_DIR
			+ "inforPicFolder");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.d();
		setContentView(R.layout.view_photo);
		// Folder path shown in the toast when the image was already saved.
		existFile = AppDirectoryHelper.BASE_DIR + "inforPicFolder" + File.separator;
		initView();
		initData();
	}

	private void initView() {
		RelativeLayout container = (RelativeLayout) findViewById(R.id.image_container);
		rootViewContainer = (RelativeLayout) findViewById(R.id.view_container);
		indexTxt = (TextView) findViewById(R.id.index);
		saveTxt = (TextView) findViewById(R.id.save);
		saveTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.d("点击保存 selectedIndex:" + selectedIndex + "|url:" + imageUrl);
				savePhotoToSDCard(imageUrl);
			}
		});

		// Inserted at child index 0 so that the container's other children draw above the pager.
		mViewPager = new ViewPages(this);
		container.addView(mViewPager, 0);
		rootViewContainer.bringChildToFront(indexTxt);
	}

	private void initData() {
		// May be null when the extra is missing; the adapter and the label both allow for that.
		mListImage = getIntent().getStringArrayListExtra(KEY_IMAGE_LIST);
		KLog.d("mListImage.size:" + (mListImage != null ? mListImage.size() : 0));
		if (mListImage != null) {
			mSize = mListImage.size();
		}
		KLog.d("mSize:" + mSize);
		selectedIndex = getIntent().getIntExtra(KEY_IMAGE_SELECT_INDEX, 0);// 当前选中图片的索引
		KLog.d("selectedIndex:" + selectedIndex);
		// Clamps the start index: with 5 images an index of 7 becomes 4. With an empty list mSize
		// is 0, so it ends at -1, the label reads "0/0" and imageUrl is null.
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}

		if (selectedIndex >= mSize) {
			selectedIndex = mSize - 1;
		}
		// Screen size is the target size for both the displayed pages and the saved download.
		screenWidth = CommonUtil.getDeviceSize(this).x;
		screenHeight = CommonUtil.getDeviceSize(this).y;

		initControl();
	}

	/**
	 * 初始化相关控件
	 */
	private void initControl() {
		mAdapter = new SimplePagerAdapter();
		// The listener is set before the adapter and the current item so that later page changes
		// update the label.
		mViewPager.setOnPageChangeListener(pageChangeListener);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(selectedIndex);
		// Called directly so the label and imageUrl are set even when setCurrentItem raises no
		// page-change callback, as when the start index is 0.
		onImgPageSelected(selectedIndex);
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			selectedIndex = mViewPager.getCurrentItem();
			KLog.d("pageListener:onPageSelected:" + arg0 + "|selectedIndex:" + selectedIndex);
			onImgPageSelected(selectedIndex);
		}
	};

	private void onImgPageSelected(int position) {
		// Shown one-based: position 2 of 5 images reads "3/5".
		indexTxt.setText((position + 1) + "/" + mSize);
		imageUrl = (mListImage != null && position >= 0 && position < mListImage.size())
				? mListImage.get(position) : null;
		KLog.d("indexTxt=" + indexTxt + "|imageUrl=" + imageUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Result codes posted by the download and copy steps and read in handleActMessage.
	 */
	private final int DOWNLOAD_SUCC = 0;
	private final int DOWNLOAD_FAILED = 1;
	private final int SAVE_SUCC = 2;
	private final int SAVE_FAILED = 3;

	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		KLog.d("what:" + msg.what);
		switch (msg.what) {
		case DOWNLOAD_SUCC:
			KLog.d("下载图片成功..");
			// The Glide cache file is copied to filePath, which savePhotoToSDCard set before the
			// download began.
			saveLocalFile(cacheFile.getAbsolutePath());
			break;
		case DOWNLOAD_FAILED:
			KLog.d("下载图片失败..");
			ToastUtil.showToast(getString(R.string.download_pic_failed));
			break;

		case SAVE_SUCC:
			KLog.d("保存图片成功");
			ToastUtil.showToast(getString(R.string.save_picture_tip, filePath));
			CommonUtil.scanFileAsync(this, filePath);
			break;
		case SAVE_FAILED:
			KLog.d("保存图片失败");
			ToastUtil.showToast("保存失败");
			// Deletes whatever was written at filePath before the copy failed, so no partial file
			// remains.
			if(!TextUtils.isEmpty(filePath)){
				File file = new File(filePath);
				if(file.exists()){
					file.delete();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Destination of the current save; read by saveLocalFile and by the save result cases.
	 */
	private String filePath = "";

	/**
	 * 保存图片 到SD卡
	 *
	 * @param imageUrl
	 */
	private void savePhotoToSDCard(String imageUrl) {
		// 下载原始数据
		if (mSize > 0) {
			try {
				// The name comes from NoHttpDownLoadManager for this URL inside the picture
				// folder, then ".jpg" is added.
				filePath = NoHttpDownLoadManager.getDownloadFilePath(imageUrl,AppDirectoryHelper.getDir("inforPicFolder"));
				filePath = filePath + ".jpg";

				if (!TextUtils.isEmpty(filePath)) {
					File destinationFile = new File(filePath);
					// An existing file means this image was saved before, so the download is
					// skipped and only a toast is shown.
					if (destinationFile.exists()) {
						KLog.d("该文件在目录下已存在，无需再下载");
						ToastUtil.showToast(getString(R.string.picture_exist, existFile));
					}else{
						downloadOnly(imageUrl);
					}
				} else {
					ToastUtil.showToast(getString(R.string.copy_fail));
				}
			} catch (Exception e) {
				KLog.e(TAG, e);
				// Any error while building the path is reported the same way as a failed download.
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			}
		} else {
			KLog.d("无法保存图片");
		}
	}

	/**
	 * 只下载
	 *
	 * @param fromFilePath
	 */
	private void downloadOnly(final String fromFilePath) {
		// FutureTarget.get() blocks until Glide has the file, so it runs off the main thread and
		// reports back only through mHandler.
		new Thread(new Runnable() {
			public void run() {
				try {
					KLog.d("dwonload only satrt...");
					// downloadOnly gives the file Glide stored in its disk cache for this URL, not
					// a decoded bitmap.
					FutureTarget<File> future = Glide
							.with(getApplicationContext()).load(fromFilePath)
							.downloadOnly(screenWidth, screenHeight);

					cacheFile = future.get();
					KLog.d("cacheFile.path:" + cacheFile.getAbsolutePath());
					mHandler.sendEmptyMessage(DOWNLOAD_SUCC);
					KLog.d("dwonload only end...:");
				} catch (InterruptedException e) {
					KLog.e("InterruptedException:" + e);
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				} catch (ExecutionException e) {
					KLog.e("ExecutionException:" + e);
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				} catch (Exception e) {
					KLog.e("Exception:" + e);
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
			}
		}).start();

	}

	/**
	 * 文件复制
	 * @param copyFilePath
	 * @return 是否复制成功
	 */
	private boolean saveLocalFile(String copyFilePath) {
		// Becomes true only after every byte is written and flushed.
		boolean isSuc = false;
		KLog.d();

		if (!TextUtils.isEmpty(copyFilePath)) {
			KLog.d("saveLocalFile 源文件路径：" + copyFilePath + "|目标文件路径：" + filePath);
			FileInputStream in = null;
			FileOutputStream os = null;
			try {
				// The output is opened before the input, so if the source cannot be opened an
				// empty destination already exists and SAVE_FAILED deletes it.
				os = new FileOutputStream(filePath);
				in = new FileInputStream(copyFilePath);
				byte[] buf = new byte[8192];
				int len = 0;
				if (in != null) {
					// Copies in 8 KB chunks until read returns -1 at the end of the source.
					while((len = in.read(buf)) > 0){
						os.write(buf,0,len);
					}
				}
				os.flush();
				mHandler.sendEmptyMessage(SAVE_SUCC);
				isSuc = true;
			} catch (OutOfMemoryError e) {
				KLog.e("os.write and os.flush出现异常", e);
				mHandler.sendEmptyMessage(SAVE_FAILED);
			} catch (Exception e){
				mHandler.sendEmptyMessage(SAVE_FAILED);
			}  finally {
				// Errors while closing are only logged and do not change the result already
				// posted.
				try {
					if (in != null) {
						in.close();
						in = null;
					}
					if (os != null) {
						os.close();
					}
				} catch (Exception e) {
					KLog.e("in.close and os.close出现异常", e);
				}
			}
		}
		return isSuc;
	}

	/*
	 * 初始化目录并返回目标文件路径
	 */
	private String getDesFilePath(String photoPath) {
		// For "a/b/c.png" this returns PHOTO_DIR's absolute path plus "/c.png", creating the
		// folder first; empty input or any error gives "".
		String path = "";
		// 入参判断
		if (TextUtils.isEmpty(photoPath)) {
			return path;
		}

		try {
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			String name = photoPath.substring(photoPath.lastIndexOf("/") + 1);
			path = PHOTO_DIR.getAbsolutePath() + "/" + name;
		} catch (Exception e) {
		}

		return path;
	}

	// viewPager adapter
	public class SimplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Zero pages when the intent had no list.
			return mListImage != null ? mListImage.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			KLog.d("instantiateItem:position=" + position);
			KLog.d("instantiateItem:imageUrl=" + mListImage.get(position));
			// Each page is a new PhotoView that is also returned as the page key, which is why
			// isViewFromObject compares by identity.
			PhotoView photoView = new PhotoView(container.getContext());
			container.addView(photoView, 0, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// The loading image shows at once, before Glide starts its request.
			photoView.setImageResource(R.drawable.img_gif_loading);
			Glide.with(container.getContext())
					.load(mListImage.get(position))
					.override(screenWidth, screenHeight)
					.placeholder(R.drawable.img_gif_loading)
					.error(R.drawable.img_error_icon_m)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.crossFade().into(photoView);
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
						@Override
						public void onViewTap(View view, float x, float y) {
							// A tap anywhere on a photo closes the viewer.
							finish();
						}
					});
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			KLog.d("position:" + position);
			// Removes the view built for this position when the pager drops that page.
			container.removeView((PhotoView) object);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
