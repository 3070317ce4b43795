/*
 * Collects a scoop's text, phone number, address and attachments, then hands them to UploadManager
 * when the user submits. Attachments live in datalist, which the grid adapter shows with an add
 * entry kept last. Results from the camera, gallery, recorder and video picker arrive in
 * onActivityResult and are inserted just before that entry. The pending photo file and each
 * attachment's path and type are saved across recreation and rebuilt before the layout is set.
 * Submitting requires some text or at least one attachment.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.tools.DocumentsHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomButtonMenu;
import com.elnenix.yangfan.component.BottomMenuWindow;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.ui.adapter.ScoopAttachAdapter;
import com.elnenix.yangfan.upload.common.UploadConstans;
import com.elnenix.yangfan.upload.storage.UploadManager;
import com.elnenix.yangfan.viewphoto.ViewPhotosActivity;
import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 写爆料：文字、联系电话、地点，附件为图片（拍照或相册）、录音（RecordAudioActivity）和视频；
 * 提交后交给 UploadManager 的爆料上传，在我的爆料里看进度。
 */
public class ScoopEditActivity extends BaseActivity implements View.OnClickListener,
        ScoopAttachAdapter.ScoopAttachClickListener {
    /**
     * Request codes that onActivityResult uses to tell the four result sources apart.
     */
    public static final int REQUEST_TAKE_PHOTO = 301;
    public static final int REQUEST_PICK_PHOTO = 302;
    public static final int REQUEST_RECORD_AUDIO = 303;
    public static final int REQUEST_PICK_VIDEO = 304;

    private EditText contentEt, phoneEt, addressEt;
    private ScoopAttachAdapter mAdapter;
    /** 附件，末尾是添加按钮（vSubType "add"） */
    private ArrayList<ScoopActtachBean> datalist = new ArrayList<>();
    /**
     * Camera output target; its path is saved in the state bundle because the activity can be
     * recreated while the camera is open.
     */
    private File photoFile;
    private static final String STATE_PHOTO_FILE = "state_photo_file";
    private static final String STATE_ATTACH_PATHS = "state_attach_paths";
    private static final String STATE_ATTACH_TYPES = "state_attach_types";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the adapter is built so setData sees the restored attachments.
            restoreState(savedInstanceState);
        }
        setContentView(R.layout.activity_scoop_edit);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_scoop_edit));
        getTitleBar().enableBack();
        getTitleBar().setBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleBar().enableRightBtn("提交", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        contentEt = (EditText) findViewById(R.id.scoop_edit_content);
        phoneEt = (EditText) findViewById(R.id.scoop_edit_phone);
        // The phone field is prefilled from the stored user mobile number, or left empty.
        phoneEt.setText(SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, ""));
        addressEt = (EditText) findViewById(R.id.scoop_edit_address);
        RecyclerView attachView = (RecyclerView) findViewById(R.id.scoop_edit_attach);
        // Attachments are shown four per row.
        attachView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ScoopAttachAdapter(this);
        mAdapter.setItemClickListener(this);
        mAdapter.setData(datalist);
        attachView.setAdapter(mAdapter);
        findViewById(R.id.scoop_edit_picture).setOnClickListener(this);
        findViewById(R.id.scoop_edit_audio).setOnClickListener(this);
        findViewById(R.id.scoop_edit_video).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(STATE_PHOTO_FILE, photoFile.getPath());
        }
        // Paths and types are saved as two parallel lists; the add entry is left out through
        // getAttachList, and restoreState puts it back.
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> types = new ArrayList<>();
        for (ScoopActtachBean bean : getAttachList()) {
            paths.add(bean.getPlayUrl());
            types.add(bean.getvSubType());
        }
        outState.putStringArrayList(STATE_ATTACH_PATHS, paths);
        outState.putStringArrayList(STATE_ATTACH_TYPES, types);
    }

    /** 恢复拍照文件和附件，末尾补上添加按钮 */
    private void restoreState(Bundle state) {
        String photoPath = state.getString(STATE_PHOTO_FILE);
        if (photoPath != null) {
            photoFile = new File(photoPath);
        }
        ArrayList<String> paths = state.getStringArrayList(STATE_ATTACH_PATHS);
        ArrayList<String> types = state.getStringArrayList(STATE_ATTACH_TYPES);
        // When nothing was saved, datalist stays empty with no add entry; addAttach creates that
        // entry with the first attachment.
        if (paths == null || types == null || paths.isEmpty()) {
            return;
        }
        // If the lists differ in length, pairs are taken only up to the shorter one.
        for (int i = 0; i < paths.size() && i < types.size(); i++) {
            ScoopActtachBean attach = new ScoopActtachBean();
            attach.setPlayUrl(paths.get(i));
            attach.setvSubType(types.get(i));
            datalist.add(attach);
        }
        ScoopActtachBean add = new ScoopActtachBean();
        add.setvSubType(ScoopAttachAdapter.ADD_TAG);
        datalist.add(add);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scoop_edit_picture:
                addImage();
                break;
            case R.id.scoop_edit_audio:
                // The recorder returns the file path under KEY_AUDIO_PATH.
                startActivityForResult(new Intent(this, RecordAudioActivity.class), REQUEST_RECORD_AUDIO);
                break;
            case R.id.scoop_edit_video:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, REQUEST_PICK_VIDEO);
                break;
            default:
                break;
        }
    }

    /** 拍照或从相册选择 */
    @Override
    public void addImage() {
        BottomButtonMenu menu = new BottomButtonMenu(this);
        menu.addButtonFirst(new BottomMenuWindow.MenuClickedListener() {
            @Override
            public void onMenuClicked() {
                // App-specific external storage is used when available, otherwise internal files.
                File base = getExternalFilesDir(null);
                File dir = new File(base != null ? base : getFilesDir(), "scoop");
                dir.mkdirs();
                // A timestamp in the name gives each capture its own file.
                photoFile = new File(dir, "scoop_photo" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes into photoFile through the URI built for it, so the picture is
                // read back from that file, not from the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, DocumentsHelper.getImgCaptureUrl(getBaseContext(), photoFile));
                DocumentsHelper.addUriPermission(intent);
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            }
        }, getString(R.string.bottom_menu_take_photo));
        menu.addButtonSecond(new BottomMenuWindow.MenuClickedListener() {
            @Override
            public void onMenuClicked() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }
        }, getString(R.string.bottom_menu_pick_photo));
        menu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so nothing is added.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // The photo is added only if the camera actually wrote data into the file.
                if (photoFile != null && photoFile.length() > 0) {
                    addAttach(photoFile.getPath(), UploadConstans.SCOOP_MULTIIMAGE_SUBTYPE);
                }
                break;
            case REQUEST_PICK_PHOTO:
                addAttach(getPickedPath(data), UploadConstans.SCOOP_MULTIIMAGE_SUBTYPE);
                break;
            case REQUEST_RECORD_AUDIO:
                // A missing result intent gives a null path, which addAttach rejects with a toast.
                addAttach(data == null ? null : data.getStringExtra(RecordAudioActivity.KEY_AUDIO_PATH),
                        UploadConstans.SCOOP_AUDIO_SUBTYPE);
                break;
            case REQUEST_PICK_VIDEO:
                addAttach(getPickedPath(data), UploadConstans.SCOOP_VEDIO_SUBTYPE);
                break;
            default:
                break;
        }
    }

    /** 选取结果的文件路径，取不到为空 */
    private String getPickedPath(Intent data) {
        String filePath = null;
        if (data != null && data.getData() != null) {
            filePath = DocumentsHelper.getPath(this, data.getData());
            if (TextUtils.isEmpty(filePath) && data.getDataString().startsWith("file:///")) {
                try {
                    filePath = URLDecoder.decode(data.getDataString().replace("file://", ""), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    KLog.e(e);
                }
            }
        }
        return filePath;
    }

    /** 附件加在添加按钮之前 */
    private void addAttach(String path, String vSubType) {
        // An empty path, or a path that is not an existing regular file, is rejected with a toast.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            Toast.makeText(this, "选择文件失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The add entry is created if missing so that size() - 1 is always its index.
        if (datalist.isEmpty()) {
            ScoopActtachBean add = new ScoopActtachBean();
            add.setvSubType(ScoopAttachAdapter.ADD_TAG);
            datalist.add(add);
        }
        ScoopActtachBean attach = new ScoopActtachBean();
        attach.setPlayUrl(path);
        attach.setvSubType(vSubType);
        // For example, [image, add] has size 2, so the new item goes in at index 1, giving [image,
        // new, add].
        datalist.add(datalist.size() - 1, attach);
        // The whole list is passed again so the grid redraws.
        mAdapter.setData(datalist);
    }

    /** 不含添加按钮的附件 */
    private ArrayList<ScoopActtachBean> getAttachList() {
        ArrayList<ScoopActtachBean> list = new ArrayList<>();
        for (ScoopActtachBean bean : datalist) {
            if (!ScoopAttachAdapter.ADD_TAG.equals(bean.getvSubType())) {
                list.add(bean);
            }
        }
        return list;
    }

    private void submit() {
        String content = contentEt.getText().toString().trim();
        ArrayList<ScoopActtachBean> attachList = getAttachList();
        // Only text and attachments count; phone and address alone are not enough to submit.
        if (TextUtils.isEmpty(content) && attachList.isEmpty()) {
            Toast.makeText(this, "请填写报料内容或添加附件", Toast.LENGTH_SHORT).show();
            return;
        }
        // Address and phone are trimmed before the hand-off, and the page closes right after it.
        UploadManager.getInstance().putScoopFile(attachList, content, addressEt.getText().toString().trim(), "",
                phoneEt.getText().toString().trim());
        Toast.makeText(this, "报料已提交，可在我的爆料中查看上传进度", Toast.LENGTH_SHORT).show();
        finish();
    }

    /** 看大图：编辑中的全部图片 */
    @Override
    public void onItemClick(int position) {
        ArrayList<String> images = new ArrayList<>();
        int index = 0;
        // The viewer gets only the images, so the tapped position is mapped to its place among
        // them; for [image, audio, image, add], tapping position 2 gives index 1.
        for (int i = 0; i < datalist.size(); i++) {
            if (UploadConstans.SCOOP_MULTIIMAGE_SUBTYPE.equals(datalist.get(i).getvSubType())) {
                // Tapping a non-image item leaves the index at 0.
                if (i == position) {
                    index = images.size();
                }
                images.add(datalist.get(i).getPlayUrl());
            }
        }
        Intent intent = new Intent(this, ViewPhotosActivity.class);
        intent.putStringArrayListExtra(ViewPhotosActivity.KEY_IMAGE_LIST, images);
        intent.putExtra(ViewPhotosActivity.KEY_IMAGE_SELECT_INDEX, index);
        startActivity(intent);
    }

    @Override
    public void removeAttach() {
        // Only logs how many attachments remain, not counting the add entry.
        KLog.d("attachments: " + getAttachList().size());
    }

    /** 播放录音或视频 */
    @Override
    public void play(int position) {
        ScoopActtachBean attach = datalist.get(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The local file is wrapped in a URI through DocumentsHelper, and any attachment that is
        // not audio is opened as video.
        Uri uri = DocumentsHelper.getFileUrl(getBaseContext(), new File(attach.getPlayUrl()));
        DocumentsHelper.addUriPermission(intent);
        boolean isAudio = UploadConstans.SCOOP_AUDIO_SUBTYPE.equals(attach.getvSubType());
        intent.setDataAndType(uri, isAudio ? "audio/*" : "video/*");
        startActivity(intent);
    }
}
