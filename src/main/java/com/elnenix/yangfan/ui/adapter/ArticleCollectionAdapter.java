/*
 * A RecyclerView adapter that shows a list of PeriodicalBean articles and supports a multi-select
 * mode. Each row uses an image-left layout when the bean has a cover URL, and a stacked text
 * layout when it does not. Row taps go through clickItem. In select mode a tap toggles the bean's
 * id in selectMap and reports the new count; otherwise the tapped bean is handed to the listener.
 * setmListener must be called before the first tap, because clickItem calls mListener without a
 * null check. setShowCheck clears the selection whenever the mode changes.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PeriodicalBean> collectBeanList = null;
    private Context mContext;
    private boolean isShowCheck = false;
    /**
     * Keyed by bean id, so rows that share an id share one entry: selecting one marks all of them,
     * and the reported count counts each id once.
     */
    private Map<String, PeriodicalBean> selectMap = new HashMap();
    public ArticleCollectionAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 批量操作界面，以多选模式
     */
    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
        // Clearing on every toggle means both entering and leaving the mode start with nothing
        // selected. The full refresh rebinds every visible row so its check image is shown or
        // hidden.
        selectMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionArticleViewHolder(inflate(parent,R.layout.col_content_article_collection_item));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionArticleViewHolder viewHolder = (CollectionArticleViewHolder) holder;
        viewHolder.bindViewHolderEditMode(mContext, position, false,
                true, null);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return collectBeanList == null ? 0 : collectBeanList.size();
    }

    private View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * 重置
     * @param collectBeanList
     */
    public void setData(List<PeriodicalBean> collectBeanList) {
        // The caller's list is kept by reference, so later edits to it appear after the next
        // notify call.
        this.collectBeanList = collectBeanList;
        notifyDataSetChanged();
    }
    public List<PeriodicalBean> getData() {
        return collectBeanList;
    }

    /**
     * Outside select mode the check image is hidden entirely. In select mode it shows on or off
     * depending on whether the id is in selectMap.
     */
    private void upDateCheckView(ImageView imgSelect, String id) {
        if (isShowCheck) {
            imgSelect.setVisibility(View.VISIBLE);
            if (selectMap.containsKey(id))
                imgSelect.setImageResource(R.drawable.ic_select_on);
            else
                imgSelect.setImageResource(R.drawable.ic_select_off);
        } else {
            imgSelect.setVisibility(View.GONE);
        }
    }

    class CollectionArticleViewHolder extends RecyclerView.ViewHolder {

        // 编辑 checkbox
        View btmRl;
        ImageView imgSelect;

        //左右分布的
        GlideImageView coverIv;
        TextView titleTv;
        FrameLayout titleFL;
        TextView descTv;
        TextView nameTv;
        TextView timeTv;

        //上下分布的
        LinearLayout titleLL;
        TextView descTv_1;
        TextView nameTv_1;
        TextView timeTv_1;
        /**
         * Holds views for both row layouts; binding shows one layout and hides the other. The
         * whole item view serves as the click target.
         */
        public CollectionArticleViewHolder(View itemView) {
            super(itemView);
            btmRl = itemView;
            imgSelect = (ImageView) itemView.findViewById(R.id.img_select);
            coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            titleFL = (FrameLayout) itemView.findViewById(R.id.title_FL);
            descTv = (TextView) itemView.findViewById(R.id.desc_tv);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);

            titleLL = (LinearLayout) itemView.findViewById(R.id.title_LL);
            descTv_1 = (TextView) itemView.findViewById(R.id.desc_tv_1);
            nameTv_1 = (TextView) itemView.findViewById(R.id.name_tv_1);
            timeTv_1 = (TextView) itemView.findViewById(R.id.time_tv_1);
        }

        public void bindViewHolderEditMode(final Context mContext, final int position, boolean isScrolling,
                                           boolean isEdit,
                                           CompoundButton.OnCheckedChangeListener listener) {
            // A null list cannot reach this point, because getItemCount returns 0 for it and no
            // rows are bound.
            PeriodicalBean bean = collectBeanList.get(position);
            if (null != bean) {
                if (null == mContext) {
                    return;
                }
                upDateCheckView(imgSelect, bean.getId());
                String programCover = bean.getImageurl();
                String title = bean.getPname();
                String desc = bean.getPdesc();
                String author;
                if (!TextUtils.isEmpty(bean.getAuthor())) {
                    author = bean.getAuthor();
                } else {
                    author = bean.getCreateuser();
                }
                String timeStr = DateUtil.getComDateTimeStr(bean.getPublishDate());
                // 交换：名称位置显示时间，时间位置显示作者
                String temp = author;
                author = timeStr;
                timeStr = temp;
                boolean hasImg;

                // A non-empty cover selects the image-left layout. The image URL is resized to the
                // pixel width of 102dp.
                if (!TextUtils.isEmpty(programCover)) {
                    coverIv.setVisibility(View.VISIBLE);
                    titleFL.setVisibility(View.VISIBLE);
                    titleLL.setVisibility(View.GONE);
                    hasImg = true;
                    //图片在左边的item
                    int width = mContext.getResources().getDimensionPixelSize(R.dimen.length_102dp);
                    coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(programCover, width), isScrolling);

                } else {
                    coverIv.setVisibility(View.GONE);
                    titleFL.setVisibility(View.GONE);
                    titleLL.setVisibility(View.VISIBLE);
                    hasImg = false;
                }
                ViewHolderHelper.setTextViewTxt(titleTv, title);
                // The stacked layout never shows a description, because descTv_1 is only ever
                // hidden.
                if (hasImg) {
                    ViewHolderHelper.setTextViewTxt(descTv, desc);
                } else {
                    descTv_1.setVisibility(View.GONE);
                }

                // After the swap, author holds the time text. If that is empty, the author name
                // moves into the name slot and the time slot is cleared.
                if (TextUtils.isEmpty(author)) {
                    ViewHolderHelper.setTextViewTxt(hasImg?nameTv:nameTv_1, timeStr);
                    ViewHolderHelper.setTextViewTxt(hasImg?timeTv:timeTv_1, "");
                } else {
                    ViewHolderHelper.setTextViewTxt(hasImg?nameTv:nameTv_1, author);
                    ViewHolderHelper.setTextViewTxt(hasImg?timeTv:timeTv_1, timeStr);
                }
                // The listener is replaced on every bind and captures this bind's position, which
                // clickItem uses to look up the bean.
                btmRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.i("点击，跳转到文章详情H5");
                        clickItem(position);
                    }
                });
            }
        }
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    /**
     * Returns the live map rather than a copy. Changes made by a caller show in the check images
     * after the next rebind.
     */
    public Map<String, PeriodicalBean> getSelectMap() {
        return selectMap;
    }

    /**
     * For example, with two items selected, tapping a third unselected row reports 3. The full
     * refresh then redraws every check image to match selectMap.
     */
    private void clickItem(int position) {
        PeriodicalBean collectionBean = collectBeanList.get(position);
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

    public void setmListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * onItemSelectClick receives the selection size after the toggle; onItemNormalClick receives
     * the tapped bean.
     */
    public interface MyItemClickListener {
        public void onItemNormalClick(PeriodicalBean periodicalBean);
        public void onItemSelectClick(int selectCount);
    }
    private MyItemClickListener mListener;
}
