/*
 * Binds an article row that switches between two layouts. With a cover, the cover and the titleFL
 * views are shown; without one, the titleLL views with the "_1" suffix are shown. Two bind paths
 * share this logic. The first takes a RecArticleBean and tracks read state under the fixed key
 * "recommend.read.article.id". The second takes a PeriodicalBean and tracks read state under the
 * periodical's own ID. Each path has an overload without search, and a tap on the row stores the
 * item as read, posts a ReadEvent and opens the item's page when a URL exists.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.event.ReadEvent;
import com.elnenix.yangfan.helper.CatalogCacheHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.http.bean.RecArticleBean;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

import de.greenrobot.event.EventBus;

public class RecArticleViewHolder extends RecyclerView.ViewHolder {


    /**
     * These views belong to the cover layout in titleFL; the fields with suffix _1 belong to the
     * layout without a cover in titleLL.
     */
    GlideImageView coverIv;
    FrameLayout titleFL;
    TextView titleTv;
    TextView descTv;
    TextView nameTv;
    TextView timeTv;
    View btmRl;

    LinearLayout titleLL;
    TextView descTv_1;
    TextView nameTv_1;
    TextView timeTv_1;

    public RecArticleViewHolder(View itemView) {
        super(itemView);

        // The whole row is the click target, so a tap anywhere opens the article.
        btmRl = itemView;
        coverIv = (GlideImageView) itemView
                .findViewById(R.id.cover_iv);
        titleFL = (FrameLayout) itemView.findViewById(R.id.title_FL);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        descTv = (TextView) itemView.findViewById(R.id.desc_tv);
        nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        timeTv = (TextView) itemView.findViewById(R.id.time_tv);

        titleLL = (LinearLayout) itemView.findViewById(R.id.title_LL);
        descTv_1 = (TextView) itemView.findViewById(R.id.desc_tv_1);
        nameTv_1 = (TextView) itemView.findViewById(R.id.name_tv_1);
        timeTv_1 = (TextView) itemView.findViewById(R.id.time_tv_1);

    }

    public void bindViewHolder(final Context mContext, final RecArticleBean bean,boolean isScrolling) {
        // The empty search string and type -1 turn highlighting off.
        bindViewHolderInSearch(mContext, bean, isScrolling, "", -1);
    }

    public void bindViewHolderInSearch(final Context mContext, final RecArticleBean bean,boolean isScrolling
            ,String searchStr , int searchType) {
        // A null bean or context returns before any view changes, so the row keeps its earlier
        // content.
        if(bean == null || mContext == null){
            return;
        }

        String programCover = bean.getThumb();
        String title = bean.getTitle();
        String desc = bean.getDescription();
        String name = "";
        String time = "";
        boolean isShowImg = false;

        // An empty author falls back to the editor.
        if (!TextUtils.isEmpty(bean.getAuthor())) {
            name = bean.getAuthor();
        } else {
            name = bean.getEditor();
        }
        time = BizColumnFragmt.getDispNewsDateLineStr(bean.getSorttime());
        // the date goes to the name view and the author to the time view
        String temp = name;
        name = time;
        time = temp;

        // A non-empty thumbnail shows the cover with the titleFL layout and hides titleLL. An
        // empty one does the reverse, and isShowImg records which set of name, time and
        // description views is active.
        if (!TextUtils.isEmpty(programCover)) {
            coverIv.setVisibility(View.VISIBLE);
            isShowImg = true;
            titleFL.setVisibility(View.VISIBLE);
            titleLL.setVisibility(View.GONE);
            // The cover is requested at the pixel size of the length_102dp dimension; for example,
            // a screen density of 3 gives 306 px.
            int width = mContext.getResources().getDimensionPixelSize(
                    R.dimen.length_102dp);
            coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(
                    programCover, width), isScrolling);
        }else{
            coverIv.setVisibility(View.GONE);
            isShowImg = false;
            titleFL.setVisibility(View.GONE);
            titleLL.setVisibility(View.VISIBLE);
        }

        ViewHolderHelper.setTextViewTxt(titleTv, title);

        if(CatalogCacheHelper.isRead(mContext, "recommend.read.article.id",bean.getContentid())){
            titleTv.setTextColor(mContext.getResources().getColor(R.color.black_c11));
        }else{
            titleTv.setTextColor(mContext.getResources().getColor(R.color.black_c8));
        }

        // Only the cover layout shows a description; without a cover, descTv_1 is hidden and desc
        // is not used.
        if(isShowImg){
            ViewHolderHelper.setTextViewTxt(descTv, desc);
        }else{
            descTv_1.setVisibility(View.GONE);
        }
        // After the swap, name holds the date. If the date is empty, the author moves into the
        // name view of the active layout and its time view is cleared.
        if (TextUtils.isEmpty(name)) {
            ViewHolderHelper.setTextViewTxt((isShowImg ? nameTv : nameTv_1), time);
            ViewHolderHelper.setTextViewTxt((isShowImg ? timeTv : timeTv_1), "");
        } else {
            ViewHolderHelper.setTextViewTxt((isShowImg ? nameTv : nameTv_1), name);
            ViewHolderHelper.setTextViewTxt((isShowImg ? timeTv : timeTv_1), time);

        }

        if(!TextUtils.isEmpty(searchStr)){
            switch (searchType) {
                case 1:// 搜索发布者
                    // The author search highlights the time view of the active layout, because
                    // after the swap that view holds the author, or the name view when the date is empty.
                    ViewHolderHelper.setSearchTextColor(searchStr, TextUtils.isEmpty(name)
                            ? (isShowImg ? nameTv : nameTv_1) : (isShowImg ? timeTv : timeTv_1));
                    break;
                case 4:// 搜索标题
                    ViewHolderHelper.setSearchTextColor(searchStr, titleTv);
                    break;
                default:
                    break;
            }
        }

        // The listener is replaced on every bind, so it captures the current bean. The ID is
        // stored and the event posted even when modelurl is empty and nothing opens.
        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.i("点击，跳转到文章详情H5");
                CatalogCacheHelper.AddReadArticleID(mContext,"recommend.read.article.id",bean.getContentid());
                EventBus.getDefault().post(new ReadEvent("recommend.read.article.id",bean.getContentid()));
                String url = bean.getModelurl();
                if (!TextUtils.isEmpty(url)) {
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, url, "", "", "");
                }
            }
        });
    }

    /**
     * Catalog binding without search: the empty string and -1 turn highlighting off.
     */
    public void bindViewHolderInCatalog(final Context mContext, final PeriodicalBean bean,boolean isScrolling) {
        bindViewHolderInCatalog(mContext, bean, isScrolling, "", -1);
    }

    /**
     * Same flow as bindViewHolderInSearch, but for PeriodicalBean. The cover comes from imageurl,
     * the title from pname and the description from pdesc, and the author falls back to
     * createuser.
     */
    public void bindViewHolderInCatalog(final Context mContext, final PeriodicalBean bean,boolean isScrolling
            ,String searchStr , int searchType) {
        if(bean == null || mContext == null){
            return;
        }
        String programCover = bean.getImageurl();
        String title = bean.getPname();
        String desc = bean.getPdesc();
        String name = "";
        String time = "";
        boolean isShowImg = false;

        if (!TextUtils.isEmpty(bean.getAuthor())) {
            name = bean.getAuthor();
        } else {
            name = bean.getCreateuser();
        }
        // The date is formatted with DateUtil.getComDateTimeStr from the publish date, unlike the
        // recommend path, which uses BizColumnFragmt.
        time = DateUtil.getComDateTimeStr(bean.getPublishDate());
        // the date goes to the name view and the author to the time view
        String temp = name;
        name = time;
        time = temp;

        if (!TextUtils.isEmpty(programCover)) {
            coverIv.setVisibility(View.VISIBLE);
            isShowImg = true;
            titleFL.setVisibility(View.VISIBLE);
            titleLL.setVisibility(View.GONE);
            int width = mContext.getResources().getDimensionPixelSize(
                    R.dimen.length_102dp);
            coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(
                    programCover, width), isScrolling);
        }else{
            coverIv.setVisibility(View.GONE);
            isShowImg = false;
            titleFL.setVisibility(View.GONE);
            titleLL.setVisibility(View.VISIBLE);
        }

        ViewHolderHelper.setTextViewTxt(titleTv, title);

        // Read state is keyed by periodical ID and item ID, so the same item ID in another
        // periodical is tracked on its own.
        if(CatalogCacheHelper.isRead(mContext, bean.getPeriodicalID(),bean.getId())){
            titleTv.setTextColor(mContext.getResources().getColor(R.color.black_c11));
        }else{
            titleTv.setTextColor(mContext.getResources().getColor(R.color.black_c8));
        }

        if(isShowImg){
            ViewHolderHelper.setTextViewTxt(descTv, desc);
        }else{
            descTv_1.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(name)) {
            ViewHolderHelper.setTextViewTxt((isShowImg ? nameTv : nameTv_1), time);
            ViewHolderHelper.setTextViewTxt((isShowImg ? timeTv : timeTv_1), "");
        } else {
            ViewHolderHelper.setTextViewTxt((isShowImg ? nameTv : nameTv_1), name);
            ViewHolderHelper.setTextViewTxt((isShowImg ? timeTv : timeTv_1), time);

        }

        if(!TextUtils.isEmpty(searchStr)){
            switch (searchType) {
                case 1:// 搜索发布者
                    ViewHolderHelper.setSearchTextColor(searchStr, TextUtils.isEmpty(name)
                            ? (isShowImg ? nameTv : nameTv_1) : (isShowImg ? timeTv : timeTv_1));
                    break;
                case 4:// 搜索标题
                    ViewHolderHelper.setSearchTextColor(searchStr, titleTv);
                    break;
                default:
                    break;
            }
        }

        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.i("点击，跳转到文章详情H5");
                // The key pair stored here is the one checked at bind time, so the title turns to
                // the read colour on the next bind.
                CatalogCacheHelper.AddReadArticleID(mContext,bean.getPeriodicalID(),bean.getId());
                EventBus.getDefault().post(new ReadEvent(bean.getPeriodicalID(),bean.getId()));
                // The catalog path opens appopenurl rather than modelurl.
                String url = bean.getAppopenurl();
                if (!TextUtils.isEmpty(url)) {
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, url, "", "", "");
                }
            }
        });
    }

}
