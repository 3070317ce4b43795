/*
 * Routes an incoming deep-link URI to one of the app's screens. onCreate passes the launching
 * intent's data to the static dealYangFanUriData and then finishes, so this activity never stays
 * on screen. The router falls back to WelcomeActivity when any of these is missing: the URI, its
 * query, the stored pass token or the "params" value. It also falls back when params cannot be
 * decoded and parsed as JSON. Otherwise the "page" query parameter picks a GotoActivityHelper
 * target, which gets fields read from the params JSON; an unrecognised page shows a toast instead.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 跳转的Activity
 *
 */
public class JumpActivity extends Activity {

    /**
     * Accepted values of the "page" query parameter; each selects one GotoActivityHelper call,
     * except the last three, which all lead to the main screen.
     */
    private static final String PAGE_CHANNELMAIN = "channelMain";
    private static final String PAGE_LIVEDETAIL = "liveDetail";
    private static final String PAGE_LIVESHOW = "liveShow";
    private static final String PAGE_VIDEO = "video";
    private static final String PAGE_SUJECT_DETAIL = "subjectDetail";
    private static final String PAGE_ALBUMDETAIL = "albumDetail";
    private static final String PAGE_NEWSDETAIL = "newsDetail";
    private static final String PAGE_LINK = "link";
    private static final String PAGE_SCOOP_DETAIL = "scoopDetail";
    private static final String PAGE_WEB = "web";
    private static final String PAGE_COVER = "cover";
    private static final String PAGE_CATALOG = "catalog";
    private static final String PAGE_ARTICLEDETAIL = "articleDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取启动时携带的uri
        Uri uri = getIntent().getData();
        // Routing is started before finish(), using this activity as the context. finish() runs
        // whether or not a screen was opened, including when only the unknown-page toast is shown.
        dealYangFanUriData(this, uri);
        finish();

    }

    /**
     * 处理yangfan:uri
     * 
     * @param context
     * @param uri
     */
    public static void dealYangFanUriData(Context context, Uri uri) {

        // Being public and static, the router needs only a Context and a Uri. A null URI, as when
        // this activity is started without data, goes straight to the welcome screen.
        if (uri == null) {
            context.startActivity(new Intent(context, WelcomeActivity.class));
        } else {
            KLog.d("uri:" + uri.toString());
            // getQuery gives null or an empty string when the URI has no query, and then there is
            // nothing to route on.
            String query = uri.getQuery();
            KLog.d("query:" + query);
            if (TextUtils.isEmpty(query)) {
                context.startActivity(new Intent(context, WelcomeActivity.class));
            } else {
                // The pass token is read with "" as its default. An empty result is treated as the
                // app not yet having its system parameters, so the user goes through the welcome
                // screen instead of the target.
                String passToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
                if (TextUtils.isEmpty(passToken)) {
                    KLog.i("没有系统参数时，直接跳转到welcomeActivity");
                    context.startActivity(new Intent(context, WelcomeActivity.class));
                } else {
                    //解析uri
                    String paramsValue = uri.getQueryParameter("params");
                    // params holds a URL-encoded JSON object with the target's ids.
                    // getQueryParameter has already decoded it once, and URLDecoder below decodes
                    // it again; for example %7B%22videoid%22%3A%2212%22%7D becomes
                    // {"videoid":"12"}.
                    if (TextUtils.isEmpty(paramsValue)) {
                        context.startActivity(new Intent(context, WelcomeActivity.class));
                    } else {
                        JSONObject paramJson = null;
                        try {
                            // A malformed % sequence makes URLDecoder throw, and text that is not
                            // a JSON object makes JSONObject throw. Both land in the catch, which
                            // opens the welcome screen and returns before page is read.
                            String str = URLDecoder.decode(paramsValue, "UTF-8");
                            paramJson = new JSONObject(str);
                        } catch (Exception e) {
                            KLog.e("捕获到的异常", e);
                            context.startActivity(new Intent(context, WelcomeActivity.class));
                            return;
                        }
                        // 获取跳转到那个页面的参数
                        String page = uri.getQueryParameter("page");
                        // 进入首页指定频道
                        if (PAGE_CHANNELMAIN.equals(page)) {
                            // optString returns "" for a missing key, so a target is opened with
                            // an empty id instead of failing here. Key spelling differs between
                            // branches, e.g. "channelid" here and "channelId" under newsDetail.
                            GotoActivityHelper.gotoChannelDetailAcitivity(context, paramJson.optString("channelid"));
                            return;
                        }
                        // 电视节目
                        else if (PAGE_LIVEDETAIL.equals(page)) {
                            GotoActivityHelper.gotoProgramDetailAcitivity(context,
                                    paramJson.optString("programid"));
                            return;
                        }
                        // 直播
                        else if (PAGE_LIVESHOW.equals(page)) {
                            GotoActivityHelper.gotoShowFullScreenActivity(context,
                                    paramJson.optString("programid"));
                            return;
                        }
                        // 点播
                        else if (PAGE_VIDEO.equals(page)) {
                            GotoActivityHelper.gotoPlayVideoActivity(context,
                                    paramJson.optString("videoid"), "");
                            return;
                        }
                        // 专题详情
                        else if (PAGE_SUJECT_DETAIL.equals(page)) {
                            GotoActivityHelper.gotoSubjectDetailActivity(context,
                                    paramJson.optString("subjectId"));
                            return;
                        }
                        // 专辑详情
                        else if (PAGE_ALBUMDETAIL.equals(page)) {
                            GotoActivityHelper.gotoAlbumDetailActivity(context,
                                    paramJson.optString("albumId"));
                            return;
                        }
                        // 内容详情
                        else if (PAGE_NEWSDETAIL.equals(page)) {
                            // newsDetail is the only branch that reads several fields from the
                            // JSON: the page URL, channel id, channel name and item id.
                            GotoActivityHelper.gotoInforHtmlActivity(context,
                                    paramJson.optString("newsUrl"),
                                    paramJson.optString("channelId"),
                                    paramJson.optString("channelName"),
                                    paramJson.optString("id"));
                            return;
                        }
                        // 链接详情
                        else if (PAGE_LINK.equals(page)) {
                            GotoActivityHelper.gotoLinkDetailActivity(context,
                                    paramJson.optString("linkid"));
                            return;
                        }
                        // scoop详情
                        else if (PAGE_SCOOP_DETAIL.equals(page)) {
                            GotoActivityHelper.gotoScoopDetailActivity(context,
                                    paramJson.optString("scoopId"));
                            return;
                        }
                        // 网页浏览
                        else if (PAGE_WEB.equals(page)) {
                            GotoActivityHelper.gotoComWebPage(context, paramJson.optString("url"),
                                    true);
                            return;
                        }
                        // 跳转到首页
                        else if (PAGE_COVER.equals(page) || PAGE_CATALOG.equals(page)
                                || PAGE_ARTICLEDETAIL.equals(page)) {
                            // cover, catalog and articleDetail have no dedicated screen here; all
                            // three open the main fragment activity without reading params.
                            GotoActivityHelper.goToMainFragmentActivity(context);
                            return;
                        } else {
                            // 未知的跳转页面 Toast如下提示：
                            Toast.makeText(context, R.string.unknown_type_tip, Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }

                }
            }

        }
    }
}
