/*
 * Edits the user's self-introduction, starting with the stored signature setting. A text watcher
 * caps the text at MAX_LENGTH characters. The top-right "complete" button returns non-empty text
 * as "introduce_txt" with RESULT_OK. Empty text, or the back button, finishes without setting a
 * result; this screen does not write the text to SettingDao itself.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

public class IntroduceActivity extends BaseActivity {

    /**
     * The limit counts UTF-16 chars, since it is checked against Editable.length().
     */
    private int MAX_LENGTH = 127;
    private EditText msgEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduce_layout);

        msgEdit = (EditText) findViewById(R.id.introduce);
        // The watcher is attached before the stored text is set, so the prefill goes through the
        // same length cap.
        msgEdit.addTextChangedListener(textWatcher);


        // 使用SettingDao中的USER_SIGNATURE字段
        String introduce =  SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_SIGNATURE,"");

        if (!TextUtils.isEmpty(introduce)) {
            msgEdit.setText(introduce);
            // Puts the cursor at the end of the prefilled text.
            msgEdit.setSelection(introduce.length());
        }

        getTitleBar().getBackBtn().setVisibility(View.VISIBLE);

        getTitleBar().getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the double-click check, so even an ignored tap
                // closes it.
                CommonUtil.hideSoftInputFromWindow(IntroduceActivity.this);
                if (!CommonUtil.isFastDoubleClick()) {
                    finish();
                }
            }
        });

        getTitleBar().setTitle(getString(R.string.introduce_title));

        getTitleBar().setTopRightBtn(true, getString(R.string.introduce_complete),
                R.drawable.introduce_complete_txt_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.hideSoftInputFromWindow(IntroduceActivity.this);
                        String introduce = msgEdit.getText().toString();
                        // An empty entry sets no result, leaving the caller with the activity's
                        // default cancelled result.
                        if (!TextUtils.isEmpty(introduce)) {
                            KLog.d("点击完成，返回用户资料");
                            Intent intent = new Intent();
                            intent.putExtra("introduce_txt", introduce);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the whole editable rather than the callback arguments, so one change of any
            // size is checked against the full length.
            Editable editable = msgEdit.getText();
            int length = editable.length();

            if (length > MAX_LENGTH) {
                int selectEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, MAX_LENGTH);
                // setText calls this watcher again, but the new length is 127 and not over the
                // cap, so the recursion stops after one pass.
                msgEdit.setText(newStr);
                editable = msgEdit.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selectEndIndex > newLen) {
                    KLog.d("截取前" + " length=" + str.length() + "|str=" + str);
                    KLog.d("截取后" + " length=" + newStr.length() + "|newStr=" + newStr);
                    selectEndIndex = editable.length();

                    ToastUtil.showToast(getResources().getString(R.string.introduce_txt_length_limit));
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selectEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

}
