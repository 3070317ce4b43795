/*
 * Shows ContributionBean items in a RecyclerView, one row each. Each row switches between an
 * upload-in-progress layout (progress ring, speed, transferred size) and a finished layout (file
 * size and publish state). setData replaces the whole list and redraws it, while updateViewByKey
 * redraws only the row whose record key matches, so upload progress can refresh a single row.
 * Selection mode depends on isShowCheck and on the keys of selectMap, both read only while a row
 * is bound. Clicks on the progress ring, play button and row are passed to one
 * OnMyWorkItemListener along with the position captured at bind time.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.RoundProgressBar;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ContributionBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class MyWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * May be null; every click handler checks it before calling, so clicks are ignored until
     * setOnMyWorkItemListener is called.
     */
    private OnMyWorkItemListener myWorkItemListener;

    private List<ContributionBean> programBeanList = null;
    /**
     * Upload status codes compared with ContributionBean.getStatus(); the same raw status is also
     * passed to RoundProgressBar.setState, so these values must match what the progress ring
     * expects.
     */
    private final int UPLOAD_PAUSE = 0;
    private final int UPLOAD_UPLOADING = 1;
    private final int UPLOAD_FINISHI = 2;
    private final int UPLOAD_ERROR = 3;
    private boolean isShowCheck=false;
    private Context mContext;
    /**
     * Icon width in pixels (40dp converted in the constructor), passed to the image resize helper
     * when a stills URL is loaded.
     */
    private int picwidth;
    private final String TIME_FORMAT = "%s-%s-%s %s:%s";
    private final String CHANNELNAME_FORMAT = "投稿给\"%s\"";

    /**
     * Only the keys matter here: a row shows the "on" select icon when its bean id is a key. The
     * map is public and can be swapped with setSelectMap, but changing it does not redraw rows; it
     * is read on the next bind.
     */
    public Map<String,Object> selectMap=new HashMap<>();
    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list show up on
     * the next bind. A null list makes getItemCount return 0.
     */
    public void setData(List<ContributionBean> _programBeanList){
        this.programBeanList = _programBeanList;
        if(_programBeanList!=null){
            KLog.d("beanlist: "+_programBeanList.size());
        }
        notifyDataSetChanged();
    }

    public void setOnMyWorkItemListener(OnMyWorkItemListener listener){
        this.myWorkItemListener = listener;
    }

    /**
     * Returns null when there is no list or the index is at or past its end, so callers can look
     * up a listener index without a range check.
     */
    public ContributionBean getMyWorkBean(int index){
        return  programBeanList!=null&&programBeanList.size()>index?programBeanList.get(index):null;
    }

    /**
     * Linear scan that refreshes only the first row whose record key matches. key must not be null
     * because equals is called on it, and an unknown key does nothing.
     */
    public void updateViewByKey(String key){
        if(programBeanList!=null){
            for(int i=0;i<programBeanList.size();i++){
                if(key.equals(programBeanList.get(i).getRecordkey())){
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Bytes per megabyte, used to turn byte counts into the "M" figures shown on a row.
     */
    private double CONSTANS_1M = 1024*1024;
    /**
     * Returns a frame chosen by MediaMetadataRetriever, or null when the path cannot be opened or
     * decoded. The retriever is released in finally whether or not reading succeeded.
     */
    private Bitmap getVideoThumbnail(String filePath) {
        KLog.d("filePath: "+filePath);
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        KLog.d("end");
        return bitmap;
    }

    private String getUploadSize(int progress,long size){

        // The transferred bytes are computed in long arithmetic before the division, so the
        // partial byte count is truncated. For example, size 10485760 at progress 50 gives 5242880
        // bytes, which is 5.0, and the method returns "5M/10M".
        double offset  = (double)((size*progress/100)/CONSTANS_1M);
        DecimalFormat df = new DecimalFormat("#.#");
        String currentSize = df.format(offset);
        String totolSize = df.format(size/CONSTANS_1M);
        KLog.d(String.format("%sM/%sM",currentSize,totolSize));
        return String.format("%sM/%sM",currentSize,totolSize);
    }

    private String getUploadIndexInfo(int index,int size){
        // Converts a zero-based index to one-based for display: index 0 of 3 gives " (1/3)".
        return String.format(" (%s/%s)",(index+1),size);
    }


    private String getFormatTime(String time){
        // Splits the first twelve characters into groups of 4, 2, 2, 2 and 2, joined as "a-b-c
        // d:e", and drops anything after them. Null or shorter strings are returned unchanged.
        return (time!=null&&time.length()>=12)? String.format(TIME_FORMAT,time.substring(0,4),time.substring(4,6),time.substring(6,8),time.substring(8,10),time.substring(10,12)):time;
    }

    public MyWorkAdapter (Context context) {
        mContext = context;
        picwidth = CommonUtil.dp2px(context,40);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(parent, R.layout.item_mywork);
        return new SubsribeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getSubscribePosition returns the position unchanged, so adapter positions and list
        // indexes are the same.
        final int  mPosition = getSubscribePosition(position);
        onBindSubscripView((SubsribeHolder)holder,mPosition);
    }

    @Override
    public int getItemCount() {
        return (this.programBeanList != null) ? this.programBeanList.size(): 0;
    }

    private void onBindSubscripView(SubsribeHolder holder,final int position){
        final ContributionBean bean = programBeanList.get(position);

        // Visibility is set on every bind in both branches because holders are recycled and could
        // otherwise keep another row's state.
        if(isShowCheck){
            holder.imgSelect.setVisibility(View.VISIBLE);
        }else{
            holder.imgSelect.setVisibility(View.GONE);
        }

        if(selectMap.containsKey(bean.getId())){
            holder.imgSelect.setImageResource(R.drawable.ic_select_on);
        }else{
            holder.imgSelect.setImageResource(R.drawable.ic_select_off);
        }

        if(bean!=null){
            holder.tvDescr.setText(bean.getName());
            holder.tvChannelInfo.setText(String.format(CHANNELNAME_FORMAT,bean.getChannelName()));
            holder.tvTime.setText(getFormatTime(bean.getContributeTime()));
            try {
                // Length is in seconds as a string. A value that fails to parse is logged and
                // clears the play-time text.
                int vlength = Integer.valueOf(bean.getvLength());
                // Seconds are converted to milliseconds for GetFormatTime; a value of 125 shows as
                // "02:05".
                holder.tvPlayTime.setText(MyWorkAdapter.GetFormatTime(vlength * 1000));
            }catch(Exception e){
                KLog.d("vLength error: "+e.getMessage());
                holder.tvPlayTime.setText("");
            }
            // The upload layout is used only when the item is not finished and has a record key.
            // Finished items, and items with no record key in any status, get the completed
            // layout.
            if(bean.getStatus()!= UPLOAD_FINISHI&&!TextUtils.isEmpty(bean.getRecordkey())){
                //上传状态
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.tvUploadState.setVisibility(View.GONE);
                holder.tvVsize.setVisibility(View.GONE);
                holder.tvSpeed.setVisibility(View.VISIBLE);
                holder.tvSize.setVisibility(View.VISIBLE);

                holder.progressBar.setProgress( bean.getProgress());
                holder.progressBar.setState(bean.getStatus());
                // The failure description is shown as a toast each time this row is bound while it
                // is in the error state, not only once.
                if(bean.getStatus() == UPLOAD_ERROR){
                    holder.tvSpeed.setText("");
                    holder.tvSize.setText("上传失败");
                    if(!TextUtils.isEmpty(bean.getDesp())) {
                        Toast.makeText(mContext, bean.getDesp(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    holder.tvSpeed.setText(bean.getSpeed());
                    // Subtypes "1" and "2" show only the transferred size. Subtype "3" adds which
                    // file of the batch is uploading, for example "5M/10M (1/3)".
                    switch (bean.getvSubType()) {
                        case "1":
                        case "2":
                            holder.tvSize.setText(getUploadSize(bean.getProgress(), bean.getSize()));
                            break;
                        case "3":
                            holder.tvSize.setText(getUploadSize(bean.getProgress(), bean.getSize()) + getUploadIndexInfo(bean.getUploadIndex(), bean.getUploadsize()));
                            break;
                    }
                }

            }else{
                //已完成
                holder.progressBar.setVisibility(View.GONE);
                holder.tvUploadState.setVisibility(View.VISIBLE);
                holder.tvSpeed.setVisibility(View.GONE);
                holder.tvSize.setVisibility(View.GONE);
                holder.tvVsize.setVisibility(View.VISIBLE);
                // vSize is preferred; a zero vSize falls back to the upload size.
                if(bean.getvSize() != 0){
                    holder.tvVsize.setText(StringHelper.getFileSize(bean.getvSize(), "#.#"));
                }else{
                    holder.tvVsize.setText(StringHelper.getFileSize(bean.getSize(), "#.#"));
                }
                // Publish state 2 shows the unpublished label, and every other value shows the
                // published one.
                if (bean.getPublishState()==2){
                    holder.tvUploadState.setText("未发布");
                }else{
                    holder.tvUploadState.setText("已发布");
                }
            }

            // Icon source priority: a non-empty stills URL (resized to picwidth) wins. Otherwise,
            // for items with a record key, the local file path is loaded for subtypes "1" and "3",
            // and subtype "2" loads nothing here.
            if(!TextUtils.isEmpty(bean.getStills())){
                KLog.d("loadLocalBmp step-----3");
                holder.tvIcon.setTag(R.id.mywork_icon,bean.getStills());
                holder.tvIcon.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(bean.getStills(),picwidth));
            }else
            if(!TextUtils.isEmpty(bean.getRecordkey())){
                switch (bean.getvSubType()) {
                    case "1":
                        showLocalVedioThumbnail(holder.tvIcon,bean.getFilepath());
                        break;
                    case "3":
                        showLocalImageView(holder.tvIcon,bean.getFilepath());
                        break;
                    case "2":
                        break;
                }
            }
        }

        // The position captured here is the one from this bind, and it is what the listener
        // receives until the row is bound again.
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myWorkItemListener!=null){
                    myWorkItemListener.onUploadClick(position);
                }
            }
        });
        switch (bean.getvSubType()) {
            case "1":
                holder.tvPlayBtn.setImageResource(R.drawable.contribt_vedio_icon_selector);
                holder.multiView.setVisibility(View.GONE);
                holder.tvPlayTime.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.tvPlayBtn.setImageResource(R.drawable.contribt_audio_icon_selector);
                // Subtype "2" always ends with this fixed drawable set on the icon, after any
                // stills load started above.
                holder.tvIcon.setImageResource(R.drawable.contri_audio_bg);
                holder.multiView.setVisibility(View.GONE);
                holder.tvPlayTime.setVisibility(View.VISIBLE);
                break;
            case "3":
                holder.tvPlayTime.setVisibility(View.GONE);
                holder.tvPlayBtn.setImageDrawable(null);
                // The multi-image badge and count appear only for batches of more than one image.
                if(bean.getUploadsize()>1){
                    holder.multiView.setVisibility(View.VISIBLE);
                    holder.multiTv.setText(bean.getUploadsize()+"张图片");
                }else{
                    holder.multiView.setVisibility(View.GONE);
                }
                break;
        }
        holder.tvPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myWorkItemListener!=null){
                    myWorkItemListener.onPlayClick(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(myWorkItemListener!=null){
                    myWorkItemListener.onItemClick(view,position);
                }
            }
        });
        KLog.d("end");
    }

    private void showLocalVedioThumbnail(GlideImageView view,String url){
        view.loadImageUrl(url);
    }

    private void showLocalImageView(GlideImageView view,String url){
        view.loadImageUrl(url);
    }


    private View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    private int getSubscribePosition(int position) {
        return position;
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not search the
     * layout again.
     */
    private class SubsribeHolder extends RecyclerView.ViewHolder {
        GlideImageView tvIcon;
        TextView tvDescr;
        TextView tvSpeed;
        TextView tvSize;
        TextView tvChannelInfo;
        TextView tvTime;
        ImageView tvPlayBtn;
        RoundProgressBar progressBar;
        TextView tvUploadState;
        TextView tvPlayTime;
        TextView tvVsize;
        ImageView  imgSelect;
        View multiView;
        TextView multiTv;

        public SubsribeHolder(View itemView) {
            super(itemView);
            tvIcon = (GlideImageView)itemView.findViewById(R.id.mywork_icon);
            tvDescr = (TextView)itemView.findViewById(R.id.mywork_title);
            tvSpeed = (TextView)itemView.findViewById(R.id.mywork_uploadspeed);
            progressBar = (RoundProgressBar)itemView.findViewById(R.id.mywork_progress);
            tvSize = (TextView)itemView.findViewById(R.id.mywork_size);
            tvChannelInfo = (TextView)itemView.findViewById(R.id.mywork_channelinfo);
            tvTime = (TextView)itemView.findViewById(R.id.mywork_time);
            tvPlayBtn = (ImageView)itemView.findViewById(R.id.mywork_play_btn);
            tvUploadState = (TextView)itemView.findViewById(R.id.mywork_uploadstate);
            imgSelect=(ImageView)itemView.findViewById(R.id.contribt_img_select);
            tvPlayTime = (TextView) itemView.findViewById(R.id.mywork_totaltime);
            tvVsize = (TextView) itemView.findViewById(R.id.mywork_vsize);
            multiView = itemView.findViewById(R.id.mywork_multilayout);
            multiTv = (TextView) itemView.findViewById(R.id.mywork_multitv);
        }
    }

    /**
     * Every index passed here is a position in the list given to setData, which can be turned into
     * a bean with getMyWorkBean.
     */
    public interface OnMyWorkItemListener{
        void onUploadClick(int index);
        void onItemClick(View view,int index);
        void onPlayClick(int index);
    }

    /**
     * Does not redraw anything; the change shows on the next bind, for example after setData or a
     * notify call.
     */
    public void setShowCheck(boolean showCheck){
            this.isShowCheck=showCheck;
    }
    public void setSelectMap(Map<String,Object> selectMap){
        this.selectMap=selectMap;
    }

    /**
     * Formats a millisecond count as minutes and seconds in UTC so the device time zone adds no
     * offset. Only minutes within the hour are shown, so 3725 seconds also gives "02:05".
     */
    private static String GetFormatTime(int time) {
        String s = "mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(s, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(time);
    }
}
