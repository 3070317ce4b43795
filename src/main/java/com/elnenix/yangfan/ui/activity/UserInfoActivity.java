/*
 * Shows and edits the signed-in user's profile (nickname, gender, birthday, job, education, mobile
 * and password) and the bound state of three third-party accounts. Cached values from SettingDao
 * fill the screen at start. A tap opens a bottom menu, a date picker or ModifyUserInfoActivity,
 * and each edit is sent through BizUserInfo while the pending value waits in a field. Replies
 * arrive as messages in handleActMessage, which copies the pending field onto the screen and into
 * SettingDao only on the matching saved message. Binding runs through BizOauthLogin, whose SDK is
 * started in onCreate and stopped in onDestroy, and per-account flags refuse repeated bind taps.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.NetWorkUtil;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BindSwitchButton;
import com.elnenix.yangfan.component.BottomButtonMenu;
import com.elnenix.yangfan.component.BottomDatePicker;
import com.elnenix.yangfan.component.BottomEditMenu;
import com.elnenix.yangfan.component.BottomMenuWindow;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.UserBindBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizOauthLogin;
import com.elnenix.yangfan.ui.biz.BizUserInfo;

/**
 * Implements OnClickListener itself, so every row, switch and button registered in initView shares
 * the one onClick, which dispatches on the view id.
 */
public class UserInfoActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * Assigned from SettingDao.getDao() in onCreate; several other methods call
     * SettingDao.getDao() directly instead of using this field.
     */
    private SettingDao settingDao;

    private TextView nickName;

    /**
     * Values already sent to the server and held until the matching saved message arrives;
     * handleActMessage then writes them to the view and the cache, so a failed save leaves both
     * unchanged.
     */
    private String newNickStr;
    private String newBirthStr;
    private String newIntroduceStr;

    private View nickView;
    private TextView gender;
    private View occupation_view;
    private TextView occupation_txt;
    private View genderView;
    private TextView birth;
    private View birthView;
    private View education_view;
    private TextView education_txt;
    private TextView mobile;
    private View mobileView;
    private TextView password;
    private View pwdView;
    /**
     * A checked switch is treated as bound: clicking a checked switch starts unbinding, and
     * clicking an unchecked one starts a bind login.
     */
    private BindSwitchButton wxBtn;
    private BindSwitchButton qqBtn;
    private BindSwitchButton sinaBtn;
    /**
     * Icons kept in step with the switches, using the on drawable when bound and the off drawable
     * otherwise.
     */
    private ImageView wxImage;
    private ImageView qqImage;
    private ImageView sinaImage;
    private Button exitLogin;


    private BizUserInfo mBiz;
    private BizOauthLogin bizOauthLogin;

    private String userInfoType;
    /**
     * Last trimmed job and education text entered, written to the view and the cache on
     * MSG_JOB_SAVED and MSG_EDUCATION_SAVED.
     */
    private String job;
    private String education;
    /**
     * Set just before a bind login is launched and cleared by that account's bind success or
     * failure message and on every onResume; while set, another tap on the unchecked switch only
     * shows a toast.
     */
    private boolean wxIsBinding = false;
    private boolean qqIsBinding = false;
    private boolean sinaIsBinding = false;

    /**
     * Extra keys read from result intents in onActivityResult: INTRODUCE_TXT for the introduction
     * text and MOBILE_TXT for the bound mobile number.
     */
    public static final String INTRODUCE_TXT = "introduce_txt";
    public static final String MOBILE_TXT = "mobile_txt";

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; PWD, BIND and
     * CHANGE share one branch that refreshes the mobile row.
     */
    public static final int ACTIVITY_REQUEST_CODE_INTRODUCE = 100;
    public static final int ACTIVITY_REQUEST_CODE_PWD = 101;
    public static final int ACTIVITY_REQUEST_CODE_BIND = 102;
    public static final int ACTIVITY_REQUEST_CODE_CHANGE = 103;

    /**
     * Display string of the gender the user chose; on MSG_GENDER_SAVED it is shown as is and
     * mapped back to a stored code.
     */
    private String newGenderStr;
    private String day;
    private String month;
    private String year;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        KLog.d("BEGIN:::");

        getTitleBar().setTitle(getString(R.string.user_title));
        // The back button only finishes the activity; unsaved menus simply close with it.
        getTitleBar().enableBackBtn("", R.drawable.selector_back_white, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be assigned before initBaseInfo runs, because that method reads every field through
        // it.
        settingDao = SettingDao.getDao();

        // 初始化业务层
        mBiz = new BizUserInfo(mHandler);
        // Both business objects receive mHandler, so profile replies and OAuth results reach this
        // activity as messages on the same handler.
        bizOauthLogin = new BizOauthLogin(mHandler, this);

        //初始化第三方SDK
        bizOauthLogin.initSDK();

        // 初始化基本信息
        initBaseInfo();

        //初始化第三方
        initBindInfo();

        KLog.d("END:::");
    }

    @Override
    protected void onResume() {
        super.onResume();

        KLog.d("BEGIN:::");

        //初始化第三方绑定按钮信息
        updateBindBtnInfo();

        // The flags are cleared after the switches are refreshed. A bind attempt left unfinished
        // while the activity was paused therefore cannot block later taps.
        wxIsBinding = false;
        qqIsBinding = false;
        sinaIsBinding = false;
        KLog.d("END:::");
    }

    @Override
    protected void onDestroy() {
        // stopSDK pairs with the initSDK call in onCreate and runs after the base class has torn
        // down.
        super.onDestroy();

        //销毁第三方SDK
        bizOauthLogin.stopSDK();
    }

    /**
     * Sets the three switches and icons from the JSON cached under KEY_THIRD_PART_BIND_INFO. A
     * value of "1" means bound, and any other value, including a missing one, means unbound. With
     * no cache it asks BizUserInfo for the bind info and hides the switches. They stay hidden
     * until updateBindBtnInfo, run on resume or on MSG_BIND_INFO_LOADED, finds a non-empty cache
     * and shows them again.
     */
    private void initBindInfo() {
        String bindInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, "");
        if (!TextUtils.isEmpty(bindInfo)) {
            // The cached string is wrapped as the data of a BaseRespBean so that its parseData can
            // turn it into a UserBindBean.
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(bindInfo);
            UserBindBean bindBean = respBean.parseData(UserBindBean.class);
            String isWxBind = bindBean.getWeixin();
            String isQQBind = bindBean.getQq();
            String isSina = bindBean.getSina();
            KLog.d("isWxBind=" + isWxBind + "|" + "isQQBind=" + isQQBind + "isSina=" + isSina);
            if ("1".equals(isWxBind)) {
                wxBtn.setChecked(true);
                wxImage.setBackgroundResource(R.drawable.user_wx_on);
            } else {
                wxBtn.setChecked(false);
                wxImage.setBackgroundResource(R.drawable.user_wx_off);
            }

            if ("1".equals(isQQBind)) {
                qqBtn.setChecked(true);
                qqImage.setBackgroundResource(R.drawable.user_qq_on);
            } else {
                qqBtn.setChecked(false);
                qqImage.setBackgroundResource(R.drawable.user_qq_off);
            }

            if ("1".equals(isSina)) {
                sinaBtn.setChecked(true);
                sinaImage.setBackgroundResource(R.drawable.user_sina_on);
            } else {
                sinaBtn.setChecked(false);
                sinaImage.setBackgroundResource(R.drawable.user_sina_off);
            }
        } else {
            // The request is made before the switches are hidden. Nothing here shows them again;
            // only updateBindBtnInfo makes them visible.
            mBiz.getUserBindInfo();
            wxBtn.setVisibility(View.GONE);
            qqBtn.setVisibility(View.GONE);
            sinaBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Copies cached profile values into the views. Gender is stored as a code: "0" shows
     * user_gender_desc, "1" shows user_male, "2" shows user_female, and any other stored value is
     * shown unchanged. Birthday, job and education fall back to the same user_gender_desc string
     * when nothing is cached.
     */
    private void initBaseInfo() {
        String nickStr = settingDao.getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        nickName.setText(nickStr);

        String genderStr = settingDao.getKeyValue(ConfigType.KEY_USER_SEX, "0");
        if ("0".equals(genderStr)) {
            genderStr = getString(R.string.user_gender_desc);
        } else if ("1".equals(genderStr)) {
            genderStr = getString(R.string.user_male);
        } else if ("2".equals(genderStr)) {
            genderStr = getString(R.string.user_female);
        }

        gender.setText(genderStr);

        String birthStr = settingDao.getKeyValue(ConfigType.KEY_USER_BIRTHDAY, getResources().getString(R.string.user_gender_desc));
        birth.setText(birthStr);

        settingDao.getKeyValue(ConfigType.KEY_USER_SIGNATURE, getResources().getString(R.string.user_introduce_desc));

        String mobileStr = settingDao.getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        // The number and the password row appear only when BizLogin reports a login and a mobile
        // is cached. Otherwise the row shows the user_mobile_desc_new prompt and the password row
        // is hidden.
        if (BizLogin.isLogin() && !TextUtils.isEmpty(mobileStr)) {
            mobile.setText(mobileStr);
            pwdView.setVisibility(View.VISIBLE);
        } else {
            mobile.setText(getResources().getString(R.string.user_mobile_desc_new));
            pwdView.setVisibility(View.GONE);
        }

        occupation_txt.setText(settingDao.getKeyValue(ConfigType.KEY_USER_JOB, getResources().getString(R.string.user_gender_desc)));
        education_txt.setText(settingDao.getKeyValue(ConfigType.KEY_USER_EDUCATION, getResources().getString(R.string.user_gender_desc)));
    }

    /**
     * These overrides supply the layout and the ids of the head icon and cover views to
     * UserBaseActivity.
     */
    @Override
    protected int getContentViewRes() {
        return R.layout.user_info;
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
        nickName = (TextView) findViewById(R.id.nick_name_txt);
        // When the nickname view loses focus, the soft keyboard is hidden.
        nickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                KLog.d("EditText焦点变化：b=" + b);
                if (!b) {
                    CommonUtil.hideSoftInputFromWindow(UserInfoActivity.this);
                }
            }
        });
        nickView = findViewById(R.id.nick_name_view);
        nickView.setOnClickListener(this);
        gender = (TextView) findViewById(R.id.gender_txt);
        genderView = findViewById(R.id.gender_view);
        genderView.setOnClickListener(this);
        birth = (TextView) findViewById(R.id.birth_txt);
        birthView = findViewById(R.id.birth_view);
        birthView.setOnClickListener(this);
        occupation_view = findViewById(R.id.occupation_view);
        occupation_txt = (TextView) findViewById(R.id.occupation_txt);
        occupation_view.setOnClickListener(this);
        education_view = findViewById(R.id.education_view);
        education_txt = (TextView) findViewById(R.id.education_txt);
        education_view.setOnClickListener(this);
        mobile = (TextView) findViewById(R.id.mobile_txt);
        mobileView = findViewById(R.id.mobile_view);
        mobileView.setOnClickListener(this);
        password = (TextView) findViewById(R.id.pwd);
        pwdView = findViewById(R.id.pwd_view);
        pwdView.setOnClickListener(this);
        wxBtn = (BindSwitchButton) findViewById(R.id.wx_btn);
        wxBtn.setOnBackgroundResource(R.drawable.switch_on);
        wxBtn.setOffBackgroundResource(R.drawable.switch_off);
        wxBtn.setOnClickListener(this);
        qqBtn = (BindSwitchButton) findViewById(R.id.qq_btn);
        qqBtn.setOnBackgroundResource(R.drawable.switch_on);
        qqBtn.setOffBackgroundResource(R.drawable.switch_off);
        qqBtn.setOnClickListener(this);
        sinaBtn = (BindSwitchButton) findViewById(R.id.sina_btn);
        sinaBtn.setOnBackgroundResource(R.drawable.switch_on);
        sinaBtn.setOffBackgroundResource(R.drawable.switch_off);
        sinaBtn.setOnClickListener(this);
        wxImage = (ImageView) findViewById(R.id.wx);
        qqImage = (ImageView) findViewById(R.id.qq);
        sinaImage = (ImageView) findViewById(R.id.sina);
        exitLogin = (Button) findViewById(R.id.exit_login);
        exitLogin.setOnClickListener(this);
    }

    /**
     * Does the same parsing and "1" check as initBindInfo but also makes all three switches
     * visible, which undoes the hiding done when no cache existed. With an empty cache it changes
     * nothing, so the switches keep their current state and visibility. It is called from onResume
     * and on MSG_BIND_INFO_LOADED.
     */
    public void updateBindBtnInfo() {
        String bindInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, "");
        KLog.d("bindInfo=" + bindInfo);
        if (!TextUtils.isEmpty(bindInfo)) {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(bindInfo);
            UserBindBean bindBean = respBean.parseData(UserBindBean.class);
            String isWxBind = bindBean.getWeixin();
            String isQQBind = bindBean.getQq();
            String isSina = bindBean.getSina();
            KLog.d("isWxBind=" + isWxBind + "|" + "isQQBind=" + isQQBind + "|" + "isSina=" + isSina);
            if ("1".equals(isWxBind)) {
                wxBtn.setChecked(true);
                wxImage.setBackgroundResource(R.drawable.user_wx_on);
            } else {
                wxBtn.setChecked(false);
                wxImage.setBackgroundResource(R.drawable.user_wx_off);
            }

            if ("1".equals(isQQBind)) {
                qqBtn.setChecked(true);
                qqImage.setBackgroundResource(R.drawable.user_qq_on);
            } else {
                qqBtn.setChecked(false);
                qqImage.setBackgroundResource(R.drawable.user_qq_off);
            }

            if ("1".equals(isSina)) {
                sinaBtn.setChecked(true);
                sinaImage.setBackgroundResource(R.drawable.user_sina_on);
            } else {
                sinaBtn.setChecked(false);
                sinaImage.setBackgroundResource(R.drawable.user_sina_off);
            }

            wxBtn.setVisibility(View.VISIBLE);
            qqBtn.setVisibility(View.VISIBLE);
            sinaBtn.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void handleActMessage(final Message msg) {
        KLog.d();
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizUserInfo.MSG_NICKNAME_SAVED:
                KLog.d("更新昵称UI");
                nickName.setText(newNickStr);
                settingDao.setKeyValue(ConfigType.KEY_USER_NICKNAME, newNickStr);
                // Runs after the cache already holds the new nickname.
                updateInviteUserInfo();
                break;
            case BizUserInfo.MSG_GENDER_SAVED:
                KLog.d("更新性别UI");
                gender.setText(newGenderStr);
                // Reverses the mapping in initBaseInfo; a display string matching neither
                // user_gender_desc nor user_male is stored as "2".
                if (getString(R.string.user_gender_desc).equals(newGenderStr)) {
                    settingDao.setKeyValue(ConfigType.KEY_USER_SEX, "0");
                } else if (getString(R.string.user_male).equals(newGenderStr)) {
                    settingDao.setKeyValue(ConfigType.KEY_USER_SEX, "1");
                } else {
                    settingDao.setKeyValue(ConfigType.KEY_USER_SEX, "2");
                }
                break;
            case BizUserInfo.MSG_BIRTH_SAVED:
                KLog.d("更新生日UI");
                birth.setText(newBirthStr);
                SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_BIRTHDAY, newBirthStr);
                break;
            case BizUserInfo.MSG_INTRODUCE_SAVED:
                KLog.d("更新介绍UI");
                // Only the cache is updated, because no view on this screen shows the
                // introduction.
                SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_SIGNATURE, newIntroduceStr);
                break;
            case BizUserInfo.MSG_JOB_SAVED:
                KLog.d("更新job UI");
                occupation_txt.setText(job);
                settingDao.setKeyValue(ConfigType.KEY_USER_JOB, job);
                break;
            case BizUserInfo.MSG_EDUCATION_SAVED:
                KLog.d("更新edcation UI");
                education_txt.setText(education);
                settingDao.setKeyValue(ConfigType.KEY_USER_EDUCATION, education);
                break;
            case BizUserInfo.MSG_BIND_INFO_LOADED:
                KLog.d("刷新绑定按钮状态");
                updateBindBtnInfo();
                break;
            case BizUserInfo.MSG_LOGIN_OUT:
                KLog.d("退出登录成功");
                // Announces logout with a broadcast, clears web cookies, then closes the screen.
                sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.loginout.succ.result"));
                CommonUtil.clearWebCookies();
                finish();
                break;
            case BizLogin.MSG_AUTH_COMPLETE:
                KLog.d("授权 success");
                // The authorization message is passed whole to mBiz.oauth. The bind success and
                // failure cases below then clear the matching in-progress flag.
                mBiz.oauth(msg);
                break;
            case BizUserInfo.MSG_BIND_SINA_SUCCESS:
                KLog.d("绑定sina success");
                // Success and failure both clear the flag; only success checks the switch and
                // turns the icon on.
                sinaIsBinding = false;
                sinaBtn.setChecked(true);
                sinaImage.setBackgroundResource(R.drawable.user_sina_on);
                break;
            case BizUserInfo.MSG_BIND_WEIXIN_SUCCESS:
                KLog.d("绑定微信 success");
                wxIsBinding = false;
                wxBtn.setChecked(true);
                wxImage.setBackgroundResource(R.drawable.user_wx_on);
                break;
            case BizUserInfo.MSG_BIND_QQ_SUCCESS:
                KLog.d("绑定QQ success");
                qqIsBinding = false;
                qqBtn.setChecked(true);
                qqImage.setBackgroundResource(R.drawable.user_qq_on);
                break;
            case BizUserInfo.MSG_BIND_SINA_FAILED:
                KLog.d("绑定sina failed ");
                sinaIsBinding = false;
                break;
            case BizUserInfo.MSG_BIND_WEIXIN_FAILED:
                KLog.d("绑定微信 failed");
                wxIsBinding = false;
                break;
            case BizUserInfo.MSG_BIND_QQ_FAILED:
                KLog.d("绑定QQ failed");
                qqIsBinding = false;
                break;
            // Unbind success turns the switch and icon off. Unbind failure (MSG_UNBIND_QQ_FAILED,
            // MSG_UNBIND_WEIXIN_FAILED, MSG_UNBIND_SINA_FAILED) changes nothing.
            case BizUserInfo.MSG_UNBIND_QQ_SUCCESS:
                KLog.d("qq解绑 success");
                qqBtn.setChecked(false);
                qqImage.setBackgroundResource(R.drawable.user_qq_off);
                break;
            case BizUserInfo.MSG_UNBIND_WEIXIN_SUCCESS:
                KLog.d("weixin解绑 success");
                wxBtn.setChecked(false);
                wxImage.setBackgroundResource(R.drawable.user_wx_off);
                break;
            case BizUserInfo.MSG_UNBIND_SINA_SUCCESS:
                KLog.d("sina解绑 success");
                sinaBtn.setChecked(false);
                sinaImage.setBackgroundResource(R.drawable.user_sina_off);
                break;
            case BizUserInfo.MSG_UNBIND_QQ_FAILED:
                KLog.d("qq解绑 failed ");
                break;
            case BizUserInfo.MSG_UNBIND_WEIXIN_FAILED:
                KLog.d("weixin解绑 failed ");
                break;
            case BizUserInfo.MSG_UNBIND_SINA_FAILED:
                KLog.d("sina解绑 failed ");
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nick_name_view:
                KLog.d("点击 昵称 item");
                final BottomEditMenu menu = new BottomEditMenu(this);
                final EditText nickEdit = menu.getNickEdit();
                menu.setOkListener(new BottomEditMenu.OKListener() {

                    @Override
                    public void ok() {
                        // Input is trimmed; an empty result only shows a toast and sends no
                        // request.
                        newNickStr = nickEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(newNickStr)) {//输入为空
                            KLog.d("昵称不能为空");
                            ToastUtil.showToast("昵称不能为空");
                        } else {
                            mBiz.modifyNickName(newNickStr);
                        }
                    }
                });

                // 初始昵称
                String nick = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
                // Fills the editor with the trimmed cached nickname and places the cursor at its
                // end; an empty cache leaves the field as BottomEditMenu built it.
                if (!TextUtils.isEmpty(nick)) {
                    nick = nick.trim();
                    nickEdit.setText(nick);
                    nickEdit.setSelection(nickEdit.getEditableText().length());
                }

                menu.show();
                break;
            case R.id.gender_view:
                // The displayed gender is captured when the menu opens. Each button sends a
                // request only if its label differs from it, so picking the current choice makes
                // no request. The codes sent ("1", "2", "0") match those decoded in initBaseInfo.
                final String oldGenderStr = gender.getText().toString().trim();
                KLog.d("点击 性别 item");
                BottomButtonMenu bottomMenu = new BottomButtonMenu(this);
                bottomMenu.addButtonFirst(new BottomMenuWindow.MenuClickedListener() {

                    @Override
                    public void onMenuClicked() {
                        KLog.d("修改性别---男");
                        if (!getResources().getString(R.string.user_male).equals(oldGenderStr)) {
                            newGenderStr = getString(R.string.user_male);
                            mBiz.modifyGender("1");
                        }
                    }
                }, getString(R.string.user_male));
                bottomMenu.addButtonSecond(new BottomMenuWindow.MenuClickedListener() {

                    @Override
                    public void onMenuClicked() {
                        KLog.d("修改性别---女");
                        if (!getResources().getString(R.string.user_female).equals(oldGenderStr)) {
                            newGenderStr = getString(R.string.user_female);
                            mBiz.modifyGender("2");
                        }
                    }
                }, getString(R.string.user_female));
                bottomMenu.addButtonThird(new BottomMenuWindow.MenuClickedListener() {

                    @Override
                    public void onMenuClicked() {
                        KLog.d("修改性别--保密");
                        if (!getResources().getString(R.string.user_gender_desc).equals(oldGenderStr)) {
                            newGenderStr = getString(R.string.user_gender_desc);
                            mBiz.modifyGender("0");
                        }
                    }
                }, getString(R.string.user_gender_desc));
                bottomMenu.show();
                break;
            case R.id.birth_view:
                KLog.d("点击 生日 item");
                BottomDatePicker datePicker = new BottomDatePicker(this, getResources().getString(R.string.choose_birth));
                datePicker.setOnDateSelectListener(new BottomDatePicker.OnDateSelectListener() {

                    @Override
                    public void onSelected(int year, int month, int day) {
                        KLog.d("year=" + year + "|month=" + month + "|day=" + day);
                        // The picker's ints become strings so that getBirth can zero-pad the month
                        // and day.
                        newBirthStr = getBirth("" + year, "" + month, "" + day);
                        mBiz.modifyBirth(newBirthStr);
                    }
                });
                datePicker.show();
                break;
            case R.id.occupation_view:
                KLog.d("点击 job item");
                // Follows the nickname flow, passing "job" to BottomEditMenu. An empty entry shows
                // a toast, and the editor is pre-filled from the cached job.
                final BottomEditMenu menu2 = new BottomEditMenu(this,"job");
                final EditText nickEdit2 = menu2.getNickEdit();
                menu2.setOkListener(new BottomEditMenu.OKListener() {

                    @Override
                    public void ok() {
                        job = nickEdit2.getText().toString().trim();
                        KLog.d("点击 job item"+job);
                        if (TextUtils.isEmpty(job)) {//输入为空
                            KLog.d("昵称不能为空");
                            ToastUtil.showToast("职业不能为空");
                        } else {
                            mBiz.modifyJob(job);
                        }
                    }
                });
                // 初始职业
                String nick2 = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_JOB, "");
                if (!TextUtils.isEmpty(nick2)) {
                    nick2 = nick2.trim();
                    nickEdit2.setText(nick2);
                    nickEdit2.setSelection(nickEdit2.getEditableText().length());
                }

                menu2.show();
                break;
            case R.id.education_view:
                KLog.d("点击 education item");
                // Follows the same flow for education, with "edcation" passed to BottomEditMenu as
                // written.
                final BottomEditMenu menu3 = new BottomEditMenu(this,"edcation");
                final EditText nickEdit3 = menu3.getNickEdit();
                menu3.setOkListener(new BottomEditMenu.OKListener() {

                    @Override
                    public void ok() {
                        education = nickEdit3.getText().toString().trim();
                        if (TextUtils.isEmpty(education)) {//输入为空
                            KLog.d("昵称不能为空");
                            ToastUtil.showToast("学历不能为空");
                        } else {
                            mBiz.modifyEducation(education);
                        }
                    }
                });
                // 初始学历
                String nick3 = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_EDUCATION, "");
                if (!TextUtils.isEmpty(nick3)) {
                    nick3 = nick3.trim();
                    nickEdit3.setText(nick3);
                    nickEdit3.setSelection(nickEdit3.getEditableText().length());
                }

                menu3.show();
                break;
            case R.id.mobile_view:
                KLog.d("点击 绑定手机/更换绑定 item");
                Intent intent = new Intent(UserInfoActivity.this, ModifyUserInfoActivity.class);
                // Opens ModifyUserInfoActivity in bind_mobile mode only when no mobile is cached;
                // when one is cached, tapping the row does nothing.
                if (TextUtils.isEmpty(settingDao.getKeyValue(ConfigType.KEY_USER_MOBILE, ""))) {
                    KLog.d("未绑定时，跳入绑定手机页面");
                    intent.putExtra("user_info_flag", "bind_mobile");
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);
                }

                break;
            case R.id.pwd_view:
                KLog.i("点击 修改密码");
                Intent pwdIntent = new Intent(UserInfoActivity.this, ModifyUserInfoActivity.class);
                pwdIntent.putExtra("user_info_flag", "modify_pwd");
                // The result returns under ACTIVITY_REQUEST_CODE_PWD and is handled in the same
                // branch as the mobile-binding codes.
                startActivityForResult(pwdIntent, ACTIVITY_REQUEST_CODE_PWD);
                break;
            case R.id.wx_btn:
                // If the switch is checked, the network is checked and then the unbind
                // confirmation opens. If not, binding is refused while a WeChat bind is in
                // progress, when there is no network, or when WeChat is not installed. The flag is
                // set before loginWX, so a second tap during the login is refused.
                boolean isChecked = wxBtn.isChecked();
                KLog.i("wx isChecked=" + isChecked);
                if (isChecked) {
                    KLog.i("点击微信解绑");
                    boolean isnetwork = NetWorkUtil.isNetworkConnected(UserInfoActivity.this);
                    if (!isnetwork) {
                        ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                        return;
                    }
                    CancelThridPartDialog("weixin");
                } else {
                    KLog.i("点击微信绑定");
                    if (wxIsBinding) {
                        ToastUtil.showToast("正在绑定微信");
                        return;
                    }
                    boolean isnetwork = NetWorkUtil.isNetworkConnected(UserInfoActivity.this);
                    if (!isnetwork) {
                        ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                        return;
                    }
                    boolean isInstallWX = BizOauthLogin.isWeixinAvilible(UserInfoActivity.this);
                    if (!isInstallWX) {
                        ToastUtil.showToast(getResources().getString(R.string.not_install_weixin));
                        return;
                    }
                    wxIsBinding = true;
                    bizOauthLogin.loginWX();
                }
                break;
            case R.id.qq_btn:
                // Follows the same rules as the WeChat switch, without the install check.
                boolean isChecked2 = qqBtn.isChecked();
                KLog.i("qq isChecked=" + isChecked2);
                if (isChecked2) {
                    KLog.i("点击qq解绑");
                    boolean isnetwork = NetWorkUtil.isNetworkConnected(UserInfoActivity.this);
                    if (!isnetwork) {
                        ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                        return;
                    }
                    CancelThridPartDialog("qq");
                } else {
                    KLog.i("点击qq绑定");
                    if (qqIsBinding) {
                        ToastUtil.showToast("正在绑定QQ");
                        return;
                    }
                    boolean isnetwork = NetWorkUtil.isNetworkConnected(UserInfoActivity.this);
                    if (!isnetwork) {
                        ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                        return;
                    }
                    qqIsBinding = true;
                    bizOauthLogin.loginQQ();
                }
                break;
            case R.id.sina_btn:
                boolean isChecked3 = sinaBtn.isChecked();
                KLog.i("sina isChecked=" + isChecked3);
                // Follows the same rules as the QQ switch; on the bind path, a missing network
                // also leaves the switch unchecked.
                if (isChecked3) {
                    KLog.i("点击sina解绑");
                    boolean isnetwork = NetWorkUtil.isNetworkConnected(UserInfoActivity.this);
                    if (!isnetwork) {
                        ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                        return;
                    }
                    CancelThridPartDialog("sina");
                } else {
                    KLog.i("点击sina绑定");
                    if (sinaIsBinding) {
                        ToastUtil.showToast("正在绑定新浪微博");
                        return;
                    }
                    boolean isnetwork = NetWorkUtil.isNetworkConnected(UserInfoActivity.this);
                    if (!isnetwork) {
                        ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                        sinaBtn.setChecked(false);
                        return;
                    }
                    sinaIsBinding = true;
                    bizOauthLogin.loginSina();
                }
                break;
            case R.id.exit_login:
                KLog.i("点击 退出登录");
                // A successful logout comes back as MSG_LOGIN_OUT, which broadcasts it and
                // finishes the activity.
                mBiz.loginOut();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {// 成功
            switch (requestCode) {
                case ACTIVITY_REQUEST_CODE_PWD:// 修改密码返回
                case ACTIVITY_REQUEST_CODE_BIND:// 绑定手机返回
                case ACTIVITY_REQUEST_CODE_CHANGE:// 更换绑定返回
                    String mobileStr = data.getStringExtra(MOBILE_TXT);
                    if (TextUtils.isEmpty(mobileStr)) {// 还未绑定
                        KLog.i("未绑定手机号，页面隐藏“修改密码”行");
                        pwdView.setVisibility(View.GONE);
                        mobile.setText(getResources().getString(R.string.user_mobile_desc));
                    } else {// 绑定了手机号
                        KLog.i("已绑定手机号，页面显示“修改密码”行");
                        mobile.setText(mobileStr);
                        pwdView.setVisibility(View.VISIBLE);
                    }
                    break;
                case ACTIVITY_REQUEST_CODE_INTRODUCE:// 个人介绍
                    KLog.i("修改介绍返回");
                    newIntroduceStr = data.getStringExtra(INTRODUCE_TXT);
                    mBiz.modifyIntroduce(newIntroduceStr);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 生日拼接
     */
    private String getBirth(String year, String month, String day) {
        KLog.i("BEGIN:::");
        // Joins the parts with hyphens, and a month or day of one character gets a leading zero.
        // For example, month "7" and day "12" end as "-07-12". The year is appended as given, and
        // parts of two or more characters are left unchanged.
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-");
        if (month.length() >= 2) {
            sb.append(month);
        } else {
            sb.append("0").append(month);
        }
        sb.append("-");
        if (day.length() >= 2) {
            sb.append(day);
        } else {
            sb.append("0").append(day);
        }

        String birth = sb.toString();
        KLog.i("END:::" + "birth=" + birth);
        return birth;
    }

    /**
     * 解绑第三方账号对话框
     */
    private void CancelThridPartDialog(final String type) {
        // Only the positive button acts, calling thirdPartUnbindUser with the type that onClick
        // passed ("weixin", "qq" or "sina"). The cancel button has no listener, so cancelling
        // sends nothing. The switch turns off only later, on the matching unbind success message.
        KLog.d("解绑第三方账号");
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.commomdialog_title);
        dialog.setMessage(getResources().getString(R.string.cancel_thrid_part_dialog_msg));
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                mBiz.thirdPartUnbindUser(type);
            }
        }, getResources().getString(R.string.cancel_thrid_part_dialog_confirm));
        dialog.setCancleButton(null, getResources().getString(R.string.cancel_thrid_part_dialog_cancel));
        dialog.showDialog();
    }
}
