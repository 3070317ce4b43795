/*
 * Both the search button and the keyboard's search action lead to search, which trims the query,
 * stops with a toast on an empty one, hides the keyboard and opens the result screen. The back
 * button goes through onBackPressed.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;

/**
 * The search screen opened by the home's search button: the query goes to
 * ChannelQueryResultActivity with channel_query_flag 0 (every kind of result, one tab each).
 */
public class ChannelQueryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys put on the result intent; every search started here sets the flag to 0.
     */
    public static final String KEY_QUERY_FLAG = "channel_query_flag";
    public static final String KEY_QUERY_SEARCHSTR = "channel_query_searchstr";

    private EditText queryEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_query);
        queryEdit = (EditText) findViewById(R.id.query_edit);
        findViewById(R.id.query_back_btn).setOnClickListener(this);
        findViewById(R.id.query_search_btn).setOnClickListener(this);
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves other actions to
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.query_back_btn) {
            onBackPressed();
        } else if (id == R.id.query_search_btn) {
            search();
        }
    }

    private void search() {
        // Trimmed first, so a query made only of spaces counts as empty.
        String searchStr = queryEdit.getText().toString().trim();
        KLog.d("search: " + searchStr);
        if (TextUtils.isEmpty(searchStr)) {
            showToast("请输入搜索内容");
            return;
        }
        // The keyboard is hidden before the result screen starts, and this screen stays in the
        // back stack.
        hideKeyboard(this, queryEdit);
        Intent intent = new Intent(this, ChannelQueryResultActivity.class);
        intent.putExtra(KEY_QUERY_FLAG, 0);
        intent.putExtra(KEY_QUERY_SEARCHSTR, searchStr);
        startActivity(intent);
    }

    /**
     * Static and package-private, so any class in this package can call it with its own context
     * and view; a null manager is skipped, and the view's window token picks which window's
     * keyboard closes.
     */
    static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
