/*
 * Binds a recommended article row that has a title, an author/date line and up to three images.
 * bindViewHolder calls bindViewHolderInSearch with an empty search string, so highlighting is
 * skipped. The bind swaps author and date before display and colours the title by read state,
 * using CatalogCacheHelper under the key "recommend.read.article.id". A tap on the info area
 * stores the article as read, posts a ReadEvent with the same key and ID, and opens the article
 * page when a URL exists.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.event.ReadEvent;
import com.elnenix.yangfan.helper.CatalogCacheHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.http.bean.RecArticleBean;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RecArticleThreeImgViewHolder extends RecyclerView.ViewHolder {

    /**
     * Row area that takes the click.
     */
    public View infoBg;
    public TextView titleTv;
    public View imgsLL;
    public GlideImageView img1Iv;
    public GlideImageView img2Iv;
    public GlideImageView img3Iv;
    public TextView nameTv;
    public TextView timeTv;

    public RecArticleThreeImgViewHolder(View itemView) {
        super(itemView);

        infoBg = itemView.findViewById(R.id.info_bg_ll);
        titleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        imgsLL = itemView.findViewById(R.id.imgs_ll);
        img1Iv = (GlideImageView) itemView.findViewById(R.id.img1_iv);
        img2Iv = (GlideImageView) itemView.findViewById(R.id.img2_iv);
        img3Iv = (GlideImageView) itemView.findViewById(R.id.img3_iv);
        nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        timeTv = (TextView) itemView.findViewById(R.id.time_tv);
    }

    public void bindViewHolder(final Context mContext,
                               final RecArticleBean bean, boolean isScrolling) {
        // The empty search string turns highlighting off, and -1 matches no search type.
        bindViewHolderInSearch(mContext, bean, isScrolling, "", -1);
    }

    public void bindViewHolderInSearch(final Context mContext, final
                                       RecArticleBean bean, boolean isScrolling, String searchStr , int searchType) {
        // A null bean returns before any view is touched, so the row keeps whatever the earlier
        // bind put there.
        if(bean == null){
            return;
        }

        String pic1Url = "";
        String pic2Url = "";
        String pic3Url = "";
        String titleStr = bean.getTitle();
        String nameStr1 = "";
        String timeStr = "";

        // An empty author falls back to the editor.
        if (!TextUtils.isEmpty(bean.getAuthor())) {
            nameStr1 = bean.getAuthor();
        } else {
            nameStr1 = bean.getEditor();
        }
        timeStr = BizColumnFragmt.getDispNewsDateLineStr(bean.getSorttime());
        // the date goes to the name view and the author to the time view
        String temp = nameStr1;
        nameStr1 = timeStr;
        timeStr = temp;
        List<NewsImageBean> imageList = bean.getSpacepic();
        // A null list, or fewer than three images, leaves the remaining URLs empty; for example,
        // two images leave pic3Url empty, and img3Iv is hidden below.
        if (imageList != null){
            int imgListSize = imageList.size();
            if(imgListSize>0){
                pic1Url = imageList.get(0).getImage();
            }
            if(imgListSize>1){
                pic2Url = imageList.get(1).getImage();
            }
            if(imgListSize>2){
                pic3Url = imageList.get(2).getImage();
            }
        }
        ViewHolderHelper.setTextViewTxt(titleTv, titleStr);
        // After the swap, nameStr1 holds the date. When the date is empty, the author moves into
        // nameTv and timeTv is cleared, so the line does not start with a blank.
        if (TextUtils.isEmpty(nameStr1)) {
            ViewHolderHelper.setTextViewTxt(nameTv, timeStr);
            ViewHolderHelper.setTextViewTxt(timeTv, "");
        }else{
            ViewHolderHelper.setTextViewTxt(nameTv, nameStr1);
            ViewHolderHelper.setTextViewTxt(timeTv, timeStr);

        }
        // Both branches set a colour, so a recycled row never keeps the read colour of an earlier
        // article.
        if(CatalogCacheHelper.isRead(mContext, "recommend.read.article.id",bean.getContentid())){
            titleTv.setTextColor(mContext.getResources().getColor(R.color.black_c11));
        }else{
            titleTv.setTextColor(mContext.getResources().getColor(R.color.black_c8));
        }
        // The first image decides the whole row: an empty first URL hides imgsLL together with the
        // second and third images, whatever their URLs.
        if (!TextUtils.isEmpty(pic1Url)) {
            imgsLL.setVisibility(View.VISIBLE);
            // Each image is requested at a third of the screen width; for example, 1080 px gives
            // 360 px.
            img1Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(
                    pic1Url, ViewHolderHelper.getDeviceSize(img1Iv.getContext()).x / 3), isScrolling);
        } else {
            imgsLL.setVisibility(View.GONE);
        }
        // The second and third images are hidden one by one when their URL is empty, while the row
        // stays visible.
        if (!TextUtils.isEmpty(pic2Url)) {
            img2Iv.setVisibility(View.VISIBLE);
            img2Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(
                    pic2Url, ViewHolderHelper.getDeviceSize(img2Iv.getContext()).x / 3), isScrolling);
        } else {
            img2Iv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pic3Url)) {
            img3Iv.setVisibility(View.VISIBLE);
            img3Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(
                    pic3Url, ViewHolderHelper.getDeviceSize(img3Iv.getContext()).x / 3), isScrolling);
        } else {
            img3Iv.setVisibility(View.GONE);
        }

        // setSearchTextColor gets only the search string and a view, so it runs after the texts
        // are set.
        if(!TextUtils.isEmpty(searchStr)){
            // Case 1 highlights timeTv because after the swap it holds the author, or nameTv when
            // the date was empty and the author moved there.
            switch (searchType) {
                case 1:// 搜索发布者
                    ViewHolderHelper.setSearchTextColor(searchStr,
                            TextUtils.isEmpty(nameStr1) ? nameTv : timeTv);
                    break;
                case 4:// 搜索标题
                    ViewHolderHelper.setSearchTextColor(searchStr, titleTv);
                    break;
                default:
                    break;
            }
        }

        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转h5界面
                KLog.d("点击文章-三图");
                // The ID is stored and the event posted before the URL check, so the article
                // counts as read even when there is no page to open.
                CatalogCacheHelper.AddReadArticleID(mContext,"recommend.read.article.id",bean.getContentid());
                EventBus.getDefault().post(new ReadEvent("recommend.read.article.id",bean.getContentid()));
                String url = bean.getModelurl();
                if (!TextUtils.isEmpty(url)) {
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, url, "", "", "");
                }
            }
        });
    }
}
