/*
 * Serves a column fragment: it reads, edits and deletes entries in the cached column content list
 * stored under "key_get_column_channel_list" for one column id, and derives date strings and cover
 * URLs from news items. Each cache method reads the JSON string and parses it through BaseRespBean
 * into a PageColContentListBean. For edits, it serializes the whole bean back with fastjson. The
 * icon state works as a pair: onFragmtResume posts HANDLER_MSG_UPDATE_USERICON when the stored
 * avatar URL differs from curUserIconUrl, and onUserIconChanged records the URL once it is
 * applied.
 */
package com.elnenix.yangfan.ui.biz;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;

import java.util.ArrayList;
import java.util.List;

public class BizColumnFragmt extends BaseFragmentBiz {

    public static final int HANDLER_MSG_UPDATE_USERICON = 17;
    /**
     * Starts as null, so on the first resume any non-null stored avatar URL counts as changed; the
     * message repeats on every resume until onUserIconChanged stores the same value.
     */
    private String curUserIconUrl;
    private String TAG = BizColumnFragmt.class.getSimpleName();
    public BizColumnFragmt(BaseHandler handle) {
        super(handle);
    }

    /**
     * 获取本地缓存的内容栏目列表
     * @param columnId
     */
    public static List<ColumnContentBean> loadLocalColContentData(String columnId){

        List<ColumnContentBean> channelBeanList = new ArrayList<ColumnContentBean>();
        String result = CacheDao.getDao().getCache("key_get_column_channel_list",columnId);
        KLog.d("栏目下内容缓存数据：" + columnId + " | " + result);
        // An empty or missing cache returns the empty list created above rather than null.
        if (!TextUtils.isEmpty(result)) {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(result);
            PageColContentListBean pageListBean = respBean.parseData(PageColContentListBean.class);
            channelBeanList = pageListBean.getRows();
        }

        return channelBeanList;

    }

    @Override
    public void onFragmtResume() {
        super.onFragmtResume();
        String newIconUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
        if(!newIconUrl.equals(curUserIconUrl)){
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_MSG_UPDATE_USERICON;
            msg.obj = newIconUrl;
            mHandler.sendMessage(msg);
        }
    }


    public void onUserIconChanged(String iconUrl){
        curUserIconUrl = iconUrl;
    }

    /**
     * 获取信息列表中文章的产生日期字符串
     *
     * @param ms
     * @return
     */
    public static String getDispNewsDateLineStr(long ms) {
        if(ms <= 0){
            return "";
        }
        // The value is multiplied by 1000, so it is treated as seconds: 1 becomes 1000 ms before
        // it is formatted as yyyyMMddHHmmss.
        String time = DateUtil.formatMs2String(ms * 1000, "yyyyMMddHHmmss");

        return DateUtil.getComDateTimeStr(time);
    }


    /**
     * Picks the first picture found in this order: thumb, big image, first space picture, first
     * image, first banner thumb. Returns null for a null bean or when none is present. Only thumb
     * and big image are tested for emptiness, so the first entry of a non-empty list is returned
     * as it is.
     */
    public static String getInfoCoverPicUrl(InformationBean infoBean) {

        String picUrl = null;
        if(infoBean == null){
            return picUrl;
        }
        picUrl = infoBean.getThumb();
        if (!TextUtils.isEmpty(picUrl)) {
            return picUrl;
        }

        if (!TextUtils.isEmpty(infoBean.getBigImage())) {
            picUrl = infoBean.getBigImage();
        } else {
            List<NewsImageBean> coverList = infoBean.getSpacePics();
            if (coverList != null && coverList.size() > 0) {
                picUrl = coverList.get(0).getImage();
            } else {
                List<NewsImageBean> imageList = infoBean.getImages();
                if (imageList != null && imageList.size() > 0) {
                    picUrl = imageList.get(0).getImage();
                } else {
                    List<NewsBannerBean> banners = infoBean.getBanners();
                    if (banners != null && banners.size() > 0) {
                        picUrl = banners.get(0).getThumb();
                    }
                }
            }
        }
        return picUrl;
    }

    public void updateCacheData(String columnId, int postion,String content){
        String result = CacheDao.getDao().getCache("key_get_column_channel_list",columnId);
        if (!TextUtils.isEmpty(result)) {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(result);
            PageColContentListBean pageListBean = respBean.parseData(PageColContentListBean.class);
            // The position indexes the rows of the cached page; a position outside the row list
            // throws IndexOutOfBoundsException before anything is written back.
            ColumnContentBean columnContentBean = pageListBean.getRows().get(postion);
            columnContentBean.setContent(content);
            CacheDao.getDao().setCache("key_get_column_channel_list",columnId,JSON.toJSONString(pageListBean));
        }
    }

    public void removeCacheData(String columnId,int postion){

        String result = CacheDao.getDao().getCache("key_get_column_channel_list",columnId);
        if (!TextUtils.isEmpty(result)) {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(result);
            PageColContentListBean pageListBean = respBean.parseData(PageColContentListBean.class);
            // remove(int) drops the row at that index and shifts later rows down, so callers
            // holding positions of later rows must adjust them.
            pageListBean.getRows().remove(postion);
            CacheDao.getDao().setCache("key_get_column_channel_list",columnId,JSON.toJSONString(pageListBean));
        }

    }

}
