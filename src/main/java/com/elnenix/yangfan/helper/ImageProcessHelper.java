/*
 * Appends the image platform's resize command to image URLs from its online and test domains. It
 * also loads images into ImageView widgets through Glide with a placeholder, disk caching of the
 * source data and a cross-fade. The loaders use the application context and catch any exception
 * from building the request, logging it instead of rethrowing.
 */
package com.elnenix.yangfan.helper;

import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

/**
 * 图片处理帮助类
 * 
 */
public class ImageProcessHelper {
    /**
     * paas 平台 线上正式环境的图片地址域名， 所有的图片地址开头均为此域名
     */
    private static final String PAAS_IMG_URL_DOMAIN_ONLINE = "http://img.paas.example";
    private static final String PAAS_IMG_URL_DOMAIN_ONLINES = "https://img.paas.example";
    /**
     * paas 平台 测试环境的图片地址域名， 所有的图片地址开头均为此域名
     */
    private static final String PAAS_IMG_URL_DOMAIN_TEST = "http://imgtest.paas.example";
    private static final String PAAS_IMG_URL_DOMAIN_TESTS = "https://imgtest.paas.example";

    /**
     * 根据宽度缩放图片
     * @param url   图片url
     * @param width 缩放目标图片的宽度
     * @return 缩放后的图片链接
     */
    public static String getResizedWidthImgUrl(String url, int width) {
        if (!TextUtils.isEmpty(url)) {
            // Matching uses a lower-cased copy, but the command is appended to the original url,
            // keeping its case.
            String ltUrl = url.toLowerCase();
            if ((ltUrl.startsWith(PAAS_IMG_URL_DOMAIN_ONLINE)
                    || ltUrl.startsWith(PAAS_IMG_URL_DOMAIN_ONLINES) || ltUrl.startsWith(PAAS_IMG_URL_DOMAIN_TEST)||
                    ltUrl.startsWith(PAAS_IMG_URL_DOMAIN_TESTS))
                    && !ltUrl.contains("cmd=imageprocess")) {
                if (!ltUrl.contains("?")) {
                    url += "?";
                } else {
                    url += "&";
                }
                if (ltUrl.startsWith(PAAS_IMG_URL_DOMAIN_TEST)  ||
                     ltUrl.startsWith(PAAS_IMG_URL_DOMAIN_TESTS)) {// 测试环境默认为webp
                    if (Build.VERSION.SDK_INT < 17) {
                        url += "cmd=imageprocess/processtype/2/format/jpg/quality/100/width/" + width;
                    } else {
                        url += "cmd=imageprocess/processtype/2/format/webp/quality/100/width/" + width;
                    }
                } else {
                    url += "cmd=imageprocess/processtype/2/format/jpg/quality/100/width/" + width;
                }
            }
        }
        KLog.d("getResizedWidthImgUrl:" + url);
        return url;
    }


    /**
     * 加载用户头像专用：用户头像默认图，缓存方式
     * @param targetImg
     * @param url
     */
    public static void loadUserLogoImg(ImageView targetImg, String url) {
        try {
            // The same user avatar drawable is shown while loading and when loading fails.
            Glide.with(AppApplication.getApp().getApplicationContext()).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade()
                    .placeholder(R.drawable.user_icon_default).error(R.drawable.user_icon_default).into(targetImg);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     *
     * 渠道频道背景图片或用户头像加载  默认图，缓存方式
     *
     * @param targetImg
     * @param url
     */
    public static void loadLogoImg(ImageView targetImg, String url) {
        try {
            // Differs from loadUserLogoImg only in the default drawable.
            Glide.with(AppApplication.getApp().getApplicationContext()).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade()
                    .placeholder(R.drawable.channel_logo_default).error(R.drawable.channel_logo_default)
                    .into(targetImg);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /***
     * 频道背景图片或用户头像加载  默认图，缓存方式
     * 
     * @param targetImg
     * @param url
     * @param size  要加载图片的宽高 ，注：用width，height 是直接取填充值
     */
    public static void loadLogoImg(ImageView targetImg, String url, int size) {
        try {
            // override makes Glide decode to a size-by-size square instead of the view's measured
            // size.
            Glide.with(AppApplication.getApp().getApplicationContext()).load(url).override(size, size)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade()
                    .placeholder(R.drawable.channel_logo_default).error(R.drawable.channel_logo_default)
                    .into(targetImg);
        } catch (Exception e) {
            KLog.e(e);
        }

    }

}
