/*
 * Shows a user's collected items in a RecyclerView, picking one of several row layouts per item
 * and supporting a multi-select mode. getItemViewType maps each MyCollectionBean to a view type
 * from its type code and, for information and scoop content, from the parsed content.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches by holder class
 * to a bind method. Each bind method sizes the row, reads the content bean, refreshes the
 * selection checkbox from selectMap and routes clicks to clickItem. clickItem either toggles the
 * selection and reports the count, or forwards a plain click to MyItemClickListener, so
 * setmListener must be called before any row is clicked.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.MyCollectionBean;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.viewholder.CollectProgramViewHolder;
import com.elnenix.yangfan.ui.viewholder.CollectScoopAudioViewHolder;
import com.elnenix.yangfan.ui.viewholder.CollectScoopMultiimageViewHolder;
import com.elnenix.yangfan.ui.viewholder.CollectScoopNoAttachViewHolder;
import com.elnenix.yangfan.ui.viewholder.CollectScoopVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.CollectVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types for the three information layouts. getInformationViewType returns them, and
     * onCreateViewHolder switches on them alongside the raw bean type codes and the scoop types
     * from ViewHolderHelper, so each must differ from every other value that can reach that
     * switch.
     */
    private static final int ITEM_VIEW_TYPE_INFO_SINGLE_IMG = 0xC9;
    private static final int ITEM_VIEW_TYPE_INFO_THREE_IMG = 0xCA;
    private static final int ITEM_VIEW_TYPE_INFO_BIG_IMG = 0xCB;

    private Context mContext;
    /**
     * Backing list, held by the reference passed to setData. It is null until then, and
     * getItemCount reports that as zero rows.
     */
    private List<MyCollectionBean> collectBeanList = null;
    /**
     * True while the list is in selection mode; it decides whether checkboxes show and what a row
     * click does.
     */
    private boolean isShowCheck = false;
    /**
     * Selected items keyed by MyCollectionBean id, so a row counts as selected when its id is a
     * key; items that share an id are selected and deselected together.
     */
    private Map<String, MyCollectionBean> selectMap = new HashMap<>();

    /**
     * Width in pixels given to each row's content view: the device width minus the info padding on
     * both sides, set once in the constructor.
     */
    private int itemOriWidth = 0;
    private MyItemClickListener mListener;

    /**
     * Screen size cached across all adapter instances by getDeviceSize; the constructor resets it
     * to null so the next lookup reads it again.
     */
    private static Point deviceSize = null;

    /**
     * Fills the static cache on the first call and returns the same Point afterwards, until a
     * constructor clears it.
     */
    private static Point getDeviceSize(Context context) {
        if (null == deviceSize) {
            deviceSize = CommonUtil.getDeviceSize(context);
        }
        return deviceSize;
    }

    /**
     * Switching mode in either direction empties the selection and redraws every row, so
     * checkboxes appear or disappear and none stay ticked.
     */
    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
        selectMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and redraws all rows; passing null leaves the list with zero
     * rows.
     */
    public void setData(List<MyCollectionBean> list) {
        collectBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on collectBeanList being non-null, which holds because RecyclerView only asks for
        // positions below getItemCount.
        return getInfoItemViewType(collectBeanList.get(position));
    }

    /**
     * Type 2 content is classified by getInformationViewType, type 5 by ViewHolderHelper from the
     * raw content, and any other type code is used directly as the view type. A null bean yields
     * -1, which matches no case in onCreateViewHolder and so gets an ErrorHolder.
     */
    private int getInfoItemViewType(MyCollectionBean bean) {
        if (bean == null) {
            return -1;
        }

        switch (bean.getType()) {
            case 2:
                return getInformationViewType(bean.getContentBean(InformationBean.class));
            case 5:
                return ViewHolderHelper.getScoopBeanItemViewType(bean.getContent());
            default:
                return bean.getType();
        }
    }

    /**
     * itemOriWidth example: a 1080-pixel-wide screen with 30 pixels of padding gives 1080 - 2 × 30
     * = 1020 pixels.
     */
    public MyCollectionAdapter(Context context) {
        mContext = context;
        itemOriWidth = CommonUtil.getDeviceSize(AppApplication.getApp()).x
                - AppApplication.getApp().getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr) * 2;
        deviceSize = null;
    }

    /**
     * The tests run in order, so the three-image check wins. Model 2, or more than one space
     * picture, gives three images even when a big image or banners exist. Otherwise models 7 to
     * 12, a non-empty big image or at least one banner give the big layout, and everything else
     * gets the single-image layout. Example: model 1 with one space picture, an empty big image
     * and no banners returns ITEM_VIEW_TYPE_INFO_SINGLE_IMG. A null list counts as empty.
     */
    private int getInformationViewType(InformationBean infoBean) {
        if (infoBean == null) {
            return -1;
        }

        List<NewsImageBean> coverList = infoBean.getSpacePics();

        List<NewsBannerBean> bannerList = infoBean.getBanners();

        if (infoBean.getModelId() == 2 || (coverList != null && coverList.size() > 1)) {
            return ITEM_VIEW_TYPE_INFO_THREE_IMG;
        } else if (7 == infoBean.getModelId() ||
                10 == infoBean.getModelId() || 11 == infoBean.getModelId() ||
                8 == infoBean.getModelId() || 9 == infoBean.getModelId() ||
                !TextUtils.isEmpty(infoBean.getBigImage()) || 12 == infoBean.getModelId() ||
                (bannerList != null && bannerList.size() > 0)) {
            return ITEM_VIEW_TYPE_INFO_BIG_IMG;
        } else {
            return ITEM_VIEW_TYPE_INFO_SINGLE_IMG;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each view type maps to one layout and one holder class; cases 1, 3 and 4 are raw bean
        // type codes passed through by getInfoItemViewType. Any unmatched type, including -1,
        // falls through to ErrorHolder.
        switch (viewType) {
            case 3:
                holder = new CollectVideoViewHolder(inflate(parent, R.layout.collect_content_video));
                break;
            case 1:
                holder = new CollectProgramViewHolder(inflate(parent, R.layout.collect_content_program));
                break;
            case 4:
                holder = new SubjectViewHolder(inflate(parent, R.layout.my_collection_subject_item));
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_NOATTACH:
                holder = new CollectScoopNoAttachViewHolder(inflate(parent, R.layout.collect_content_scoop_noattach));
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_MULTIIMAGE:
                holder = new CollectScoopMultiimageViewHolder(inflate(parent, R.layout.collect_content_scoop_multiimage));
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_AUDIO:
                holder = new CollectScoopAudioViewHolder(inflate(parent, R.layout.collect_content_scoop_audio));
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_VIDEO:
                holder = new CollectScoopVideoViewHolder(inflate(parent, R.layout.collect_content_scoop_video));
                break;
            case ITEM_VIEW_TYPE_INFO_BIG_IMG:
                holder = new InfoBigImgViewHolder(inflate(parent, R.layout.collection_info_item_big_img));
                break;
            case ITEM_VIEW_TYPE_INFO_SINGLE_IMG:
                holder = new InfoSingleImgViewHolder(inflate(parent, R.layout.collection_info_item_single_img));
                break;
            case ITEM_VIEW_TYPE_INFO_THREE_IMG:
                holder = new InfoThreeImgViewHolder(inflate(parent, R.layout.collection_info_item_three_img));
                break;
            default:
                holder = new ErrorHolder(inflate(parent, R.layout.item_collect_error));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type, and ErrorHolder matches no branch,
        // so it is left unbound. The no-attachment scoop branch passes the adapter's context,
        // while the other scoop branches pass the application object.
        if (holder instanceof CollectProgramViewHolder) {
            bindProgrameView((CollectProgramViewHolder) holder, position);
        } else if (holder instanceof InfoSingleImgViewHolder) {
            bindInfoSingleImgViewHolder((InfoSingleImgViewHolder) holder, position);
        } else if (holder instanceof InfoThreeImgViewHolder) {
            bindInfoThreeImgViewHolder((InfoThreeImgViewHolder) holder, position);
        } else if (holder instanceof InfoBigImgViewHolder) {
            bindInfoBigImgViewHolder((InfoBigImgViewHolder) holder, position);
        } else if (holder instanceof CollectVideoViewHolder) {
            bindVideoViewHolder((CollectVideoViewHolder) holder, position);
        } else if (holder instanceof SubjectViewHolder) {
            bindSubjectViewHolder((SubjectViewHolder) holder, position);
        } else if (holder instanceof CollectScoopNoAttachViewHolder) {
            bindScoopNoAttachHolder((CollectScoopNoAttachViewHolder) holder, mContext, position);
        } else if (holder instanceof CollectScoopAudioViewHolder) {
            bindScoopAudioHolder((CollectScoopAudioViewHolder) holder, AppApplication.getApp(), position);
        } else if (holder instanceof CollectScoopVideoViewHolder) {
            bindScoopVideoHolder((CollectScoopVideoViewHolder) holder, AppApplication.getApp(), position);
        } else if (holder instanceof CollectScoopMultiimageViewHolder) {
            bindScoopMultiimageHolder((CollectScoopMultiimageViewHolder) holder, AppApplication.getApp(), position);
        }
    }

    /**
     * Overwrites only the width and keeps the layout's own height.
     */
    private void setContentWidth(View contentView) {
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = itemOriWidth;
        contentView.setLayoutParams(lp);
    }

    //专题
    private void bindSubjectViewHolder(SubjectViewHolder holder, final int position) {
        setContentWidth(holder.contentLL);
        SubjectDataBean.DetailBean subjectBean = collectBeanList.get(position).getContentBean(SubjectDataBean.DetailBean.class);

        upDateCheckView(holder.imgSelect, collectBeanList.get(position).getId());

        setTextViewTxt(holder.subjectNameTv, subjectBean.getSpecialName());

        // A missing channel id hides the channel name and tags the channel row with an empty
        // string. A tag is set in both branches, so a recycled row never keeps the previous item's
        // channel id.
        if (TextUtils.isEmpty(subjectBean.getChannelId())) {
            holder.channelNameTv.setVisibility(View.GONE);
            holder.channelRl.setTag("");
        } else {
            holder.channelNameTv.setVisibility(View.VISIBLE);
            holder.channelNameTv.setText(subjectBean.getChannelName());
            holder.channelRl.setTag(subjectBean.getChannelId());
        }

        holder.channelTimeTv.setText(DateUtil.getComDateTimeStr(subjectBean.getCreateDate()));

        // A count of zero still shows, as "0看过"; only negative counts hide the text.
        if (subjectBean.getTotalViewCount() >= 0) {
            holder.viewCntTv.setVisibility(View.VISIBLE);
            holder.viewCntTv.setText(StringHelper.getUIFormatCount(subjectBean.getTotalViewCount()) + "看过");
        } else {
            holder.viewCntTv.setVisibility(View.GONE);
        }

        // The cover box spans the screen width less the recommendation padding on both sides, at a
        // 5:2 ratio; for example, 1080 - 2 × 30 = 1020 wide gives 1020 × 2 / 5 = 408 high. The
        // size is set before the visibility check, so it applies even while the cover is hidden.
        ViewGroup.LayoutParams lp = holder.coverRl.getLayoutParams();
        lp.width = getDeviceSize(AppApplication.getApp()).x
                - AppApplication.getApp().getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        lp.height = lp.width * 2 / 5;
        holder.coverRl.setLayoutParams(lp);

        if (TextUtils.isEmpty(subjectBean.getSpecialCover())) {
            holder.coverRl.setVisibility(View.GONE);
        } else {
            holder.coverRl.setVisibility(View.VISIBLE);
            // The image URL is requested at the box width, and the same width and height are
            // passed to the image view for loading.
            holder.coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(subjectBean.getSpecialCover(), lp.width), lp.width, lp.height);
        }

        // position is captured at bind time, so the click acts on the row's position as it was
        // when this holder was last bound.
        holder.lvMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });
    }

    private void bindVideoViewHolder(CollectVideoViewHolder holder, final int position) {
        int imgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.collect_image_width);
        // The 16:9 height comes from the fixed image width using integer division; a 320-pixel
        // width gives 320 × 9 / 16 = 180.
        int imgHeight = imgWidth * 9 / 16;
        ViewGroup.LayoutParams lp = holder.contentLL.getLayoutParams();
        // Unlike setContentWidth, this also fixes the height to the image height.
        lp.width = itemOriWidth;
        lp.height = imgHeight;
        holder.contentLL.setLayoutParams(lp);

        VideoBean bean = collectBeanList.get(position).getContentBean(VideoBean.class);

        upDateCheckView(holder.imgSelect, collectBeanList.get(position).getId());

        holder.bindVideoViewHolder(bean);

        holder.lvMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });
    }

    //资讯-单图
    private void bindInfoSingleImgViewHolder(InfoSingleImgViewHolder holder, final int position) {
        // Sets the width, reads the InformationBean, refreshes the checkbox, then lets the holder
        // fill itself with false as its third argument; clicks come from infoBg rather than from
        // the whole row.
        setContentWidth(holder.contentLL);

        InformationBean infoBean = collectBeanList.get(position).getContentBean(InformationBean.class);

        upDateCheckView(holder.imgSelect, collectBeanList.get(position).getId());

        holder.bindInfoSingleImgViewHolder(mContext, infoBean,false);
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-单图");
                clickItem(position);
            }
        });
    }

    //资讯-大图
    private void bindInfoBigImgViewHolder(InfoBigImgViewHolder holder, final int position) {
        // Same steps as the single-image row, using the big-image holder's binder and its infoBg
        // for clicks.
        setContentWidth(holder.contentLL);

        InformationBean infoBean = collectBeanList.get(position).getContentBean(InformationBean.class);

        upDateCheckView(holder.imgSelect, collectBeanList.get(position).getId());

        holder.bindInfoBigImgViewHolder(mContext, infoBean,false);
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-大图");
                clickItem(position);
            }
        });
    }

    //资讯-三图
    private void bindInfoThreeImgViewHolder(InfoThreeImgViewHolder holder, final int position) {
        // Same steps as the single-image row, using the three-image holder's binder.
        setContentWidth(holder.contentLL);

        InformationBean infoBean = collectBeanList.get(position).getContentBean(InformationBean.class);

        upDateCheckView(holder.imgSelect, collectBeanList.get(position).getId());

        holder.bindInfoThreeImgViewHolder(mContext, infoBean,false);
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-三图");
                clickItem(position);
            }
        });
    }

    /**
     * Program rows share the video row's sizing: the full content width and a 16:9 height from
     * collect_image_width.
     */
    private void bindProgrameView(CollectProgramViewHolder holder, final int position) {
        int imgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.collect_image_width);
        int imgHeight = imgWidth * 9 / 16;
        ViewGroup.LayoutParams lp = holder.contentLL.getLayoutParams();
        lp.width = itemOriWidth;
        lp.height = imgHeight;
        holder.contentLL.setLayoutParams(lp);

        ProgramBean bean = collectBeanList.get(position).getContentBean(ProgramBean.class);

        upDateCheckView(holder.imgSelect, collectBeanList.get(position).getId());

        holder.bindProgrameView(bean);

        holder.lvMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });
    }

    /**
     * 报料-无图
     */
    public void bindScoopNoAttachHolder(CollectScoopNoAttachViewHolder holder, Context mContext, final int position) {
        // Scoop rows without attachments keep the layout's height and take clicks on the whole
        // itemView.
        setContentWidth(holder.contentLL);

        ScoopBean infoBean = collectBeanList.get(position).getContentBean(ScoopBean.class);

        upDateCheckView(holder.imgSelect, collectBeanList.get(position).getId());

        holder.bindCollectScoopNoAttachHolder(infoBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击报料-无图");
                clickItem(position);
            }
        });
    }

    /**
     * 报料-音频
     */
    public void bindScoopAudioHolder(CollectScoopAudioViewHolder holder, Context mContext, final int position) {
        // The mContext parameter, not the field, supplies the resources used for the 16:9 height.
        int imgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.collect_image_width);
        int imgHeight = imgWidth * 9 / 16;
        ViewGroup.LayoutParams lp = holder.contentLL.getLayoutParams();
        lp.width = itemOriWidth;
        lp.height = imgHeight;
        holder.contentLL.setLayoutParams(lp);

        ScoopBean infoBean = collectBeanList.get(position).getContentBean(ScoopBean.class);

        upDateCheckView(holder.imgSelect, collectBeanList.get(position).getId());

        holder.bindCollectScoopAudioViewHolder(infoBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击报料-音频");
                clickItem(position);
            }
        });
    }

    /**
     * 报料-视频
     */
    public void bindScoopVideoHolder(CollectScoopVideoViewHolder holder, Context mContext, final int position) {
        // Sized the same way as the audio scoop row, from the context passed in.
        int imgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.collect_image_width);
        int imgHeight = imgWidth * 9 / 16;
        ViewGroup.LayoutParams lp = holder.contentLL.getLayoutParams();
        lp.width = itemOriWidth;
        lp.height = imgHeight;
        holder.contentLL.setLayoutParams(lp);

        ScoopBean infoBean = collectBeanList.get(position).getContentBean(ScoopBean.class);

        upDateCheckView(holder.imgSelect, collectBeanList.get(position).getId());

        holder.bindScoopVideoViewHolder(infoBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击报料-视频");
                clickItem(position);
            }
        });
    }

    /**
     * 报料-多图
     */
    public void bindScoopMultiimageHolder(CollectScoopMultiimageViewHolder holder, Context mContext, final int position) {
        // Keeps the layout's height; the passed context and false are handed to the holder's
        // binder.
        setContentWidth(holder.contentLL);

        ScoopBean infoBean = collectBeanList.get(position).getContentBean(ScoopBean.class);

        upDateCheckView(holder.imgSelect, collectBeanList.get(position).getId());

        holder.bindCollectScoopMultiimageHolder(mContext, infoBean,false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击报料-多图");
                clickItem(position);
            }
        });
    }

    public void updateProgameStateIcon(ImageView imageView, int programState) {
        // States 1 and 2 share the live icon and state 3 uses the review icon; any other state
        // leaves the image view's current drawable untouched.
        switch (programState) {
            case 1:
            case 2:
                imageView.setImageResource(R.drawable.icon_live);
                break;
            case 3:
                imageView.setImageResource(R.drawable.reviewbtn);
                break;
        }
    }

    /**
     * A null view is ignored; empty or null text hides the view instead of showing a blank line.
     */
    private void setTextViewTxt(TextView tv, String txt) {
        if (null != tv) {
            if (TextUtils.isEmpty(txt)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(txt);
            }
        }
    }

    /**
     * Runs on every bind so a recycled checkbox reflects this row's own state: hidden outside
     * selection mode, otherwise on or off depending on whether the id is a key in selectMap.
     */
    private void upDateCheckView(ImageView imgSelect, String id) {
        if (isShowCheck) {
            imgSelect.setVisibility(View.VISIBLE);
            if (selectMap.containsKey(id)) {
                imgSelect.setImageResource(R.drawable.ic_select_on);
            } else {
                imgSelect.setImageResource(R.drawable.ic_select_off);
            }
        } else {
            imgSelect.setVisibility(View.GONE);
        }
    }

    /**
     * In selection mode a click toggles the item's id in selectMap, reports the new count and
     * redraws all rows so the checkbox updates; otherwise the bean goes to onItemNormalClick.
     * Example: with two items selected, clicking a third reports 3, and clicking it again reports
     * 2. A listener must already be set through setmListener.
     */
    private void clickItem(int position) {
        MyCollectionBean collectionBean = collectBeanList.get(position);
        if (isShowCheck) {
            if (selectMap.containsKey(collectionBean.getId())) {
                selectMap.remove(collectionBean.getId());
            } else {
                selectMap.put(collectionBean.getId(), collectionBean);
            }
            mListener.onItemSelectClick(selectMap.size());
            notifyDataSetChanged();
        } else {
            mListener.onItemNormalClick(collectionBean);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so getItemViewType and the bind methods are not reached
        // before setData.
        return collectBeanList == null ? 0 : collectBeanList.size();
    }

    /**
     * Holds the fallback error layout for unmatched view types and has no bindings.
     */
    static class ErrorHolder extends RecyclerView.ViewHolder {

        public ErrorHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the subject row's views once per holder, so binding does not repeat the lookups.
     */
    static class SubjectViewHolder extends RecyclerView.ViewHolder {
        View contentLL;
        ImageView imgSelect;
        View lvMainView;
        TextView subjectNameTv;
        RelativeLayout coverRl;
        GlideImageView coverIv;
        View channelRl;
        TextView channelNameTv;
        TextView channelTimeTv;
        TextView viewCntTv;

        /**
         * cover_iv is cast to GlideImageView, so the layout's view with that id must be of that
         * type or construction throws ClassCastException.
         */
        SubjectViewHolder(View itemView) {
            super(itemView);
            channelRl = itemView.findViewById(R.id.channel_rl);
            coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
            subjectNameTv = (TextView) itemView.findViewById(R.id.subject_name_tv);
            coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
            channelTimeTv = (TextView) itemView.findViewById(R.id.channel_time_tv);
            channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
            viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);

            contentLL = itemView.findViewById(R.id.content_ll);
            imgSelect = (ImageView) itemView.findViewById(R.id.img_select);
            lvMainView = itemView.findViewById(R.id.lt_main_view);
        }
    }

    /**
     * Inflates with attachToRoot false, so RecyclerView adds the view itself while parent still
     * supplies the layout params.
     */
    private View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * Returns the same list reference that was given to setData.
     */
    public List<MyCollectionBean> getData() {
        return collectBeanList;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    /**
     * Returns the live map, so callers see later selections, and any change they make shows on the
     * next bind.
     */
    public Map<String, MyCollectionBean> getSelectMap() {
        return selectMap;
    }

    public void setmListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback for row clicks: onItemNormalClick receives the clicked bean outside selection mode,
     * and onItemSelectClick receives the selection size after the toggle in selection mode.
     */
    public interface MyItemClickListener {
        void onItemNormalClick(MyCollectionBean collectionBean);

        void onItemSelectClick(int selectCount);
    }

}
