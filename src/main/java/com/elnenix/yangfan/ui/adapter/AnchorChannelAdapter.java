/*
 * Backs a list of anchor channels taken from a LiveChannelListRespBean's rows and highlights the
 * row at the selected index. refreshData swaps the data and the selection, then redraws; getView
 * recycles row views through a tagged holder. Taps on a row's text report its position to the
 * registered listener.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.anchor.LiveChannelBean;
import com.elnenix.yangfan.http.bean.anchor.LiveChannelListRespBean;

public class AnchorChannelAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private LiveChannelListRespBean mBean;
	
	/**
	 * Index of the highlighted row; refreshData sets it and getView compares it with each
	 * position.
	 */
	private int mSelectItem = 0;
	/**
	 * The drawables are loaded once in the constructor and shared by every row.
	 */
	private Drawable leftIcon_press;
	private Drawable leftIcon_normal = null;
	private Drawable rightIcon = null;
	@SuppressWarnings("deprecation")
	public AnchorChannelAdapter(Context context){
		mContext = context;
		// mBean starts as a new, unfilled bean so getCount has an object to read before
		// refreshData runs.
		mBean = new LiveChannelListRespBean();
		leftIcon_press = mContext.getResources().getDrawable(R.drawable.icon_channel_default_press);
		leftIcon_normal = mContext.getResources().getDrawable(R.drawable.icon_channel_default_normal);
		rightIcon = mContext.getResources().getDrawable(R.drawable.icon_selected);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public interface IOnChannelSelectListener{
		public void onChannelItemClick(int index);
	}
	private IOnChannelSelectListener mListener;
	public void setListener(IOnChannelSelectListener onItemSelectListener){
		mListener = onItemSelectListener;
	}
	
	public void refreshData(LiveChannelListRespBean objects, int selIndex){
		mBean = objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mBean.getRows().size();
	}

	@Override
	public Object getItem(int pos) {
		return mBean.getRows().get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = (View) mInflater.inflate(R.layout.item_channel_layout,
					null);
			viewHolder = new ViewHolder();
			viewHolder.rl_channel = (RelativeLayout) convertView.findViewById(R.id.rl_channel);
			viewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.tv_item);
			// Padding in pixels between the text and its icons.
			viewHolder.mTextView.setCompoundDrawablePadding(5);
			
			// The listener is attached once, when the row is inflated. It reads the position from
			// the text view's tag, which getView resets on every bind, so a recycled row reports
			// its current position.
			viewHolder.mTextView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int indx = (Integer)v.getTag();
					if(mListener != null){
						mListener.onChannelItemClick(indx);
					}
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		LiveChannelBean entity = (LiveChannelBean) mBean.getRows().get(pos);
		if(entity != null){
			// A flag value of 2 marks the default anchor, which shows the left icon.
			boolean isdefaultAnchor = entity.getDefaultAnchorFlag() == 2 ? true : false;
			viewHolder.mTextView.setText(entity.getName());
			// The selected row gets the selected background state, the pressed text colour, the
			// pressed left icon if it is the default anchor, and the right check icon. Other rows
			// get white text and only the normal left icon if they are the default anchor.
			if(pos == mSelectItem){
				viewHolder.rl_channel.setSelected(true);
				viewHolder.mTextView.setTextColor(mContext.getResources()
						.getColor(R.color.topbar_cancle_press));
				viewHolder.mTextView.setCompoundDrawablesWithIntrinsicBounds(
						isdefaultAnchor ? leftIcon_press : null, null, rightIcon, null);
			}else{
				viewHolder.rl_channel.setSelected(false);
				viewHolder.mTextView.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				viewHolder.mTextView.setCompoundDrawablesWithIntrinsicBounds(
						isdefaultAnchor ? leftIcon_normal : null, null, null, null);
				
			}
		}
		viewHolder.mTextView.setTag(pos);
		return convertView;
	}

	public static class ViewHolder {
		public TextView mTextView;
		public RelativeLayout rl_channel;
	}

}
