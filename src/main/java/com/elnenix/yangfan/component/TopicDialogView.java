/*
 * A comment input dialog built on BaseDialogView. show displays topic_dailog_layout, initView
 * wires the views and toggles the soft keyboard, and the release button passes the text to
 * OnCommentBack. Text typed but not released stays in commentString and is restored, with the
 * cursor at its end, the next time the dialog opens. A live counter shows how many of 500
 * characters remain, and release stays disabled while the box is empty.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elnenix.yangfan.R;

public class TopicDialogView extends BaseDialogView {

    public static final int MAX_COMMENT_WORDS_COUNT = 500;
    private String commentString = "";

    private EditText mInputComment;
    private TextView mRelease,tv_wordCnt;
    private OnCommentBack mBack;

	public TopicDialogView(Context context, OnCommentBack back) {
		super(context);
		mBack = back;
	}

	@Override
	protected void initView(View view) {
		if (view != null) {
			// Tapping the root closes the keyboard and the dialog; taps on the input bar are
			// consumed in onClick and do not reach here.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					hideInput();
					dimiss();
				}
			});

            mRelease = (TextView) view.findViewById(R.id.tv_release);
            // Starts disabled, and the watcher enables it only when there is text. It is added
            // before setText below, so restored text fires the watcher and enables release at
            // once.
            mRelease.setEnabled(false);
			mRelease.setOnClickListener(this);
			tv_wordCnt = (TextView) view.findViewById(R.id.tv_wordCnt);

			view.findViewById(R.id.rl_comment_bottom)
					.setOnClickListener(this);

			mInputComment = (EditText) view.findViewById(R.id.et_input_comment);
            mInputComment.addTextChangedListener(etInputTextWatcher);
            mInputComment.setText(commentString);
            mInputComment.setSelection(TextUtils.isEmpty(commentString) ? 0 : commentString.length());
            // Posted so that the keyboard toggle runs after the input view has been attached and
            // laid out.
            mInputComment.post(new Runnable() {
                @Override
                public void run() {
                    showOrhideInput();
                }
            });
		}
	}

    private TextWatcher etInputTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            commentString = mInputComment.getText().toString();
            int length = commentString == null ? 0 : commentString.length();
            // Remaining characters; for example, 120 typed characters show 380.
            int wordNum = MAX_COMMENT_WORDS_COUNT - length;
            tv_wordCnt.setText(String.valueOf(wordNum));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            commentString = mInputComment.getText().toString();
            //输入框为空时发布按钮不可用。
            if (TextUtils.isEmpty(commentString)) {
                mRelease.setEnabled(false);
            } else {
                mRelease.setEnabled(true);
            }
        }
    };

	private void hideInput() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mInputComment.getWindowToken(), 0);
	}
	
	private void showOrhideInput() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles rather than forces: if the keyboard is already up it is hidden instead, and
		// HIDE_NOT_ALWAYS limits that to a keyboard that was not shown explicitly.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void show() {
		// Dismisses any current dialog first, then shows the layout again, so initView runs once
		// more with the saved text.
		dimiss();
		show(R.layout.topic_dailog_layout);
	}

	@Override
	protected void dimissView() {
		// Drops the view references when the dialog is dismissed, so hideInput and the watcher,
		// which use these views, work only while the dialog is shown.
		mInputComment = null;
		mRelease = null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_comment_bottom) {
            // Clicks on the input bar are consumed so the dialog stays open
        } else if (v.getId() == R.id.tv_release) {
            if (mBack != null) {
                mBack.onComment(commentString);
            }
            // Cleared after the text is handed over, so the next opening starts empty; the
            // callback's boolean result is not used.
            commentString = "";
            hideInput();
            dimiss();
        }
	}

	public interface OnCommentBack {
		boolean onComment(String comment);
	}
}
