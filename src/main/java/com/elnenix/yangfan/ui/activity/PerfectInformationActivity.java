/*
 * Lets a user set a profile nickname or skip the step, after which the screen closes. initData
 * fills the edit box from the stored nickname and keeps the stored large avatar URL. The text
 * watcher cleans each edit, and submit hands the nickname and avatar URL to BizPerfectInformation,
 * whose results come back through mHandler into handleActMessage. The skip link, the title-bar
 * back button and the back key all call pass(). pass() either makes up a random nickname and asks
 * whether to keep it, or leaves at once, first opening the bind-mobile screen when the stored
 * first-login flag is "1".
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.biz.BizPerfectInformation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * @Description: 完善用户资料界面
 */
public class PerfectInformationActivity extends UserBaseActivity implements View.OnClickListener {

    private EditText edtNickName;
    private TextView txtPass;
    private Button btnSubmit;
    public CommonDialog dialog;
    private String nickName;
    private String imgUrl;
    BizPerfectInformation mBiz;
    /**
     * Cap on nickname characters enforced by the watcher; the toast reports this value after a
     * cut.
     */
    private int MAX_LENGTH = 20;
    /**
     * Keeps the nickname to letters, digits and CJK and caps it at MAX_LENGTH characters. Each
     * setText below fires this watcher again; the second pass sees text that is already
     * filtered, so at most it cuts it to MAX_LENGTH.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = edtNickName.getText();
            String orginalStr = editable.toString();

            // The whole text is filtered, not just the inserted span, so pasted text is cleaned
            // too.
            String patternStr  = stringFilter(editable.toString());
            KLog.d("输入昵称：" + orginalStr + "|格式化后昵称：patterStr=" + patternStr);
            // On a mismatch the text is replaced and the cursor moves to the end, since the old
            // offset may point past removed characters; e.g. "ab#c" becomes "abc" with the cursor
            // after c.
            if((!orginalStr.equals(patternStr))){
                edtNickName.setText(patternStr);
                edtNickName.setSelection(edtNickName.getText().length());
                ToastUtil.showToast(getResources().getString(R.string.nick_name_format_error));
            }else {
                int length = editable.length();
                if (length > MAX_LENGTH) {
                    // The cursor stays where it was unless it now lies past the cut text; e.g. 23
                    // characters with the cursor at 23 become 20 with the cursor at 20 and a
                    // toast, while a cursor at 5 stays at 5 with no toast.
                    int selectEndIndex = Selection.getSelectionEnd(editable);
                    String str = orginalStr.substring(0, MAX_LENGTH);
                    edtNickName.setText(str);
                    // setText replaces the Editable, so it is fetched again before the selection
                    // is set on it.
                    editable = edtNickName.getText();
                    int newLength = editable.length();
                    if (selectEndIndex > newLength) {
                        selectEndIndex = editable.length();
                        ToastUtil.showToast("最多只能输入" + selectEndIndex + "个字");
                    }
                    Selection.setSelection(editable, selectEndIndex);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTitleBar().enableBackBtn("", R.drawable.selector_back_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pass();
            }
        });
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_prefect_information));
        // The biz object posts its results to mHandler, and they arrive in handleActMessage.
        mBiz = new BizPerfectInformation(mHandler, this);

        KLog.d("完善资料界面---PerfectInformationActivity");
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_perfect_information;
    }


    @Override
    protected int getHeadIconRes() {
        return R.id.img_user_icon;
    }

    @Override
    protected int getHeadBgRes() {
        return R.id.lt_cover;
    }

    @Override
    protected void initView() {
        edtNickName = (EditText) findViewById(R.id.edt_nick_name);
        txtPass = (TextView) findViewById(R.id.txt_pass);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(this);
        txtPass.setOnClickListener(this);
        edtNickName.addTextChangedListener(textWatcher);
        edtNickName.addTextChangedListener(new EditChangedListener(btnSubmit, 1));

        //初始化数据
        initData();
    }

    private void initData() {
        //昵称
        nickName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        //头像地址
        imgUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_LARGE, "");
        // An empty stored nickname leaves the box empty; setText also passes through the watcher,
        // so a stored name longer than MAX_LENGTH or with other characters is cut or cleaned here.
        if (!TextUtils.isEmpty(nickName)) {
            edtNickName.setText(nickName);
            edtNickName.setSelection(edtNickName.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The submitted name is whatever the watcher left in the box; it is not checked
                // for emptiness here.
                nickName = edtNickName.getText().toString();
                mBiz.updateUserInfo(nickName, imgUrl);
                break;
            case R.id.txt_pass:
                pass();
                break;
        }
    }

    //直接跳过完善资料环节
    private void pass() {
        nickName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        // Only a stored nickname counts; text typed but not submitted is ignored.
        if (TextUtils.isEmpty(nickName)) {
            //产生随机数的规则
            int range = 100000;  //生成随机数的范围限定
            // Math.random() is in [0,1), so the factor lies in [1,10) and the result in
            // 100000..999999, always six digits; e.g. 0.5 gives 5.5 × 100000 = 550000.
            int dRandom = (int)((Math.random()* 9 + 1) * range);
            nickName =  "手机用户"+ dRandom;
            KLog.d("nickName:_" + nickName);
            modifiedNicknameDialog(nickName);
        } else {
            //已有昵称
            String isFistLogin = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_FIST_LOGIN, "0");
            // The bind-mobile screen opens only when the flag is exactly "1"; the default "0"
            // covers a missing key. Either way this screen closes.
            if ("1".equals(isFistLogin)) {
                GotoActivityHelper.gotoBindMobileActivity(this);
            }
            finish();
        }
    }

    /**
     * Shows the generated name with two choices. The positive button keeps the user here and
     * focuses the nickname box. The cancel button submits the generated name and then waits for
     * the result in handleActMessage. Both clear the dialog field.
     */
    private void modifiedNicknameDialog(String nickName) {
        KLog.d("显示跳过修改昵称对话框");
        dialog = new CommonDialog(PerfectInformationActivity.this);
        dialog.addView(R.layout.dialog_modify_nick_name);
        TextView txt = (TextView) dialog.getSelfDifineView().findViewById(R.id.txt_nick_name);
        txt.setText(nickName);
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                dialog = null;
                edtNickName.setSelection(edtNickName.getText().length());
                edtNickName.requestFocus();
            }
        }, getResources().getString(R.string.string_update));

        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                dialog = null;
                // Uses the parameter, the generated name, not the edit box contents.
                mBiz.updateUserInfo(nickName, imgUrl);
            }
        }, getResources().getString(R.string.string_no_update));
        dialog.showDialog();

    }

    /**
     * MSG_SUCCESS repeats the leave path of pass(). Any code not listed gets no handling here
     * beyond the base class.
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizPerfectInformation.MSG_SUCCESS:
                String isFistLogin = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_FIST_LOGIN, "0");
                KLog.d("isThirdLogin:" + isFistLogin);
                if ("1".equals(isFistLogin)) {
                    GotoActivityHelper.gotoBindMobileActivity(this);
                }
                finish();
                break;
            case BizPerfectInformation.MSG_FAILED:
                // A failure only closes the waiting dialog and leaves the user on this screen.
                dismissWaitingDlg();
                break;
            //完善保存信息
            case 4355:
                // These codes each show a toast and close the screen without the bind-mobile
                // check.
                showToast("提交成功");
                finish();
                break;
            // 邀请失败
            case 4354:
            case 4356:
            case 4358:
                showToast("邀请失败");
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is taken over and consumed; key repeats while held and all
        // other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            pass();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 过滤特殊字符，只保留字母、数字和汉字
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Everything outside ASCII letters, digits and U+4E00 to U+9FA5 is removed, spaces
        // included; e.g. "Tom_李 1!" becomes "Tom李1".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.d("注册完善信息后，重新登录topicClient");
    }
}
