/*
 * Binds a user's list of scoop submissions into a RecyclerView, choosing one of four row layouts
 * from the subtype of each item's first attachment. getItemViewType picks the style,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder dispatches by holder class
 * to a per-style bind method. Every per-style bind first calls onBindScoopStateViewHolder, which
 * fills the shared status strip (publish state or upload progress, date, delete and retry buttons)
 * from the same bean. The adapter keeps the list given to setData and reads it at bind time, so
 * rows change only after setData or updateViewByKey is called.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;
import com.elnenix.yangfan.upload.common.UploadConstans;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyScoopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Callbacks for row actions; the positions passed are the ones captured when the row was last
     * bound.
     */
    public interface OnMyScoopItemListener{
        void onItemClick(View view, int position);
        void onUploadClick(int position);
        void onDelClick(int position);
    }

    /**
     * View-type codes returned by getItemViewType; 0 is not among them and is left for the empty
     * fallback holder.
     */
    public static final int STYLE_NOATTACH = 1;
    public static final int STYLE_MULTIIMAGE = 2;
    public static final int STYLE_AUDIO = 3;
    public static final int STYLE_VIDEO = 4;

    /**
     * Static cache shared by all instances: filled from the first Context passed to getDeviceSize
     * and reused afterwards, so later calls ignore their Context.
     */
    private static Point deviceSize = null;
    private double CONSTANS_1M = 1048576.0;
    private int picwidth;

    /**
     * May stay null; every click handler checks it before calling.
     */
    private OnMyScoopItemListener myScoopItemListener;
    private Context mContext;
    private List<ScoopBean> programBeanList = null;

    public MyScoopAdapter(Context context){
        this.mContext = context;
        picwidth = CommonUtil.dp2px(context,40);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so edits to its beans show on the next
     * bind; null is allowed and makes getItemCount return 0. Redraws every row.
     */
    public void setData(List<ScoopBean> _programBeanList) {
        programBeanList = _programBeanList;
        if (_programBeanList != null) {
            KLog.d("beanlist: " + _programBeanList.size());
        }
        notifyDataSetChanged();
    }

    public void setOnMyWorkItemListener(OnMyScoopItemListener listener){
        myScoopItemListener = listener;
    }

    /**
     * Returns null when the list is null or position is at or past its end; a negative position
     * goes to List.get and throws.
     */
    public ScoopBean getMyWorkBean(int position) {
        if (programBeanList != null && programBeanList.size() > position) {
            return programBeanList.get(position);
        }
        return null;
    }
    /**
     * Redraws only the first row whose bean has this record key; recordkey must be non-null
     * because equals is called on it, and beans with a null key never match.
     */
    public void updateViewByKey(String recordkey){
        if (programBeanList != null) {
            int len = programBeanList.size();
            for (int i = 0; i < len; i++) {
                if (recordkey.equals(programBeanList.get(i).getRecordkey())) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * index is zero-based, so index 1 of size 5 gives " (2/5)".
     */
    private String getUploadIndexInfo(int index,int size){
        return String.format(" (%s/%s)",(index + 1),size);
    }

    private String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.#");
        String currentSize = df.format(size / CONSTANS_1M);
        return currentSize + "M";
    }

    private String getFormatTime(String time) {
        if(time != null && time.length() >= 12){
            String year = time.substring(0,4);
            String month = time.substring(4,6);
            String day = time.substring(6,8);
            String hour = time.substring(8,10);
            String min = time.substring(10,12);
            return String.format(TIME_FORMAT,year,month,day,hour,min);
        }
        return time;
    }

    private final String TIME_FORMAT = "%s-%s-%s %s:%s";

    /**
     * viewType comes from getItemViewType; any code outside the four styles, including the 0
     * produced for unknown subtypes, gets an EmptyViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case STYLE_NOATTACH:
                holder = new NOAttachViewHolder(parent);
                break;
            case STYLE_VIDEO:
                holder = new VideoViewHolder(parent);
                break;
            case STYLE_AUDIO:
                holder = new AudioViewHolder(parent);
                break;
            case STYLE_MULTIIMAGE:
                holder = new ImageViewHolder(parent);
                break;
            default:
                KLog.i("unknown viewType:"+viewType);
                holder = new EmptyViewHolder((ViewGroup) parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chosen by holder class, not view type; an EmptyViewHolder matches no branch and is left
        // unbound.
        if(holder instanceof NOAttachViewHolder){
            onBindNoAttachViewhold((NOAttachViewHolder) holder,position);
        }else if(holder instanceof VideoViewHolder){
            onBindVideoViewhold((VideoViewHolder) holder,position);
        }else if(holder instanceof AudioViewHolder){
            onBindAudioViewhold((AudioViewHolder) holder,position);
        }else if(holder instanceof ImageViewHolder){
            onBindImageViewhold((ImageViewHolder) holder,position);
        }
    }

    @Override
    public int getItemCount() {
        return programBeanList != null?programBeanList.size():0;
    }

    /**
     * Mapping: no attachments gives the no-attach layout; SCOOP_MULTIIMAGE_SUBTYPE gives
     * multi-image, SCOOP_AUDIO_SUBTYPE audio and SCOOP_VEDIO_SUBTYPE video. Any other subtype ends
     * as 0, which onCreateViewHolder turns into the empty layout. A null subtype throws, because
     * switching on a null String does.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = STYLE_NOATTACH;
        // The list is read without a null check; RecyclerView only asks for positions below
        // getItemCount, which is 0 while the list is null.
        List<ScoopActtachBean> attachlist = programBeanList.get(position).getAttachList();
        if(attachlist != null && attachlist.size() > 0){
            // Only the first attachment decides the layout, whatever the subtypes of later
            // attachments.
            String subType = attachlist.get(0).getvSubType();
            switch (subType){
                case UploadConstans.SCOOP_MULTIIMAGE_SUBTYPE:
                    viewType = 0;
                    break;
                case UploadConstans.SCOOP_AUDIO_SUBTYPE:
                    viewType = 1;
                    break;
                case UploadConstans.SCOOP_VEDIO_SUBTYPE:
                    viewType = 2;
                    break;
                default:
                    viewType = -1;
                    break;
            }
            switch (viewType){
                case 0:
                    viewType= STYLE_MULTIIMAGE;
                    break;
                case 1:
                    viewType = STYLE_AUDIO;
                    break;
                case 2:
                    viewType = STYLE_VIDEO;
                    break;
                default:
                    viewType=0;
                    break;
            }
        }
        return viewType;
    }

    /**
     * An item counts as finished when its status is 2 or it has no record key; finished rows show
     * publish state and can open the detail page, all others show upload progress.
     */
    private boolean isUploadStatus(ScoopBean bean) {
        return bean.getStatus() == 2 || TextUtils.isEmpty(bean.getRecordkey());
    }

    /**
     * Also shows a long toast when the item is removed, so the click handlers test it after
     * isUploadStatus in && and the toast appears only for finished items.
     */
    private boolean isNotRemoved(ScoopBean bean) {
        if (bean.getIsRemoved() == 1) {
            KLog.d("isremove == 1");
            Toast.makeText(mContext, "这条报料看不到了(＞﹏＜)", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Base holder for the status strip shared by all four row layouts; the bind code expects each
     * layout to contain these ids.
     */
    class ScoopStateViewHolder extends RecyclerView.ViewHolder{
        protected TextView stateTv;
        protected TextView timeTv;
        protected ImageView delIv;
        protected ProgressBar uploadProgressBar;
        protected ImageView divIv;
        protected ImageView errorIv;
        protected View publishlayout;
        protected View div;
        public ScoopStateViewHolder(View itemView) {
            super(itemView);
            this.stateTv = itemView.findViewById(R.id.myscoop_publishstate);
            this.timeTv = itemView.findViewById(R.id.myscoop_createdate);
            this.delIv = itemView.findViewById(R.id.myscoop_del);
            this.uploadProgressBar = itemView.findViewById(R.id.myscoop_upload_progress);
            this.divIv = itemView.findViewById(R.id.myscoop_div);
            this.errorIv = itemView.findViewById(R.id.myscoop_uploaderror);
            this.publishlayout = itemView.findViewById(R.id.myscoop_publishlayout);
            this.div = itemView.findViewById(R.id.myscoop_div);
        }
    }

    /**
     * position is captured by the delete and status-strip listeners, so each click reports the
     * position the row had when it was last bound.
     */
    private void onBindScoopStateViewHolder(final ScoopStateViewHolder holder,final int position) {
        final ScoopBean bean = programBeanList.get(position);
        // Finished branch: resets the views the uploading branch changes (error icon, progress
        // bar, text colour, divider), because a recycled holder may come from either state.
        if (isUploadStatus(bean)) {
            holder.publishlayout.setVisibility(View.VISIBLE);
            holder.errorIv.setVisibility(View.GONE);
            holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.myscoop_publishstate));
            holder.uploadProgressBar.setVisibility(View.GONE);
            holder.divIv.setVisibility(View.VISIBLE);
            // Removed items hide the whole strip; publish states 1 to 4 each set a fixed label and
            // any other value sets no text.
            if(bean.getIsRemoved() == 1){
                holder.publishlayout.setVisibility(View.GONE);
            }else{
                switch(bean.getPublishState()){
                    case 1:
                        holder.stateTv.setText("已发布");
                        break;
                    case 2:
                        holder.stateTv.setText("未发布");
                        break;
                    case 3:
                        holder.stateTv.setText("已下线");
                        break;
                    case 4:
                        holder.stateTv.setText("未审核");
                        break;
                }
            }
        } else {
            // Uploading branch: the bar shows bean.getProgress() and the divider is hidden.
            holder.publishlayout.setVisibility(View.VISIBLE);
            holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.myscoop_upload));
            holder.uploadProgressBar.setProgress(bean.getProgress());
            holder.uploadProgressBar.setVisibility(View.VISIBLE);
            holder.divIv.setVisibility(View.GONE);
            // Status 3 or 0 shows as a failed upload; the bean's description, when present, is
            // toasted on every bind of this row, including when it scrolls back into view.
            if (bean.getStatus() == 3 || bean.getStatus() == 0) {
                holder.errorIv.setVisibility(View.VISIBLE);
                holder.stateTv.setText("上传失败");
                if(!TextUtils.isEmpty(bean.getDesp())) {
                    Toast.makeText(mContext, bean.getDesp(), Toast.LENGTH_SHORT).show();
                }
            } else{
                holder.errorIv.setVisibility(View.GONE);
                if(bean.getAttachList() != null && bean.getAttachList().size() > 0) {
                    //多图时附带显示上传索引
                    if(UploadConstans.SCOOP_MULTIIMAGE_SUBTYPE.equals(bean.getAttachList().get(0).getvSubType())){
                        // Multi-image uploads append the zero-based uploadIndex as a one-based
                        // counter over uploadsize, e.g. index 0 of 3 adds " (1/3)".
                        holder.stateTv.setText(StringHelper.getUploadSize(bean.getProgress(),bean.getSize())+getUploadIndexInfo(bean.getUploadIndex(),bean.getUploadsize()));
                    }else{
                        holder.stateTv.setText(StringHelper.getUploadSize(bean.getProgress(), bean.getSize()));
                    }

                } else {
                    holder.stateTv.setText(StringHelper.getUploadSize(bean.getProgress(), bean.getSize()));
                }
            }
        }
        holder.timeTv.setText(DateUtil.getComDateTimeStr(bean.getCreateDate()));

        holder.delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myScoopItemListener != null){
                    myScoopItemListener.onDelClick(position);
                }
            }
        });

        // Tapping the status strip calls onUploadClick in every state; the adapter does not filter
        // by status here.
        holder.publishlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myScoopItemListener != null){
                    myScoopItemListener.onUploadClick(position);
                }
            }
        });
    }

    class NOAttachViewHolder extends ScoopStateViewHolder{
        private TextView content;
        public NOAttachViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.myscoop_normal,parent,false));
        }

        public NOAttachViewHolder(View itemView){
            super(itemView);
            this.content = itemView.findViewById(R.id.myscoop_content);
        }
    }

    /**
     * Fills the shared status strip, then shows the text content, hiding the view when the text is
     * empty.
     */
    private void onBindNoAttachViewhold(NOAttachViewHolder holder,final int position){
        onBindScoopStateViewHolder(holder,position);
        final ScoopBean bean = programBeanList.get(position);
        showTextView(bean.getPublishContent(), holder.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page only for finished, not-removed items; tapping an uploading
                // row does nothing here.
                if (isUploadStatus(bean) && isNotRemoved(bean)) {
                    GotoActivityHelper.gotoScoopDetailActivity(mContext, bean.getId());
                }

            }
        });
    }

    class ImageViewHolder extends ScoopStateViewHolder{
        private TextView content;
        private View countLayout;
        private TextView imagecount;
        public View multiimageLayout;
        private GlideImageView iv1,iv2,iv3;
        /**
         * Indexed list of the three thumbnail views so binding can loop over slots 0 to 2.
         */
        private ArrayList<GlideImageView> imList;
        public ImageViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.myscoop_multiimage,parent,false));
        }

        public ImageViewHolder(View itemView){
            super(itemView);
            this.content = itemView.findViewById(R.id.myscoop_content);
            this.countLayout = itemView.findViewById(R.id.myscoop_image_countlayout);
            this.imagecount = itemView.findViewById(R.id.myscoop_image_count);

            this.multiimageLayout = itemView.findViewById(R.id.scoop_multiimage_layout);
            this.iv1 = itemView.findViewById(R.id.scoop_image1);
            this.iv2 = itemView.findViewById(R.id.scoop_image2);
            this.iv3 = itemView.findViewById(R.id.scoop_image3);
            imList = new ArrayList<>();
            imList.add(iv1);
            imList.add(iv2);
            imList.add(iv3);

        }
    }

    private void onBindImageViewhold(ImageViewHolder holder,final int position){
        onBindScoopStateViewHolder(holder,position);
        // Strip width is the screen width less the row's left and right padding and the strip's
        // own padding; height is a third of it so three thumbnails fit, e.g. 1080 less 2×30 and
        // 2×10 gives 1000 px wide and 333 px high.
        int imgWidth = ViewHolderHelper.getDeviceSize(mContext).x - 2 * mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr);
        imgWidth -= 2 * mContext.getResources().getDimensionPixelSize(R.dimen.col_content_scoop_multiimage_padding);
        int imgHeight = imgWidth / 3;

        ViewGroup.LayoutParams lp = holder.multiimageLayout.getLayoutParams();
        lp.height = imgHeight;
        holder.multiimageLayout.setLayoutParams(lp);

        ScoopBean bean = programBeanList.get(position);
        if (bean.getAttachList() != null && bean.getAttachList().size() > 0) {
            // The first three attachments fill the slots; empty slots are INVISIBLE rather than
            // GONE, so they still take up their space in the layout.
            for(int i=0;i<3;i++){
                if(bean.getAttachList().size() > i) {
                    holder.imList.get(i).setVisibility(View.VISIBLE);
                    // Requests each image resized to a third of the cached screen width, e.g. 360
                    // px on a 1080 px screen.
                    holder.imList.get(i).loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(bean.getAttachList().get(i).getPlayUrl(), getDeviceSize(holder.imList.get(i).getContext()).x / 3));
                }else{
                    holder.imList.get(i).setVisibility(View.INVISIBLE);
                }
            }
            // With more than three attachments a badge shows the total count, e.g. 5 for five
            // images, not the number left out.
            if(bean.getAttachList().size() > 3){
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.imagecount.setText(""+bean.getAttachList().size());
            }else {
                holder.countLayout.setVisibility(View.GONE);
            }
        }
        showTextView(bean.getPublishContent(), holder.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploadStatus(bean) && isNotRemoved(bean)) {
                    GotoActivityHelper.gotoScoopDetailActivity(mContext, bean.getId());
                }
            }
        });
    }
    class AudioViewHolder extends ScoopStateViewHolder{
        private TextView content;
        public AudioViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.myscoop_audio,parent,false));
        }

        public AudioViewHolder(View itemView){
            super(itemView);
            this.content = itemView.findViewById(R.id.myscoop_content);
        }
    }
    private void onBindAudioViewhold(AudioViewHolder holder,final int position){
        onBindScoopStateViewHolder(holder,position);
        final ScoopBean bean = programBeanList.get(position);
        showTextView(bean.getPublishContent(), holder.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploadStatus(bean) && isNotRemoved(bean)) {
                    GotoActivityHelper.gotoScoopDetailActivity(mContext, bean.getId());
                }
            }
        });
    }

    class VideoViewHolder extends ScoopStateViewHolder{
        private TextView content;
        private TextView videotime;
        private GlideImageView imageView;
        public VideoViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.myscoop_video,parent,false));
        }

        public VideoViewHolder(View itemView){
            super(itemView);
            this.content = itemView.findViewById(R.id.myscoop_content);
            this.videotime = itemView.findViewById(R.id.scoop_video_time);
            this.imageView = itemView.findViewById(R.id.scoop_video_iv);
        }
    }
    private void onBindVideoViewhold(VideoViewHolder holder,final int position){
        onBindScoopStateViewHolder(holder,position);
        final ScoopBean bean = programBeanList.get(position);
        String videolength = "";
        // The frame spans the padded row width at 16:9, e.g. 1020 px wide gives 1020*9/16 = 573 px
        // high after integer division.
        int imgWidth = ViewHolderHelper.getDeviceSize(mContext).x - 2 * mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr);
        int imgHeight = imgWidth * 9 / 16;
        ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
        lp.height = imgHeight;
        holder.imageView.setLayoutParams(lp);
        if (bean.getAttachList() != null && bean.getAttachList().size() > 0) {
            ScoopActtachBean acttachBean = bean.getAttachList().get(0);
                // Prefers the still image and falls back to the play URL when the still is empty.
                if (!TextUtils.isEmpty(acttachBean.getStills())) {
                    holder.imageView.loadImageUrl(acttachBean.getStills());
                } else {
                    holder.imageView.loadImageUrl(acttachBean.getPlayUrl());
                }
                // vLength is parsed as whole seconds and turned into milliseconds, e.g. "125"
                // gives 125000 ms and "02:05"; a null or non-numeric value is caught and leaves
                // the label empty.
                try {
                    int vlength = Integer.valueOf(acttachBean.getvLength());
                    videolength = GetFormatTime(vlength * 1000);
                } catch (Exception e) {
                    KLog.d("vLength error: " + e.getMessage());
                }
        }
        // Set on every bind, so a recycled row never keeps an earlier item's duration.
        holder.videotime.setText(videolength);
        showTextView(bean.getPublishContent(), holder.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploadStatus(bean) && isNotRemoved(bean)) {
                    GotoActivityHelper.gotoScoopDetailActivity(mContext, bean.getId());
                }
            }
        });
    }

    /**
     * Formats a millisecond count as minutes and seconds; UTC keeps 0 ms at 00:00.
     */
    private static String GetFormatTime(int time) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // duration, not a wall-clock time: avoid the device time zone offset
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String hms = sdf.format(time);
        return hms;
    }

    /**
     * Hides the view for null or empty text so the row collapses; otherwise shows it and sets the
     * text.
     */
    private static void showTextView(String str, TextView tv) {
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    private static Point getDeviceSize(Context context) {
        if (deviceSize == null) {
            deviceSize = CommonUtil.getDeviceSize(context);
        }
        return deviceSize;
    }


}
