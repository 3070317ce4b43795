/*
 * Shows the user's subscribed channels in a BaseAdapter, one row per ChannelBean with logo, name
 * and summary. getView reuses row views through a ViewHodler kept in the view tag and sets two
 * taps per row: the row opens the channel, and the subscribe label calls the registered
 * SubscribeListener with status 2.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

public class MySubscripeAdpter extends BaseAdapter {

	private Context context;					
	private LayoutInflater listContainer;		
	/**
	 * Starts empty so getCount is 0 before reload; reload then swaps in the caller's list itself.
	 */
	private List<ChannelBean> listItems=new ArrayList<ChannelBean>();
	private SubscribeListener mListener;
	public MySubscripeAdpter(Context context) {
		this.context=context;
		this.listContainer=LayoutInflater.from(context);	
	}

	@Override
	public int getCount() {
		return listItems.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Does not notify the view; callers call notifyDataSetChanged afterwards for the list to
	 * redraw. A null list makes getCount throw.
	 */
	public void reload(List<ChannelBean> list){
		this.listItems=list;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ChannelBean bean =listItems.get(position);
		KLog.i("点击搜索，进入搜索节目页面:"+bean.getCoordinate()+"--"+bean.getSummary()+"--"+bean.getShareContent()+"---"+bean.toString()+"---"+bean.getShareImg());
		ViewHodler hodler;

		// New rows are inflated and their child views looked up once, then stored in the tag;
		// recycled rows read them back.
		if(convertView==null){


			hodler=  new ViewHodler();
			convertView = listContainer.inflate(R.layout.item_subscripe_layout,null);
			hodler.channel = (View)convertView.findViewById(R.id.channel);
			hodler.channel_icon = (RoundCornerImageView)convertView.findViewById(R.id.channel_icon);
			hodler.channl_name  = (TextView)convertView.findViewById(R.id.channl_name);
			hodler.channl_scripe = (TextView)convertView.findViewById(R.id.channl_scripe);
			hodler.has_subscripe = (TextView)convertView.findViewById(R.id.has_subscripe);

			//本地缓存这些信息
			convertView.setTag(hodler);	
		}
		else{
			hodler =(ViewHodler) convertView.getTag();
		}
		if(bean != null){
			hodler.channl_name.setText(bean.getName());
			hodler.channl_scripe.setText(bean.getSummary());

			String logoUrl = bean.getHostUserIcon();
			// The logo is requested resized to 40 dp converted to pixels.
			int picWidth = CommonUtil.dp2px(context,40);
			if (logoUrl != null) {
				// Loads through the application context, so the request follows the application's
				// lifetime; source data is cached on disk and the default logo stands in while
				// loading or on error.
				Glide.with(AppApplication.getApp().getApplicationContext())
						.load(ImageProcessHelper.getResizedWidthImgUrl(logoUrl,picWidth))
						.centerCrop()
						.placeholder(R.drawable.channel_logo_default_no_frame)
						.error(R.drawable.channel_logo_default_no_frame)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.crossFade()
						.into(hodler.channel_icon);
			} else {
				// Clearing cancels any request still pending on a recycled view, so an earlier
				// row's logo cannot land after the default is set.
				Glide.clear(hodler.channel_icon);
				hodler.channel_icon.setImageResource(R.drawable.channel_logo_default_no_frame);
			}

			hodler.channel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击频道item
					GotoActivityHelper.clickChannel(MySubscripeAdpter.this.context, bean);
				}
			});
			hodler.has_subscripe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					//点击频道订阅取消
					if(mListener != null){
						// Status 2 goes with the channel's id, name, icon URL and summary;
						// position is the one this row was bound to.
						mListener.subsribe(position, bean.getId(), bean.getName(), bean.getHostUserIcon(), bean.getSummary(), 2);
					}
				}
			});
		}
			
		return convertView;
	}

/**
 * Child views cached per row view so getView skips findViewById on reuse.
 */
public final class ViewHodler{
		
		View channel;
		RoundCornerImageView channel_icon;
		TextView channl_name;
		TextView channl_scripe;
		TextView has_subscripe;
	}

	public interface SubscribeListener{
		/**
		 * Receives the row position, channel fields and a status code; this adapter only sends 2.
		 */
		void subsribe(int position,String channelId,String name,String urlcover,String des,int status);

		void onItemClick(int position,ChannelBean bean);
	}

	public void setSubscibrListener(SubscribeListener listener){
		this.mListener = listener;
	}
}
