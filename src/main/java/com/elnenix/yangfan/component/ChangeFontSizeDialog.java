/*
 * Single-choice dialog for picking a text size from small, middle and large. The preselected row
 * comes from the size VariableSizeTextView reports as current. Choosing a row calls the matching
 * ChangesizeInterface method and closes the dialog. The dialog is built once in the constructor
 * and dismiss clears it, so show does nothing after the first dismissal.
 */
package com.elnenix.yangfan.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.galnefen.android.components.VariableSizeTextView;
import com.elnenix.yangfan.R;

public class ChangeFontSizeDialog {
	private Button bigBtn;
	private Button smallBtn;
	private Button middleBtn;
	private Button cancleBtn;
	private View aniView;

	private Dialog dialog = null;

	private Context mContext;
	private ChangesizeInterface mInterface;
	
	public ChangeFontSizeDialog(Context context, ChangesizeInterface mInterface ) {
		this.mInterface = mInterface;
		mContext = context;
	
		String[] fonts = {
			context.getResources().getString(R.string.font_size_small),
			context.getResources().getString(R.string.font_size_middle),
			context.getResources().getString(R.string.font_size_large)
		};
		int curFontSize = VariableSizeTextView.getCurFontSize(context);
		// Stored sizes 0 to 3 pass through unchanged; any other value falls back to row 0.
		int selectedIndx =0 ;
		switch( curFontSize )
		{
		case 0: selectedIndx = 0; break;
		case 1: selectedIndx = 1; break;
		case 2: selectedIndx = 2; break;
		case 3: selectedIndx = 3; break;
		}
		dialog = new AlertDialog.Builder(context)
		.setTitle("字体大小")
		.setSingleChoiceItems(fonts, selectedIndx, 
				new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {		
							// Without a callback the tap returns before dismiss, so the dialog
							// stays open.
							if( mInterface == null ) return;
							switch( which )
							{
							case 0: 
								mInterface.smallEvent();
								break;
							case 1: 
								mInterface.middleEvent();
								break;
							case 2:
								mInterface.largeEvent();
								break;
							case 3:
								mInterface.larggerEvent();
								break;
							}									
							dismiss();
							
						}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismiss();	
				}
			})
		.create();
		
	}
	public void show() {
		if( dialog != null )
		{
			dialog.show();
		}
	}

	public boolean isShowing() {
		if( dialog != null )
		{
			return dialog.isShowing();
		}
		return false;
	}

	public void dismiss() {
		if( dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			// The reference is dropped, so later show calls on this instance do nothing.
			dialog = null;
		}
	}

	public interface ChangesizeInterface {
		public void smallEvent();

		public void middleEvent();

		public void largeEvent();
		
		public void larggerEvent();
	}
}
