/*
 * Image button that keeps its own on/off state and shows one of two image resources for it.
 * setOnBackgroundResource and setOffBackgroundResource only store the ids, and setChecked or
 * Switch then apply them. Clicks are passed on to the onQnClickListener given to
 * setOnClickListener, which registers the button as its own View click listener.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.galnefen.android.log.KLog;

public class BindSwitchButton extends ImageButton implements View.OnClickListener {
	private boolean isCheck;
	private onQnClickListener mListener=null;
	
	/**
	 * -1 means unset, and setChecked then leaves the current image alone. Set these before calling
	 * setChecked or Switch, because setting them does not refresh the image.
	 */
	private int onbg = -1;
	private int offbg = -1;
	
	public interface onQnClickListener{
		public void onClick(BindSwitchButton btn);
	}

	public BindSwitchButton(Context context) {
		super(context);
		initSwitch();
	}
	
	public BindSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSwitch();
	}
	
	public BindSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSwitch();
	}

	private void initSwitch() {
		setChecked(false);
	}
	
	public void setChecked(boolean _isChecked) {
		isCheck = _isChecked;
		if (isCheck) {				
			if( -1 != onbg )
			{
				// The background is cleared so only the state image is drawn.
				setBackgroundResource(0);
				setImageResource(onbg);
			}
		} else {
			if( -1 != offbg )
			{
				setBackgroundResource(0);
				setImageResource(offbg);
			}			
		} 
	}
	
	
	public void setOnBackgroundResource(int on){
		onbg = on;
	}	
	public void setOffBackgroundResource(int off){
		offbg = off;
	}	
	public void Switch(){
		setChecked(!isCheck);		
	}
	public boolean isChecked(){
		return isCheck;
	}
	
	public void setOnClickListener(onQnClickListener clickListener){
		mListener = clickListener;
		super.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		KLog.d("onClick::");
		// This runs only after setOnClickListener(onQnClickListener) has stored mListener and
		// registered this button as the handler.
		mListener.onClick(this);
	}
}
