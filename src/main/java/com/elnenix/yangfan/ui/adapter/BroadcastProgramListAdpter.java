/*
 * A ListView adapter for a broadcast program schedule. Each row shows the start time, the program
 * name and a state badge. Rows with status 1 show a reserve or reserved badge based on isBook.
 * Other rows get red text and a play icon when their id matches liveBean. The row whose id equals
 * livingProgramId has its badge overridden with "当前". When the user is logged in, tapping the
 * badge on a status-1 row with isBook 1 or 2 sends a reserve or cancel request through orderState.
 * On success, setIsBookById flips the local flag and the list refreshes. The outcome is broadcast
 * through sendTipBroadCast, and transport failures go to HttpResponseHandler.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

public class BroadcastProgramListAdpter extends BaseAdapter {
	private List<ProgramBean> listItems = new ArrayList<ProgramBean>();
	private LayoutInflater listContainer;
	private ProgramBean liveBean;
	private Context context;
	/**
	 * Shared across all rows and reassigned on each getView call, so it only points at the current
	 * row's views during that call.
	 */
	ProgramViewHodler holder = null;
	/**
	 * An empty value means no row gets the "当前" badge.
	 */
	private String livingProgramId = "";
	
	public BroadcastProgramListAdpter(Context context) {
		this.context = context;
		listContainer = LayoutInflater.from(context);

	}

	public int getCount() {

		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Keeps the list by reference. liveBean must be non-null whenever a row's status is not 1,
	 * because that row's id is compared with it. _livingProgramId is the id of the row labelled
	 * "当前"; pass it empty for none.
	 */
	public void reload(List<ProgramBean> list, ProgramBean _liveBean,String _livingProgramId) {
		listItems = list;
		liveBean = _liveBean;
		livingProgramId = _livingProgramId;
		// 让列表刷新自己
		this.notifyDataSetChanged();

	}

	public void clear() {
		// reload keeps the caller's list by reference, so this also empties the list the caller
		// passed in.
		listItems.clear();
		this.notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		final ProgramBean bean = listItems.get(position);
		if (convertView == null) {
			holder = new ProgramViewHodler();
			// Inflated with no parent, so the layout's root layout parameters are not applied from
			// a parent.
			convertView = listContainer.inflate(R.layout.item_program_list_layout, null);
			holder.programlist = convertView.findViewById(R.id.programlist);
			holder.paly_icon = (ImageView) convertView.findViewById(R.id.paly_icon);
			holder.paly_time = (TextView) convertView.findViewById(R.id.paly_time_program);
			holder.paly_program_name = (TextView) convertView.findViewById(R.id.paly_program_name);
			holder.paly_program_state = (TextView) convertView.findViewById(R.id.paly_program_state);
			convertView.setTag(holder);
		} else {
			holder = (ProgramViewHodler) convertView.getTag();
		}
		if (bean != null) {
			KLog.d("BroadcastProgramListAdpter",
					"data for program:ProgramName" + bean.getProgramName() + ",StartTime:" + bean.getStartTime() + ",Status:" + bean.getStatus() + ",IsBook:" + bean.getIsBook());
			// Converts a yyyyMMddHHmmss string to HH:mm. For example, a value ending in 193000
			// becomes 19:30.
			String startTime = DateUtil.getNewFormatDateString(bean.getStartTime(), "yyyyMMddHHmmss", "HH:mm");
			holder.paly_time.setText(startTime);
			holder.paly_program_name.setText(bean.getProgramName());
			// isBook 0 and 1 render identically as a "预约" badge; isBook 2 renders "已预约". All three
			// use normal text colors and hide the play icon.
			if (bean.getStatus() == 1) {// 即将播放的节目 显示预约
				KLog.d("getIsBook:" + bean.getIsBook());
				if (bean.getIsBook() == 1) {// 可预约
					holder.paly_icon.setVisibility(View.INVISIBLE);
					holder.paly_time.setTextColor(context.getResources().getColor(R.color.item_broadcast_list_text_color_n));
					holder.paly_program_name.setTextColor(context.getResources().getColor(R.color.item_broadcast_list_text_color_n));
					holder.paly_program_state.setVisibility(View.VISIBLE);
					holder.paly_program_state.setBackgroundResource(R.drawable.shape_broadcast_btn_bg_dingyue);
					holder.paly_program_state.setText("预约");
				} else if (bean.getIsBook() == 2) {// 已预约
					holder.paly_icon.setVisibility(View.INVISIBLE);
					holder.paly_time.setTextColor(context.getResources().getColor(R.color.item_broadcast_list_text_color_n));
					holder.paly_program_name.setTextColor(context.getResources().getColor(R.color.item_broadcast_list_text_color_n));
					holder.paly_program_state.setVisibility(View.VISIBLE);
					holder.paly_program_state.setBackgroundResource(R.drawable.shape_broadcast_btn_bg_has_dingyue);
					holder.paly_program_state.setText("已预约");
				} else if (bean.getIsBook() == 0) {
					holder.paly_icon.setVisibility(View.INVISIBLE);
					holder.paly_time.setTextColor(context.getResources().getColor(R.color.item_broadcast_list_text_color_n));
					holder.paly_program_name.setTextColor(context.getResources().getColor(R.color.item_broadcast_list_text_color_n));
					holder.paly_program_state.setVisibility(View.VISIBLE);
					holder.paly_program_state.setBackgroundResource(R.drawable.shape_broadcast_btn_bg_dingyue);
					holder.paly_program_state.setText("预约");
				}
			} else {
				KLog.d("getId():" + bean.getId() + "----" + liveBean.getId());
				// liveBean must be non-null here. A row whose id matches it gets red text and a
				// visible play icon, and its badge is hidden.
				if (!bean.getId().equals(liveBean.getId())) {
					KLog.d("test1:===");
					holder.paly_icon.setVisibility(View.INVISIBLE);
					holder.paly_program_state.setVisibility(View.INVISIBLE);
					holder.paly_time.setTextColor(context.getResources().getColor(R.color.item_broadcast_list_text_color_n));
					holder.paly_program_name.setTextColor(context.getResources().getColor(R.color.item_broadcast_list_text_color_n));
				} else {
					KLog.d("test2:====");
					holder.paly_icon.setVisibility(View.VISIBLE);
					holder.paly_time.setTextColor(context.getResources().getColor(R.color.red_c1));
					holder.paly_program_name.setTextColor(context.getResources().getColor(R.color.red_c1));
					holder.paly_program_state.setVisibility(View.INVISIBLE);
				}
			}

			// Runs after the status branch, so for the living program it re-shows the badge and
			// overrides whatever that branch set.
			if (!TextUtils.isEmpty(livingProgramId) && bean.getId().equals(livingProgramId)) {
				KLog.d("7777777777");
				holder.paly_program_state.setVisibility(View.VISIBLE);
				holder.paly_program_state.setBackgroundResource(R.drawable.shape_broadcast_btn_bg);
				holder.paly_program_state.setText("当前");
			}

			// The click re-reads status and isBook from the list at the time of the tap, but sends
			// the id captured at bind time. Rows with isBook 0, or with a status other than 1,
			// send nothing.
			holder.paly_program_state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (BizLogin.isLogin()) {// 判断用户是否登录
						if (BroadcastProgramListAdpter.this.listItems.get(position).getStatus() == 1) {
							
							if (BroadcastProgramListAdpter.this.listItems.get(position).getIsBook() == 1) {
								orderState(1, bean.getId(),position);
							} else if (BroadcastProgramListAdpter.this.listItems.get(position).getIsBook() == 2) {
								orderState(2, bean.getId(),position);
							}
						}
					} else {
						GotoActivityHelper.gotoLoginActivity(context);
					}
				}
			});

		}
		return convertView;
	}
	/**
	 * 预约、取消预约
	 * 
	 * @param operate
	 * @param programId
	 */
	private void orderState(final int operate, final String programId,final int position) {
		// operate 1 reserves and operate 2 cancels, matching the tip strings chosen on success.
		// The token comes from settings and defaults to empty.
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createReservationProgramRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("operate", operate));
		params.add(new NameValuePair("programId", programId));
		params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				BaseRespBean resp = response.get();
				// A response with no parsed body is ignored, with no broadcast and no state
				// change.
				if (resp == null) {
					return;
				}
				int state = resp.getState();
				if (resp.isSuccess() == false) {

					// State 2051 gets a fixed message. Other failures broadcast the server message
					// with the state appended, unless BizLogin.isTokenInvalid reports that it
					// handled the state itself. A reserve that fails with state 1100 becomes
					// "节目暂不可预约(1100)".
					if (state == 2051) {
						KLog.d("频道被禁用");
						sendTipBroadCast("节目暂不可预约", operate, programId, false);
					} else if(!BizLogin.isTokenInvalid(context,state)) {
						KLog.d("不可预约");
						String toast = response.get().getMessage();
						if(state == 1100 && operate == 1) {
							toast ="节目暂不可预约"; 
						}
						sendTipBroadCast(toast + "(" + state + ")", operate, programId, false);
					}
					return;
				} else {
					String tip = "";
					// Cancelling sets isBook back to 1 (reservable); reserving sets it to 2, so
					// the badge switches on the next bind.
					if (operate == 2) {// 取消预约
						tip = context.getResources().getString(R.string.live_unreservation);
						// Flips the local flag so the badge changes without a reload. The row is
						// looked up by program id in the current list.
						setIsBookById(programId, 1);
					} else {
						tip = context.getResources().getString(R.string.live_reservation);
						setIsBookById(programId, 2);
					}
					// The list refreshes before the broadcast, so the badge already reflects the
					// new state when listeners react.
					notifyDataSetChanged();
					sendTipBroadCast(tip, operate, programId, true);

				}
			}

			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				// Transport-level failures leave isBook unchanged and go to the shared handler
				// with the application context.
				HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}

	/**
	 * Updates every row whose id matches and skips null entries; no matching row means no change.
	 */
	private void setIsBookById(String programId, int isBook) {
		for (ProgramBean item : listItems) {
			if (item != null && programId.equals(item.getId())) {
				item.setIsBook(isBook);
			}
		}
	}

	/**
	 * issuccess is false for server rejections and true only after a confirmed reserve or cancel.
	 */
	private void sendTipBroadCast(String tip, int operate, String programId, boolean issuccess) {
		BroadcastHelper.sendProgramReservationBroadcast(AppApplication.getApp().getApplicationContext(), operate, programId, tip, issuccess);
	}

	public final class ProgramViewHodler {
		// 节目播放部分模块
		View programlist;
		ImageView paly_icon;// 播放图标
		TextView paly_time;// 节目放送时间
		TextView paly_program_name;// 节目名称
		TextView paly_program_state;// 播放状态
	}

}
