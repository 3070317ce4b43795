/*
 * Bottom-anchored dialog with four size buttons and a cancel button, used to choose a web text
 * size. The constructor inflates the layout and wires each size button to dismiss the dialog and
 * then call the matching ChangesizeInterFace method. It then builds a Dialog in a transparent
 * style with a slide animation, placed at the bottom of the screen and as wide as the device.
 * setLightMenu highlights the button for one of the FONT_ constants. Dismissal clears the dialog
 * reference, so an instance can be shown only until its first dismissal.
 */
package com.elnenix.yangfan.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;

public class ChangeWebSizeDialog {
	private Button bigBtn;
	private Button smallBtn;
	private Button middleBtn;
	private Button biggerBtn;
	private Button cancleBtn;
	private View aniView;

	private Dialog dialog = null;

	private Context mContext;
	private ChangesizeInterFace mInterface;
    
    /**
     * These values are 1-based and are matched only by setLightMenu; any value outside 1 to 4
     * highlights nothing.
     */
    public static final int FONT_SMALL = 1;
    public static final int FONT_MIDDLE = 2;
    public static final int FONT_BIG = 3;
    public static final int FONT_VERY_BIG = 4;
    
	public ChangeWebSizeDialog(Context context, ChangesizeInterFace mInterface ) {
		this.mInterface = mInterface;
		mContext = context;
		aniView = LayoutInflater.from(context).inflate(
				R.layout.chang_web_sizelayout, null);
		smallBtn = (Button) aniView.findViewById(R.id.btn_small);
		middleBtn = (Button) aniView.findViewById(R.id.middle_btn);
		bigBtn = (Button) aniView.findViewById(R.id.big_btn);
		biggerBtn = (Button) aniView.findViewById(R.id.bigger_btn);
		cancleBtn = (Button) aniView.findViewById(R.id.cancel_btn);

		// Tapping the root view outside the buttons closes the dialog.
		aniView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		

		smallBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
                dismiss();
				// The dialog closes before the callback runs, and mInterface is called without a
				// null check, so it must not be null.
				mInterface.smallEvent();
			}
		});

		middleBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
				mInterface.middleEvent();
			}
		});

		bigBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
				mInterface.bigEvent();
			}
		});
		
		biggerBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
                // Unlike the other three sizes, the largest size runs its callback on a new
                // background thread, so biggerotherEvent must not change views directly and must
                // post any UI work to the main thread.
                new Thread()
                {
                    public void run()
                    {
                        super.run();
                        mInterface.biggerotherEvent();
                    }
                }.start();
            }
        });

		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dismiss();
				
			}
		});

		dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		// The content fills the dialog's width and is only as tall as its own content.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.bottom_menu_windown_animstyle);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.x = 0;
		// A vertical offset equal to the full device height pushes the window to the bottom of the
		// screen, and the width is set to the device's width.
		layoutParams.y = CommonUtil.getDeviceSize(mContext).y;
		layoutParams.width = CommonUtil.getDeviceSize(mContext).x;
		// Applies the edited x, y and width to the dialog's window.
		dialog.onWindowAttributesChanged(layoutParams);
		dialog.setCanceledOnTouchOutside(true);
		dialog.addContentView(aniView, params);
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
			dialog = null;
		}
	}

	/**
	 * Only the chosen button is restyled. A button highlighted by an earlier call keeps its
	 * highlight, since nothing here resets it.
	 */
	public void setLightMenu(int pos) {
		switch (pos) {
		case FONT_SMALL:
			smallBtn.setBackgroundResource(R.drawable.report_light_menu_btn);
			smallBtn.setTextColor(mContext.getResources().getColor(
					R.color.changedialog_btn_color));
			break;
		case FONT_MIDDLE:
			middleBtn.setBackgroundResource(R.drawable.report_light_menu_btn);
			middleBtn.setTextColor(mContext.getResources().getColor(
					R.color.changedialog_btn_color));
			break;
		case FONT_BIG:
			bigBtn.setBackgroundResource(R.drawable.report_light_menu_btn);
			bigBtn.setTextColor(mContext.getResources().getColor(
					R.color.changedialog_btn_color));
			break;
		case FONT_VERY_BIG:
            biggerBtn.setBackgroundResource(R.drawable.report_light_menu_btn);
            biggerBtn.setTextColor(mContext.getResources().getColor(
                    R.color.changedialog_btn_color));
            break;
		default:
			break;
		}
	}

	public interface ChangesizeInterFace {
		public void smallEvent();

		public void middleEvent();

		public void bigEvent();
		
		public void biggerotherEvent();
	}
}
