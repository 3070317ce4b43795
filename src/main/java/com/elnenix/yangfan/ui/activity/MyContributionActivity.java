/*
 * Lists the user's contributions in a RecyclerView and lets them play, upload, pause and delete
 * them. Data arrives as handler messages from BizMyContributionAct, and handleActMessage sorts the
 * list, passes it to MyWorkAdapter and switches among the loading, empty and error views. The
 * title's right button toggles an edit mode in which the back button becomes a select-all toggle
 * and rows show checkboxes. selectMap, keyed by item id, is shared with the adapter and is what
 * the delete button hands to the biz object after confirmation. Adapter callbacks route upload or
 * pause by status and media subtype, and playback to a local file or a remote URL.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.library.tools.DocumentsHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.ui.adapter.MyWorkAdapter;
import com.elnenix.yangfan.ui.biz.BizMyContributionAct;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的投稿页面
 */
public class MyContributionActivity extends BaseMineActvity implements MyWorkAdapter.OnMyWorkItemListener{
    /**
     * Receives the list, the shared selectMap and the check-box flag; this activity calls
     * notifyDataSetChanged itself after changing them.
     */
    private MyWorkAdapter mAdapter;
    /**
     * The loading, empty and error views are switched by handleActMessage and by the error view's
     * retry click.
     */
    private View mLoadingView;
    private View mNoDataView;
    // 错误视图
    private View mErrorView;
    // 错误信息提示
    private TextView mErrorTv;
    /**
     * Set only on MSG_UPDATE_LIST from the biz object's list after sorting, so it stays null until
     * the first successful load.
     */
    private List<ContributionBean> mDataList;
    // 删除按钮
    private Button deletBtn;
    // 列表控件
    private RecyclerView recyclerView;

    // 我的投稿的编辑状态
    private boolean isEdit = false;
    // 全选状态，默认为false（未全选）
    public boolean isSelectAll = false;
    // 存放当前选择的条目信息
    public Map<String, Object> selectMap = new HashMap<String, Object>();
    /**
     * Built in initBiz with mHandler so its results come back through handleActMessage; it also
     * performs uploads, pauses and deletion.
     */
    private BizMyContributionAct mBiz;
    /**
     * Static, so it outlives this activity instance. Both dialog buttons and a cancel set it back
     * to null.
     */
    public static CommonDialog dialog;
    /**
     * initView runs before initBiz because the biz object's messages use mAdapter and the state
     * views that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        initView();
        initBiz();
    }

    @Override
    protected String getColumnName() {
        return this.getResources().getString(R.string.title_activity_my_work);
    }


    private void initBiz() {
        mBiz = new BizMyContributionAct(mHandler);
        mBiz.onActivityCreate();
    }


    private void initView() {
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_my_work));
        getTitleBar().enableBack();
        getTitleBar().setBack("", backListener);
        getTitleBar().enableRightBtn(getResources().getString(R.string.string_edit_btn), 0, editListener);
        // Stays hidden until MSG_UPDATE_LIST brings a non-empty list, so edit mode cannot start on
        // an empty or failed screen.
        getTitleBar().getRightBtn().setVisibility(View.GONE);

        mLoadingView = findViewById(R.id.loadView);
        mNoDataView = findViewById(R.id.noDataView);
        mNoDataView.setVisibility(View.GONE);
        mErrorView = findViewById(R.id.errorView);
        // Retry: shows the loader and asks the biz object for data again; the outcome is handled
        // in handleActMessage.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mBiz.requestData();
            }
        });
        mErrorView.setVisibility(View.GONE);
        mErrorTv = (TextView) findViewById(R.id.error_msg);
        ((TextView)findViewById(R.id.empty_msg)).setText("您还没有投稿");
        findViewById(R.id.img_empty).setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        deletBtn = (Button) findViewById(R.id.contribtn_btn_delete);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the many notifyDataSetChanged calls redraw rows without change
        // animations.
        recyclerView.setItemAnimator(null);

        mAdapter = new MyWorkAdapter(this);
        mAdapter.setOnMyWorkItemListener(this);
        recyclerView.setAdapter(mAdapter);
        // 删除我的投稿
        deletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the button does nothing and no dialog is built.
                if(selectMap.size() == 0)return;
                // 弹出确定框
                dialog = new CommonDialog(MyContributionActivity.this);
                dialog.setTitle(R.string.commomdialog_title);
                dialog.setMessage(getResources().getString(R.string.is_delete_coll_program));
                dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                    @Override
                    public void onBtnClicked() {
                        // Cleared at once so the static field no longer refers to this dialog. The
                        // waiting dialog shown next stays up until a later MSG_UPDATE_LIST calls
                        // dismissWaitingDlg.
                        dialog = null;
                        KLog.d("删除节目");
                        // 开始删除显示等待
                        showWaitingDlg("正在删除，请稍候...");
                        deleteItems();
                    }
                }, getResources().getString(R.string.confirm_message));
                dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                    @Override
                    public void onBtnClicked() {
                        dialog = null;
                    }
                }, getResources().getString(R.string.cancel_message));
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialog = null;

                    }
                });
                dialog.showDialog();
            }
        });
    }



    /**
     * 标题编辑监听事件
     */
    View.OnClickListener editListener = new View.OnClickListener() {//右
        @Override
        public void onClick(View view) {
            changeTitleView();
        }
    };

    /**
     * 修改title状态
     */
    private void changeTitleView() {
        // Leaving edit mode restores the back arrow and the edit label, hides the checkboxes and
        // empties the selection. Entering it puts the select-all label on the back button and
        // cancel on the right button. Either way the adapter is redrawn at the end.
        if (isEdit) {
            isEdit = false;
            getTitleBar().getBackBtn().setText("");
            getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_icon, 0, 0, 0);
            getTitleBar().getRightBtn().setText(getResources().getString(R.string.string_edit_btn));
            mAdapter.setShowCheck(false);
            selectMap.clear();
            mAdapter.setSelectMap(selectMap);
            deletBtn.setVisibility(View.GONE);
            // Greyed so that the next edit session starts with the inactive look until onItemClick
            // or selectAll colours it.
            deletBtn.setBackgroundResource(R.color.txt_bg_color_999999);
        } else {
            isEdit = true;
            getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_select_all_btn));
            getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            getTitleBar().getRightBtn().setText(getResources().getString(R.string.string_cancel_btn));
            mAdapter.setShowCheck(true);
            deletBtn.setVisibility(View.VISIBLE);

        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 跳转播放器界面
     * @param filepath 播放路径
     * @param vSubType 媒体类型 1：视屏 2：音频
     * @param localtype 0：表示本地 1：表示网络
     */
    private void playMedia(String filepath, String vSubType, int localtype) {
        // localtype 0 builds a URI for the file through DocumentsHelper and adds its URI
        // permission to the intent, while 1 parses the string itself. Any other localtype leaves
        // uri null, and a vSubType other than "1" or "2" sets no data or type.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        if(0 == localtype){
            uri = DocumentsHelper.getFileUrl(this.getBaseContext(), new File(filepath));
            DocumentsHelper.addUriPermission(intent);
        }
        else if(1 == localtype){
            uri = Uri.parse(filepath);
        }
        if("1".equals(vSubType)){
            intent.setDataAndType(uri, "video/*");
        }
        else if("2".equals(vSubType)){
            intent.setDataAndType(uri, "audio/*");
        }
        this.startActivity(intent);
    }

    /**
     * 按钮事件
     * @param index
     */
    @Override
    public void onUploadClick(int index) {
        // Status 0 or 3 restarts the upload and status 1 pauses it. Video "1" and audio "2" share
        // one uploader, while images "3" use the multi-image uploader. Any other status or subtype
        // does nothing. Example: status 3 with subtype "2" gives typeIndex 1, so startUploader
        // gets the record key.
        if(mAdapter != null){
            ContributionBean bean = mAdapter.getMyWorkBean(index);
            if (null == bean)
                return;
            switch(bean.getStatus()){
                case 0: // 失败
                case 3: // 暂停
                    int typeIndex = -1;
                    switch (bean.getvSubType()){
                        case "1": // 视频
                            typeIndex = 0;
                            break;
                        case "2": // 音频
                            typeIndex = 1;
                            break;
                        case "3": // 图片
                            typeIndex = 2;
                            break;
                        default:
                            break;
                    }
                    switch (typeIndex) {
                        case 0:
                            // 视频和音频采用同一个上传器（第一个和第二个）
                        case 1:
                            mBiz.startUploader(bean.getRecordkey());
                            break;
                        case 2:
                            // 多图片上传
                            mBiz.startMultiImageUploader(bean.getRecordkey());
                            break;
                        default:
                            break;
                    }
                    break;
                case 1: // 正在上传
                    String vSubType = bean.getvSubType();
                    int pauseTypeIndex = -1;
                    switch (vSubType){
                        case "1": // 视频
                            pauseTypeIndex = 0;
                            break;
                        case "2": // 音频
                            pauseTypeIndex = 1;
                            break;
                        case "3": // 图片
                            pauseTypeIndex = 2;
                            break;
                        default:
                            break;
                    }
                    switch (pauseTypeIndex){
                        case 0:
                            // 视频和音频采用同一个上传器（第一个和第二个）
                        case 1:
                            mBiz.pauseUploader(bean.getRecordkey());
                            break;
                        case 2: // 多图片上传
                            mBiz.pauseMultiImageUploader(bean.getRecordkey());
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPlayClick(int index) {
        // Only video and audio play, and images only log. An item with a record key tries its
        // local file first, then its play URL, else shows a toast. An item without a record key
        // goes straight to its play URL.
        if(mAdapter != null){
            ContributionBean bean = mAdapter.getMyWorkBean(index);
            if (null == bean)
                return;
            int playTypeIndex = -1;
            switch (bean.getvSubType()){
                case "1": // 视频
                    playTypeIndex = 0;
                    break;
                case "2": // 音频
                    playTypeIndex = 1;
                    break;
                case "3": // 图片
                    playTypeIndex = 2;
                    break;
                default:
                    break;
            }
            switch(playTypeIndex){
                case 0:
                case 1:
                    if(!TextUtils.isEmpty(bean.getRecordkey())) {
                        File file = new File(bean.getFilepath());
                        // A local file that still exists is opened by path with localtype 0;
                        // otherwise the play URL is tried with localtype 1.
                        if(file.exists()){
                            playMedia(bean.getFilepath(), bean.getvSubType(), 0);
                        } else {
                            if(!TextUtils.isEmpty(bean.getPlayUrl())){
                                playMedia(bean.getPlayUrl(), bean.getvSubType(), 1);
                            } else {
                                showToast("本地文件不存在，播放失败");
                            }
                        }
                    }
                    else{
                        playMedia(bean.getPlayUrl(), bean.getvSubType(), 1);
                    }

                    break;
                case 2:
                    KLog.d("-----------");
                    break;
                default:
                    break;
            }
        }

    }


    @Override
    public void onItemClick(View view, int postion) {
        ContributionBean bean = mDataList.get(postion);
        // Taps only toggle selection in edit mode. The same id tapped twice is added and then
        // removed again.
        if (isEdit) {
            if (selectMap.containsKey(bean.getId())) {
                selectMap.remove(bean.getId());
            } else {
                selectMap.put(bean.getId(), bean);
            }
            mAdapter.setSelectMap(selectMap);
            if (selectMap != null && selectMap.size() > 0) {
                deletBtn.setVisibility(View.VISIBLE);
                // Example: three selected items give the delete label followed by "(3)" and the
                // highlight colour.
                deletBtn.setText(this.getResources().getString(R.string.string_delete_btn)
                        + "(" + selectMap.size() + ")");
                deletBtn.setBackgroundResource(R.color.subscribe_bg_color_F94C08);
            } else {
                deletBtn.setText(this.getResources().getString(R.string.string_delete_btn));
                deletBtn.setBackgroundResource(R.color.txt_bg_color_999999);
            }
            // When every item is selected the back button offers unselect-all, which steers
            // backListener's text check on its next tap.
            if (selectMap.size() == mDataList.size()) {
                getTitleBar().getBackBtn().setText(this.getResources().getString(R.string.string_un_select_btn));
            } else {
                getTitleBar().getBackBtn().setText(this.getResources().getString(R.string.string_select_all_btn));
            }
            mAdapter.notifyDataSetChanged();
        }
    }



    /**
     * 主消息处理handler
     * @param msg
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizMyContributionAct.MSG_UPDATE_LIST:  // 请求数据成功
                if (mBiz != null) {
                    mDataList = mBiz.getDatalist();
                    // Sorted in place by ContributionBean's natural ordering before the adapter
                    // receives it.
                    Collections.sort(mDataList);
                    mAdapter.setData(mDataList);
                    mAdapter.setSelectMap(selectMap);
                    if (mDataList != null && mDataList.size() > 0) {
                        getTitleBar().getRightBtn().setVisibility(View.VISIBLE);
                        mNoDataView.setVisibility(View.GONE);
                    } else {
                        // An empty result forces view mode: changeTitleView restores the title bar
                        // if editing, then editProgram clears the selection and hides the
                        // checkboxes and delete button.
                        if (isEdit) {
                            changeTitleView();
                        }
                        isEdit = false;
                        isSelectAll = false;
                        editProgram();
                        getTitleBar().getRightBtn().setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                // Ends the waiting dialog that was shown when a deletion was confirmed.
                dismissWaitingDlg();
                break;
            case BizMyContributionAct.MSG_UPLOAD_UICHANGE:
                // msg.obj carries the record key of the item whose upload state changed, and the
                // adapter refreshes by that key.
                String key = (String) msg.obj;
                // 更新mAdapter
                mAdapter.updateViewByKey(key);
                break;
            case BizMyContributionAct.MSG_UPLOAD_NETERROR:  // 请求数据失败
                // msg.obj carries the error text. The edit button is hidden so edit mode cannot
                // start on a failed load.
                String errormsg = (String) msg.obj;
                mErrorView.setVisibility(View.VISIBLE);
                mErrorTv.setText(errormsg);
                mLoadingView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.GONE);
                getTitleBar().getRightBtn().setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Outside edit mode the screen closes. In edit mode the button's current text picks the
     * action: the select-all label selects every item and switches to unselect, the unselect label
     * clears everything and switches back, and any other text does nothing.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 判断是否处于编辑状态
            if (isEdit) {
                // 全选
                if (MyContributionActivity.this.getResources().getString(R.string.string_select_all_btn)
                        .equals(getTitleBar().getBackBtn().getText())) {
                    getTitleBar().getBackBtn().setText(MyContributionActivity.this.getResources().getString(R.string.string_un_select_btn));
                    isSelectAll = true;
                    selectAll();
                } else if (MyContributionActivity.this.getResources().getString(R.string.string_un_select_btn)
                        .equals(getTitleBar().getBackBtn().getText())) {
                    getTitleBar().getBackBtn()
                            .setText(MyContributionActivity.this.getResources().getString(R.string.string_select_all_btn));
                    isSelectAll = false;
                    cancleSelectAll();
                }
            } else {
                finish();
            }
        }
    };
    /**
     * 选中所有条目
     */
    private void selectAll() {
        // Putting by id overwrites entries already present, so the map ends with one entry per
        // distinct id.
        for (ContributionBean bean : mDataList) {
            selectMap.put(bean.getId(), bean);
        }
        mAdapter.setSelectMap(selectMap);
        deletBtn.setVisibility(View.VISIBLE);
        deletBtn.setBackgroundResource(R.color.subscribe_bg_color_F94C08);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 取消选中所有条目
     */
    private void cancleSelectAll() {
        // The delete button is hidden because nothing remains selected.
        selectMap.clear();
        deletBtn.setVisibility(View.GONE);
        mAdapter.setSelectMap(selectMap);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 编辑我的投稿
     */
    public void editProgram() {
        // After an empty load isEdit is false here, so this clears the selection and hides the
        // delete button. With isEdit true it only shows the checkboxes.
        if (isEdit) {
            mAdapter.setShowCheck(true);
        } else {
            mAdapter.setShowCheck(false);
            deletBtn.setVisibility(View.GONE);
            selectMap.clear();
            mAdapter.setSelectMap(selectMap);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 删除这些itme
     *
     */
    private void deleteItems() {
        // The button is reset first. The selected beans then go to the biz object, and the map is
        // cleared for the next selection.
        deletBtn.setBackgroundResource(R.color.txt_bg_color_999999);
        deletBtn.setText(this.getResources().getString(R.string.string_delete_btn));
        mBiz.deleteMyContribution(selectMap.values());
        selectMap.clear();
    }
}
