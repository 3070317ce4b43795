/*
 * A ListView adapter for a row of CatEyeBean items, each showing a cover image, an optional
 * location, a name and an optional description. One position, selectindex, is drawn as selected
 * with a live icon and highlighted text. catEyeSwitch moves that highlight and rebinds all rows.
 * getView reuses or inflates a row through initView, then fills it through upDataView, which also
 * forwards taps to the callback when one is set.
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

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.CatEyeBean;
import com.elnenix.yangfan.helper.ImageProcessHelper;

import java.util.List;

public class CatEyeAdapter extends BaseAdapter {

    private List<CatEyeBean> mCateEyes = null;
    /**
     * Starts at 0, so the first item is highlighted by default. The value is not checked against
     * the list size, and an index past the end highlights no row.
     */
    private int selectindex = 0;
    private Context mContext;
    private onCatEyeCallback mCallback;
    public CatEyeAdapter(Context context){
        mContext = context;
    }

    public void setData(List<CatEyeBean> data){
        mCateEyes = data;
        notifyDataSetChanged();
    }

    public void setCallback(onCatEyeCallback callback){
        this.mCallback = callback;
    }

    /**
     * 猫眼切换
     * */
    public void catEyeSwitch(final int postion){
        KLog.d(postion);
        this.selectindex = postion;
        notifyDataSetChanged();
    }

    public int getSelectindex(){
        return this.selectindex;
    }

    @Override
    public int getCount() {
        return mCateEyes == null ? 0:mCateEyes.size();
    }

    @Override
    public Object getItem(int position) {
        // Requires setData to have been called with a non-null list.
        return mCateEyes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View _view = initView(view);
        // The cast is valid because initView tags every inflated row with a ViewHolder.
        upDataView(mCateEyes.get(position), (ViewHolder)_view.getTag(), position);
        return _view;
    }
    /**猫眼初始化*/
    private View initView(View view){
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_cateye,null);
            ViewHolder mHolder = new ViewHolder(view);
            view.setTag(mHolder);
        }
        return view;
    }
    /**猫眼刷新*/
    private void upDataView(final CatEyeBean info, final ViewHolder holder, final int position){
        // Requests the cover resized to the pixel width of 100dp.
        int width = holder.ivProgramCover.getContext().getResources().getDimensionPixelSize(R.dimen.length_100dp);
        holder.ivProgramCover.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(info.getProgramcover(),width));
        // The listener is replaced on each bind, so a recycled row reports this bind's position
        // and bean. Taps are dropped while no callback is set.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d(position);
                if (mCallback !=null){
                    mCallback.onCatEyeClick(position,info);
                }
            }
        });
        //位置名称
        if(TextUtils.isEmpty(info.getLocationname())){
            // The location icon and name are hidden or shown together, based only on whether the
            // location name is empty.
            holder.ivLocation.setVisibility(View.GONE);
            holder.tvLocationName.setVisibility(View.GONE);
        }else{
            holder.ivLocation.setVisibility(View.VISIBLE);
            holder.tvLocationName.setVisibility(View.VISIBLE);
            holder.tvLocationName.setText(info.getLocationname());
        }
        //子选中
        if(position == selectindex){
            // Selection is expressed through the views' selected state, the live icon's visibility
            // and a swapped location icon background. The else branch resets each of these so
            // recycled rows do not keep a highlight.
            holder.tvProgramName.setSelected(true);
            holder.tvLocationName.setSelected(true);
            holder.liveiconTv.setVisibility(View.VISIBLE);
            holder.ivLocation.setBackgroundResource(R.drawable.live_location_choosen);
        }else{
            holder.liveiconTv.setVisibility(View.GONE);
            holder.tvLocationName.setSelected(false);
            holder.tvProgramName.setSelected(false);
            holder.ivLocation.setBackgroundResource(R.drawable.live_location_normal);
        }
        holder.tvProgramName.setText(info.getProgramname());
        // An empty description hides the view instead of leaving a blank line.
        if(TextUtils.isEmpty(info.getProgramdsc())){
            holder.tvProgramDsc.setVisibility(View.GONE);
        }else{
            holder.tvProgramDsc.setVisibility(View.VISIBLE);
            holder.tvProgramDsc.setText(info.getProgramdsc());
        }
    }

    private final static class ViewHolder{
        View clickView;
        TextView tvProgramName;
        TextView tvProgramDsc;
        TextView tvLocationName;
        GlideImageView ivProgramCover;
        TextView liveiconTv;
        ImageView ivLocation;

        /**
         * The whole item view is the click target.
         */
        ViewHolder(View item){
            this.clickView = item;
            ivProgramCover = (GlideImageView)item.findViewById(R.id.iv_programCover);
            tvProgramName = ((TextView)item.findViewById(R.id.tv_programname));
            tvProgramDsc = ((TextView)item.findViewById(R.id.tv_programdsc));
            tvLocationName = ((TextView)item.findViewById(R.id.tv_locationname));
            liveiconTv = (TextView)item.findViewById(R.id.eyecat_liveicontv);
            ivLocation = (ImageView)item.findViewById(R.id.cateye_postion_icon);
        }
    }

    public interface onCatEyeCallback{
        void onCatEyeClick(int postion, CatEyeBean info);
    }
}
