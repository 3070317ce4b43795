/*
 * Lets a user replace their avatar or header background with a camera photo or a gallery image,
 * crop it, show it and, for the avatar, upload it. A tap on either view sets modifyType and opens
 * a two-button bottom menu; onActivityResult then sends the camera or gallery result to
 * doCropPhoto and the crop result to saveLocalFile. saveLocalFile posts a handler message, and
 * handleActMessage turns that message into an upload. The modifyType field decides between avatar
 * and background at every one of these steps, and the source file fields are saved and restored
 * when the activity is recreated. Subclasses supply the layout and the two view ids through
 * abstract methods.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.tools.DocumentsHelper;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomButtonMenu;
import com.elnenix.yangfan.component.BottomMenuWindow;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.ui.biz.BizInviteMore;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Subclasses must implement getContentViewRes, initView, getHeadIconRes and getHeadBgRes, because
 * onCreate and initHeadView call all four while the activity is being created.
 */
public abstract class UserBaseActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult: the camera result and the gallery result both go
     * to cropping, and the crop result (code 3) goes to saveLocalFile.
     */
    private static final int ACTIVITY_REQUEST_TAKE_PHOTO = 1;
    private static final int ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA = 3;
    private static final int ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT = 4;
    /**
     * Fixed file names, so each new crop overwrites the previous crop file in the same folder
     * instead of adding new files.
     */
    public static final String CROPPED_ICON_FILE = "cropped_head_icon.png";
    public static final String CROPPED_BG_FILE = "cropped_bg.jpg";
    /**
     * Both directories are resolved once, when the class loads.
     */
    public static final String HEAD_ICON_DIC = AppDirectoryHelper.getDir(AppDirectoryHelper.HEAD_ICON_FOLDER);
    public static final String BACK_GROUND_DIC = AppDirectoryHelper.getDir(AppDirectoryHelper.BACK_GROUND_FOLDER);
    protected RoundCornerImageView headIcon;
    protected View headBgView;
    protected static final String TYPE_HEAD_ICON = "type_head_icon";
    protected static final String TYPE_BACK_GROUD = "type_back_ground";
    /**
     * These values serve both as handler message codes and as the NoHttp request "what", so the
     * response listener can tell which upload answered; UPDATE_HEAD_BG is 8209.
     */
    protected static final int UPDATE_HEAD_ICON = 8208;
    protected static final int UPDATE_HEAD_BG = UPDATE_HEAD_ICON + 1;
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
     */
    public static final String KEY_HEAD_FILE_ORIGINAL_PATH = "key_head_file_original_path";
    public static final String KEY_BG_FILE_ORIGINAL_ABSOLUTELY = "key_bg_file_original_path";
    public static final String KEY_MODIFY_TYPE = "key_modify_type";
    /**
     * The background source image: a camera capture is written here, and the path survives
     * activity recreation.
     */
    protected File bgFile;
    /**
     * Crop output targets, set only by initCroppedIcon and initCroppedBg; the avatar crop file is
     * the one that gets uploaded.
     */
    private File croppedIconFile = null;
    private File croppedBgFile = null;
    /**
     * The avatar source image, used as the camera output target and kept across activity
     * recreation.
     */
    protected File headIconFile;

    private BizInviteMore bizInviteMore;
    /**
     * Holds TYPE_HEAD_ICON or TYPE_BACK_GROUD; any other value, including null, takes the
     * background branches.
     */
    protected String modifyType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN:::");
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initHeadView looks up the views with findViewById,
        // and initView runs after it so subclasses can use headIcon and headBgView.
        setContentView(getContentViewRes());
        initHeadView();
        initView();
        KLog.i("END:::");
    }

    /**
     * Restores the source file paths and the edit type so that a camera result arriving after the
     * activity was recreated still finds its file and takes the same avatar or background branch.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        KLog.i("BEGIN:::恢复状态变量");
        if (savedInstanceState != null) {
            KLog.i("取出之前保存的文件路径");
            String headPath = savedInstanceState.getString(KEY_HEAD_FILE_ORIGINAL_PATH);
            if (!TextUtils.isEmpty(headPath)) {
                KLog.i();
                try {
                    // headIconFile is only filled in when it is still null, so a file already set
                    // in this instance wins over the saved path.
                    if (headIconFile == null) {
                        headIconFile = new File(headPath);
                        if (headIconFile == null) {
                            KLog.i("headIconFile==null");
                        } else {
                            KLog.i("headIconFile:" + headIconFile.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    KLog.e("Exception:e");
                }
            }

            String bgPath=savedInstanceState.getString(KEY_BG_FILE_ORIGINAL_ABSOLUTELY);
            if(!TextUtils.isEmpty(bgPath)){
                bgFile=new File(bgPath);
            }

            String type=savedInstanceState.getString(KEY_MODIFY_TYPE);
            if (!TextUtils.isEmpty(type)){
                modifyType=type;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KLog.i("BEGIN:::保存状态变量");
        // Only values that are set are written; a missing key reads back as null and is skipped on
        // restore.
        if (headIconFile != null && !TextUtils.isEmpty(headIconFile.getAbsolutePath())) {
            KLog.i("headiconFile:" + headIconFile.getAbsolutePath());
            outState.putString(KEY_HEAD_FILE_ORIGINAL_PATH, headIconFile.getAbsolutePath());
        }

        if(bgFile!=null&&!TextUtils.isEmpty(bgFile.getAbsolutePath())){
            KLog.i("bgFile:" + bgFile.getAbsolutePath());
            outState.putString(KEY_BG_FILE_ORIGINAL_ABSOLUTELY,bgFile.getAbsolutePath());
        }
        if(modifyType!=null){
            KLog.i("modifyType="+modifyType);
            outState.putString(KEY_MODIFY_TYPE,modifyType);
        }
        KLog.i("END:::");
    }

    protected abstract int getContentViewRes();

    protected abstract void initView();

    /**
     * Requires the subclass layout to contain both ids; a missing id would make the casts or the
     * listener setup fail.
     */
    protected void initHeadView() {
        headIcon = (RoundCornerImageView) findViewById(getHeadIconRes());
        headIcon.setOnClickListener(headIconListener);
        // A corner radius of half the icon size makes the square icon show as a circle.
        headIcon.setRound(getResources().getDimensionPixelSize(R.dimen.me_icon_size) / 2);
        updateHeadIcon();

        headBgView = findViewById(getHeadBgRes());
        headBgView.setOnClickListener(headBgListener);

        // The "bg" preference holds the path of the last cropped background, which saveLocalFile
        // writes; an empty or undecodable path leaves the layout's default background in place.
        String bgPath=(String)SPUtil.get(this,"bg","");
        KLog.i("加载背景图片："+"bgUrl="+bgPath);
        if(!TextUtils.isEmpty(bgPath)) {
            Bitmap selectImage = BitmapFactory.decodeFile(bgPath);
            if (selectImage != null) {
                Drawable bgDrawable = new BitmapDrawable(selectImage);
                // setBackground exists from API 16 on, and older devices fall back to the
                // deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    headBgView.setBackground(bgDrawable);
                } else {
                    headBgView.setBackgroundDrawable(bgDrawable);
                }
            }
        }
    }


    /**
     * Reads the avatar URL from SettingDao; when it is empty the view keeps whatever image it
     * already has.
     */
    private void updateHeadIcon() {
        String headUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
        KLog.i( "加载头像："+"headUrl=" + headUrl);
        if(!TextUtils.isEmpty(headUrl)){
            int picWidth = getResources().getDimensionPixelSize(R.dimen.me_icon_size);
            // The URL asks for an image resized to the icon width, and the default user image is
            // used both while loading and on error.
            Glide.with(this)
                    .load(ImageProcessHelper.getResizedWidthImgUrl(headUrl,picWidth))
                    .placeholder(R.drawable.ic_user_default)
                    .error(R.drawable.ic_user_default)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            KLog.d("loadfail: " + headUrl);
                            KLog.d("loadfail Exception: " + String.valueOf(e));
                            // Both callbacks only log and return false, so Glide still performs
                            // its normal error handling and sets the image into the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            KLog.d("onLoadSuccess: " + headUrl);
                            return false;
                        }
                    })
                    .into(headIcon);
        }
    }

    protected abstract int getHeadIconRes();

    protected abstract int getHeadBgRes();


    private View.OnClickListener headIconListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            KLog.i( "点击修改头像");
            // The type must be set before the menu appears, because every later step, including
            // the one in onActivityResult, branches on it.
            modifyType = TYPE_HEAD_ICON;
            popModifidPicDialog();
        }
    };
    private View.OnClickListener headBgListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            KLog.i( "点击修改背景");
            modifyType = TYPE_BACK_GROUD;
            popModifidPicDialog();
        }

    };

    /**
     * Receives the messages that saveLocalFile posts after a crop is shown; any other message code
     * is only logged.
     */
    @Override
    protected void handleActMessage(Message msg) {
        KLog.i();
        switch (msg.what) {
            case UPDATE_HEAD_ICON:
                KLog.i( "调用上传头像接口");
                uploadHeadIconFile();
                break;
            case UPDATE_HEAD_BG:
                KLog.i( "调用上传背景图片接口");
                uploadBgFile();
                break;
            default:
                KLog.i( "点击修改用户资料");
                break;
        }
    }

    /**
     * bgFile first stands for the folder so the folder can be created, then it is reassigned to a
     * new file named by the current time, for example bg_photo1000.jpg at millisecond 1000. An
     * exception is logged and leaves bgFile at its last successful assignment.
     */
    private void initBackGround() {
        KLog.i("BEGIN:::");
        try {
            bgFile = new File(BACK_GROUND_DIC);
            if (!bgFile.exists()) {
                bgFile.mkdirs();
            }
            bgFile = new File(BACK_GROUND_DIC, "bg_photo" + System.currentTimeMillis() + ".jpg");
            KLog.i("bgFile.path=" + bgFile.getAbsolutePath());
        } catch (Exception e) {
            KLog.e("Exception:" + e);
        }
    }

    /**
     * Works the same way as initBackGround but in the avatar folder, producing names such as
     * head_photo1000.jpg.
     */
    private void initHeadIconFile() {
        KLog.i("BEGIN:::");
        try {
            headIconFile = new File(HEAD_ICON_DIC);
            if (!headIconFile.exists()) {
                headIconFile.mkdirs();
            }
            headIconFile = new File(HEAD_ICON_DIC, "head_photo" + System.currentTimeMillis() + ".jpg");
        } catch (Exception e) {
            KLog.e("Exception:" + e);
        }
        if (headIconFile != null) {
            KLog.i("headIconFile.path=" + headIconFile.getAbsolutePath());
        } else {
            KLog.i("headIconFile==null");
        }
    }

    /**
     * 获取拍照的照片，保存下来，截取，不需要发bitmap
     */
    private void getPicFromCapture() {
        KLog.i("BEGIN:::");
        // 判断是否存在SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            Intent xintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // A fresh target file is created for each capture, and its content URI is passed as
            // EXTRA_OUTPUT so the camera writes the full-size image there instead of returning a
            // thumbnail.
            if (typeIsHeadIcon()) {//拍照获取头像
                initHeadIconFile();
                Uri contentUri = DocumentsHelper.getImgCaptureUrl(getBaseContext(), headIconFile);
                xintent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                initBackGround();
                Uri contentUri = DocumentsHelper.getImgCaptureUrl(getBaseContext(), bgFile);
                xintent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            }

            //添加授权信息
            DocumentsHelper.addUriPermission(xintent);
            startActivityForResult(xintent, ACTIVITY_REQUEST_TAKE_PHOTO);
        } else {
            CommonUtil.showToast(getString(R.string.check_sd_card));
            KLog.i("Toast:没有发现sd卡，请检查sd卡安装是否正确");
        }
    }

    /**
     * 弹出修改资料对话框
     */
    private void popModifidPicDialog() {
        // The first button takes a photo and the second picks an image from the gallery; both rely
        // on modifyType, which the click listener has already set.
        BottomButtonMenu bottomMenu = new BottomButtonMenu(this);
        bottomMenu.addButtonFirst(new BottomMenuWindow.MenuClickedListener() {

            @Override
            public void onMenuClicked() {

                if (typeIsHeadIcon()) {
                    KLog.i("拍照 -- 修改头像");
                } else {
                    KLog.i("拍照 -- 修改背景");
                }

                getPicFromCapture();// 拍照修改资料
            }
        }, getString(R.string.bottom_menu_take_photo));
        bottomMenu.addButtonSecond(new BottomMenuWindow.MenuClickedListener() {

            @Override
            public void onMenuClicked() {

                // The gallery path crops the picked file itself, and the fresh source file
                // prepared below it is not read on that path.
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT);// 图库修改
                if (typeIsHeadIcon()) {
                    KLog.i("从图库中选择图片 -- 修改头像");
                    initHeadIconFile();
                } else {
                    KLog.i("从图库中选择图片 -- 修改背景");
                    initBackGround();
                }
            }
        }, getString(R.string.bottom_menu_pick_photo));
        bottomMenu.show();
        KLog.i("修改资料页面：显示修改头像/背景列表");
    }

    public boolean typeIsHeadIcon() {
        // Calling equals on the constant makes a null modifyType give false, not throw.
        return TYPE_HEAD_ICON.equals(modifyType);
    }

    /**
     * 结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception thrown while handling a result is caught and logged, so a bad result
        // cannot crash the activity.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                Bitmap selectImage = null;
                if (requestCode == ACTIVITY_REQUEST_ALBUM_PHOTO_RESLUT) {
                    KLog.i("相册返回");
                    // The crop target is reset before doCropPhoto, because doCropPhoto reads
                    // croppedIconFile or croppedBgFile to build its intent.
                    if (typeIsHeadIcon()) {
                        initCroppedIcon();
                    } else {
                        initCroppedBg();
                    }

                    String filePath="";
                    Uri checkuri=data.getData();
                    // The picked URI is first turned into a file path through DocumentsHelper; if
                    // that gives nothing, the raw data string is used as a fallback.
                    if(checkuri!=null){
                        filePath=DocumentsHelper.getPath(this, checkuri);
                    }

                    if(TextUtils.isEmpty(filePath)) {
                        filePath = data.getDataString();
                        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file:///")) {
                            filePath = filePath.replace("file://", "");
                            try {
                                filePath = URLDecoder.decode(filePath, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // An empty path shows a failure toast and no crop is started.
                    if(TextUtils.isEmpty(filePath)){
                        Toast.makeText(this, "取图失败", Toast.LENGTH_SHORT).show();
                        KLog.i("取图失败");
                    }else {
                        File file=new File(filePath);
                        KLog.i("filePath=" + filePath + "|filesize=" + file.length());
                        doCropPhoto(new File(filePath));
                    }
                }

                // The camera has already written the image into headIconFile or bgFile, chosen
                // when getPicFromCapture started it.
                if (requestCode == ACTIVITY_REQUEST_TAKE_PHOTO) {
                    KLog.i("拍照返回");
                    if (typeIsHeadIcon()) {
                        initCroppedIcon();
                        if(headIconFile==null){
                            KLog.i("headIconFIle==null");
                        }else {
                            KLog.i("头像源文件："+headIconFile.getAbsolutePath());
                        }
                        doCropPhoto(headIconFile);//拍照需要剪切
                    } else {
                        initCroppedBg();
                        doCropPhoto(bgFile);
                    }
                } else if (requestCode == ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA) {
                    saveLocalFile(data, selectImage);
                }
            }
        } catch (Exception e) {
            KLog.e("修改头像失败", e);
        }
    }

    /**
     * Deletes the previous crop file, if one was set and exists, then points the field back at the
     * fixed crop name in the avatar folder.
     */
    private void initCroppedIcon() {
        KLog.i("BEGIN:::");
        if (croppedIconFile != null && croppedIconFile.exists()) {
            croppedIconFile.delete();
        }
        croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
    }

    /**
     * Does the same as initCroppedIcon for the background crop file in the background folder.
     */
    private void initCroppedBg() {
        KLog.i("BEGIN:::");
        if (croppedBgFile != null && croppedBgFile.exists()) {
            croppedBgFile.delete();
        }
        croppedBgFile = new File(BACK_GROUND_DIC, CROPPED_BG_FILE);
    }

    protected void doCropPhoto(File f) {
        if(f==null){
            KLog.i("f==null");

        }

        try {
            KLog.i("启动ClipPictureActivity去剪辑这个照片");

            // ClipPictureActivity receives the source path, the size of the crop frame and the
            // output path as extras; its result comes back with request code 3.
            Intent intent = new Intent(this, ClipPictureActivity.class);
            intent.putExtra("image_path_original", f.getAbsolutePath());

            Point devicePoint = CommonUtil.getDeviceSize(this);
            int screenWidth = devicePoint.x;
            if (typeIsHeadIcon()) {
                // The avatar crop frame is always a 480 by 480 square, whatever the screen size.
                screenWidth = 480;
                int screenHeight = screenWidth;
                intent.putExtra("clip_width", screenWidth);
                intent.putExtra("clip_height", screenHeight);

                intent.putExtra("image_path_after_crop", croppedIconFile.getAbsolutePath());
            } else {
                // The background frame is the screen width minus 50 px, and its height is 203 dp
                // scaled by (w-50)/w. For example, with w=1080 and 203 dp = 609 px, original is
                // about 1.0485, the width becomes 1030 and the height is (int)580.8 = 580.
                double original = 1.0 * screenWidth / (screenWidth - 50);
                screenWidth -= 50;
                int screenHeight = (int) (CommonUtil.dp2px(this, 203.0F) / original);

                KLog.i("背景裁剪框宽高：" + "width=" + screenWidth + "|height=" + screenHeight);
                intent.putExtra("clip_width", screenWidth);
                intent.putExtra("clip_height", screenHeight);

                intent.putExtra("image_path_after_crop", croppedBgFile.getAbsolutePath());
            }

            startActivityForResult(intent, ACTIVITY_REQUEST_PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            // Any exception while building or starting the crop intent shows a clipping-failure
            // toast and is logged.
            Toast.makeText(this, getResources().getString(R.string.clipping_photos_failure), Toast.LENGTH_SHORT)
                    .show();
            KLog.e("Toast:剪辑图片失败", e);
        }
    }

    /**
     * Decodes the crop file when it exists and otherwise falls back to selectImage. It then shows
     * the bitmap at once and posts the upload message through mHandler.
     */
    public void saveLocalFile(Intent data, Bitmap selectImage) {

        if (typeIsHeadIcon()) {
            Bitmap bitmap = selectImage;
            if (croppedIconFile != null && croppedIconFile.exists()) {
                bitmap = BitmapFactory.decodeFile(croppedIconFile.getAbsolutePath());
            }
            headIcon.setImageBitmap(bitmap);
            mHandler.sendEmptyMessage(UPDATE_HEAD_ICON);
        } else {

            Bitmap bitmap = selectImage;
            if (croppedBgFile != null && croppedBgFile.exists()) {
                bitmap = BitmapFactory.decodeFile(croppedBgFile.getAbsolutePath());
            }
            Drawable bgDrawable = new BitmapDrawable(bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                headBgView.setBackground(bgDrawable);
            } else {
                headBgView.setBackgroundDrawable(bgDrawable);
            }
            mHandler.sendEmptyMessage(UPDATE_HEAD_BG);

            //保存到本地
            SPUtil.put(this,"bg",croppedBgFile.getAbsolutePath());
        }
    }

    /**
     * Sends a multipart request with the user id, the token (empty when unset) and the cropped
     * avatar as "userfile". It uses a 30 s connect timeout and a 20 s read timeout.
     */
    public void uploadHeadIconFile() {

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createAvatarRequest();
        request.setConnectTimeout(30 * 1000);
        request.setReadTimeout(20 * 1000);
        request.add("uid", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, ""));
        request.add("oauth_token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, ""));
        KLog.i("file:" + croppedIconFile.getAbsolutePath() + "|exist:" + croppedIconFile.exists() + "|size:" + croppedIconFile.length());
        request.add("userfile",new FileBinary(croppedIconFile));
        // Queuing the request with UPDATE_HEAD_ICON as "what" lets the listener send the response
        // to the avatar case.
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_HEAD_ICON, request, listener);
    }

    /**
     * The same listener serves every queued upload and tells them apart by "what"; onStart shows a
     * waiting dialog and onFinish dismisses it.
     */
    OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.i("start http request:" + what);
            showWaitingDlg("正在上传头像");
            // Asks the base class, through the handler, to keep the waiting dialog from being
            // dismissed by the back key while the upload runs.
            mHandler.sendEmptyMessage(BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("http request succeed:" + what + "|response=" + response);
            final BaseRespBean respBean = response.get();

            if (respBean != null) {
                KLog.i("respBean.getState()=" + respBean.getState());
                switch (what) {
                    case UPDATE_HEAD_ICON:
                        KLog.i( "修改头像返回");
                        // A response whose state is 71000 is handled as a success even when
                        // isSuccess() is false.
                        if (!respBean.isSuccess() && 71000 != respBean.getState()) {
                            ToastUtil.showToast("修改头像失败");
                            KLog.i("修改头像 failed");
                        } else {
                            KLog.i( "修改头像  success，修改本地缓存");
                            ToastUtil.showToast("上传成功");
                            UserBean user = respBean.parseData(UserBean.class);
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_LARGE, user.getAvatarLarge());
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_BIG, user.getAvatarBig());
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_MIDDLE,user.getAvatarMiddle());
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_SMALL,user.getAvatar_small());
                            // The auto avatar URL is stored with "?" and the current time in
                            // milliseconds appended, so it changes on every upload; Glide then
                            // sees a new request and does not reuse the old cached image.
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_AUTO, user.getAvatarAuto()+"?"+System.currentTimeMillis());

                            // The avatar is reloaded from the new URL first, and only then is the
                            // invite profile updated, because updateInviteUserInfo reads the
                            // KEY_AVATAR_AUTO value stored just above.
                            updateHeadIcon();
                            updateInviteUserInfo();
                        }
                        break;
                    case UPDATE_HEAD_BG:
                        KLog.i( "修改背景图片返回");
                        break;
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Failure handling is delegated to HttpResponseHandler with the application context,
            // not this activity.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);

        }

        @Override
        public void onFinish(int what) {
            KLog.i("finish http request:" + what);
            dismissWaitingDlg();
        }
    };

    public void uploadBgFile() {

    }


    /**
     * 更新邀请有礼里面的用户资料
     */
    protected void updateInviteUserInfo() {
        if (bizInviteMore == null) {
            bizInviteMore = new BizInviteMore(mHandler);
        }
        String userid = BizLogin.getUserId();
        String token = BizLogin.getOauthToken();
        String userName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        String userUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
        bizInviteMore.createOutputUserCodeRequest(userid, token, userName, userUrl);
    }

}
