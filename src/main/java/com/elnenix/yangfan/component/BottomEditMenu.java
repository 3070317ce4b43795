/*
 * Bottom menu with one text field and cancel and OK buttons, used to edit a nickname or, when a
 * tag is given, a job or education entry. Every text change runs stringFilter. When filtering
 * alters the text, the field is overwritten with the filtered result, the cursor moves to its end,
 * and a format-error toast appears whose message depends on whether a tag is set. OK dismisses the
 * menu and then calls the OKListener.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.R;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 文本编辑菜单
 */
public class BottomEditMenu extends BottomMenuWindow{	
	public EditText nickEdit;
	public Activity activity;
	public OKListener okListener;
	public LinearLayout dialogLayout;
	public LinearLayout cancelOkLayout;
	/**
	 * Empty means nickname mode: the layout's title stays as it is and the nickname error message
	 * is used.
	 */
	private String tag = ""; //工作或者教育
	
	public BottomEditMenu(Activity activity) {
		super(activity,true);
		this.activity = activity;
		setContentView(R.layout.bottom_menu_gender_modify);
		//取消
		getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//确定
		getContentView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {						
				dismiss();
				// The listener is called without a null check, so setOkListener must run before OK
				// can be tapped. The menu is dismissed before the callback runs.
				okListener.ok();
			}
		});
		nickEdit = (EditText) getContentView().findViewById(R.id.editTxt);
		nickEdit.addTextChangedListener(textWatcher);
		dialogLayout = (LinearLayout) getContentView().findViewById(R.id.bottom_menu_layout);
		cancelOkLayout = (LinearLayout) getContentView().findViewById(R.id.cancel_ok_layout);
		cancelOkLayout.setVisibility(View.VISIBLE);
	}
	
	
	public BottomEditMenu( Activity activity, String tag) {
		super(activity,true);
		this.activity = activity;
		this.tag = tag;
		setContentView(R.layout.bottom_menu_gender_modify);
		//取消
		getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//确定
		getContentView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {						
				dismiss();
				okListener.ok();
			}
		});
		TextView title = (TextView)getContentView().findViewById(R.id.title);
		// Any non-empty tag other than "job" gets the education title.
		if(!TextUtils.isEmpty(tag)){
			if(tag.equals("job")){
				title.setText("更换职业");
			}
			else{
				title.setText("更换学历");
			}
		}
		nickEdit = (EditText) getContentView().findViewById(R.id.editTxt);
		nickEdit.addTextChangedListener(textWatcher);
		dialogLayout = (LinearLayout) getContentView().findViewById(R.id.bottom_menu_layout);
		cancelOkLayout = (LinearLayout) getContentView().findViewById(R.id.cancel_ok_layout);
		cancelOkLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Field initializers run before the constructor bodies, so this watcher already exists when
	 * the constructors register it.
	 */
	private TextWatcher textWatcher = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable editable = nickEdit.getText();					
			String orginalStr = editable.toString();
			String patternStr = stringFilter( editable.toString() );
			KLog.d("输入昵称：" + orginalStr +"|格式化后昵称：patterStr=" + patternStr);
			// setText calls onTextChanged again, but the filtered text passes through unchanged,
			// so the nested call ends after one round.
			if( !orginalStr.equals( patternStr) ){		
				nickEdit.setText(patternStr);
				// The cursor is placed at the end of the replaced text so typing continues after
				// it.
				nickEdit.setSelection(patternStr.length());
				if(!TextUtils.isEmpty(tag)){
					ToastUtil.showToast(activity.getResources().getString(R.string.job_or_education_format_error));
				}
				else{
					ToastUtil.showToast(activity.getResources().getString(R.string.nick_name_format_error));
				}
			}
		}
	};
	
	public EditText getNickEdit(){
		return nickEdit;
	}
	
	public void setSelected(int res){
		// res must be the id of a view inside this menu's content view, otherwise findViewById
		// returns null.
		getContentView().findViewById(res).setPressed(true);
	}
	
	public void setOkListener(OKListener listener){
		okListener = listener;
	}
	
	/**
	 * 字符串过滤
	 * @param str
	 * @return
	 */
	public static String stringFilter(String str)throws PatternSyntaxException {
		// Anything that is not an ASCII letter, a digit or a CJK ideograph from U+4E00 to U+9FA5
		// is removed, e.g. "Tom_李 1" becomes "Tom李1".
		String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";//规则，只保留字母 数字 汉字
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("").trim();
		
	}
	
	public interface OKListener{
		void ok();
	}
	
	
}
