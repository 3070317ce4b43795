/*
 * Shows one periodical's cover image, name, publish date and number, read from the bean in its
 * arguments. It opens that periodical's catalog either when the catalog text is tapped or on an
 * upward swipe over the cover area. onCreateView inflates the layout, sizes the image, then fills
 * the views. The id and pNo it stores are used by both navigation paths.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

public class CoverFragment extends BaseFragment implements View.OnClickListener,View.OnTouchListener{

	private RelativeLayout cover_rl;
	private GlideImageView coverImg = null;
	private TextView nameTv = null;
	private TextView datetimeTv = null;
	private TextView pNoTv = null;
	private TextView catalogTv = null;

	/**
	 * Filled by initData; while id is empty, neither navigation path opens the catalog.
	 */
	private String id = "";
	private String name = "";
	private String pNo = "";

	public static String Periodical_DATA = "CoverFragment.Periodical_DATA";
	/**
	 * Vertical positions of the touch at ACTION_DOWN and ACTION_UP, used for swipe detection.
	 */
	private float mPostY;
	private float mCurPosY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		KLog.d();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_periodical_cover_layout, container, false);
		initWidget(rootView);
		initData();
		return rootView;
	}

	private void initWidget(View rootView) {
		cover_rl = (RelativeLayout) rootView.findViewById(R.id.cover_rl);
		cover_rl.setOnTouchListener(this);
		coverImg = (GlideImageView) rootView.findViewById(R.id.cover_iv);
		nameTv = (TextView) rootView.findViewById(R.id.name_tv);
		datetimeTv = (TextView) rootView.findViewById(R.id.datetime_tv);
		pNoTv = (TextView) rootView.findViewById(R.id.pNo_tv);
		catalogTv = (TextView) rootView.findViewById(R.id.catalogTv);
		catalogTv.setOnClickListener(this);
		// The width is the screen width minus 15dp on each side, and the height is 5/4 of that
		// width. For example, a 1080 px screen with 15dp = 45 px gives 990 wide and 990*5/4 = 1237
		// high, with integer truncation.
		int imgWidth = ViewHolderHelper.getDeviceSize(getActivity()).x - getActivity().getResources().getDimensionPixelSize(R.dimen.length_15dp)*2;
		int imgHeight = imgWidth*5/4;
		ViewGroup.LayoutParams lp = coverImg.getLayoutParams();
		lp.height = imgHeight;
		lp.width = imgWidth;
		coverImg.setLayoutParams(lp);
	}

	private void initData() {
		Bundle data = getArguments();
		if (data != null) {
			PeriodicalBean bean = (PeriodicalBean)data.getSerializable(Periodical_DATA);
			name = bean.getPname();
			// The publish date is converted from yyyyMMddHHmmss to yyyy-MM-dd for display.
			String datetime = DateUtil.getNewFormatDateString(bean.getPublishDate(), "yyyyMMddHHmmss", "yyyy-MM-dd");
			pNo = bean.getPno();
			String imgUrl = bean.getImageurl();
			id = bean.getId();
			nameTv.setText(name);
			datetimeTv.setText("出版日期: " + datetime);
			pNoTv.setText(pNo);
			coverImg.loadImageUrl(imgUrl);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		KLog.d();

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.catalogTv:
			// With an empty id the host activity is finished and a toast is shown; otherwise the
			// catalog opens for this id and number.
			if(TextUtils.isEmpty(id)){
				getActivity().finish();
				ToastUtil.showToast("无效的期刊ID");
			}else{
				GotoActivityHelper.gotoCatalogActivity(getActivity(), id, pNo);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPostY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				mCurPosY = event.getY();
				// An upward swipe means the down y minus the up y exceeds 50 px. For example, down
				// at 600 and up at 520 gives 80 and opens the catalog, while a downward or shorter
				// move does nothing.
				if (mPostY - mCurPosY > 50) {
					//上滑
					if(!TextUtils.isEmpty(id)) {
						GotoActivityHelper.gotoCatalogActivity(getActivity(), id, pNo);
					}
				}
				break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the gesture routed to this listener
		// so that ACTION_UP arrives.
		return true;
	}
}
