/*
 * Supplies one WebViewFragment per InviteInfoBean to a pager, using each bean's title as the page
 * title and its url as the page address. Before a page fragment is attached, preAttachToPage sets
 * its url and installs a callback that catches three ifjs: action links. Two of them open the
 * invite bank screen in one of two modes, and the share action decodes its keywords and opens a
 * share dialog. setDatalist does not notify the adapter, so it has to be called before the pager
 * asks for pages.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.activity.WebViewFragment;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MyInviteAdapter extends FragmentPagerAdapter {
    private Context mContext;
    public MyInviteAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /**
     * A null list means no pages: getCount returns 0 and getPageTitle returns "".
     */
    private List<InviteInfoBean> datalist;

    public void setDatalist(List<InviteInfoBean> datalist) {
        this.datalist = datalist;
    }

    @Override
    public Fragment getItem(int position, String tagName) {
        // Each call creates a blank fragment. Its url is supplied later in preAttachToPage, so
        // this method does not read the data.
        return new WebViewFragment();//WebViewFragment对象是派生自Fragment
    }

    @Override
    public int getCount() {
        return datalist == null ? 0 : datalist.size();//返回值是集合中对象的个数
    }

    @Override
    protected void preAttachToPage(int position, Fragment fragment, boolean isAdd) {
        super.preAttachToPage(position, fragment, isAdd);
        // The cast holds because getItem only ever creates WebViewFragment instances.
        WebViewFragment obj = (WebViewFragment) fragment;
        obj.setStaticUrl(datalist.get(position).url);//根据集合中url的个数将加载不同的页面
        obj.setOverrideUrlCallback(new AppWebLayout.OverrideUrlCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true for the three recognised actions and false for any other url, and
                // that value goes back to the callback's caller.
                boolean result = true;
                if (url.contains("ifjs:?action=jumpToYqb&keywords=")) {//邀请币页面
                    GotoActivityHelper.gotoMyInviteBankActivity(mContext, true);
                } else if (url.contains("ifjs:?action=jumpToJfb&keywords=")) {//积分币页面
                    GotoActivityHelper.gotoMyInviteBankActivity(mContext, false);
                } else if (url.contains("ifjs:?action=inviteShare&keywords=")) {//分享url到好友的方法
                    String userNickName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
                    // Strips the action prefix so only the encoded keywords remain. For example
                    // "ifjs:?action=inviteShare&keywords=a%20b" becomes "a%20b", which is decoded
                    // to "a b" next.
                    String content = url.replace("ifjs:?action=inviteShare&keywords=", "");
                    content = getUTF8XMLString(content);
                    KLog.d(content);
                    ShareDataBean shareDataBean = new ShareDataBean();
                    // The nickname falls back to the empty string when none is stored, and the app
                    // name comes from app_name.
                    shareDataBean.setTitle(String.format("%s邀请您加入%s", userNickName, mContext.getString(R.string.app_name)));//分享邀请码
                    shareDataBean.setText(content);
                    // The title url carries the logged-in user's id as the userUnique query
                    // parameter.
                    shareDataBean.setTitleurl(String.format("http://invite.example/recommend/page/invite.html?userUnique=%s", BizLogin.getUserId()));//分享url生成的二维码url
                    ShareDialogBuilder.with(mContext).setShareData(shareDataBean).build().show();
                } else {
                    result = false;
                }
                return result;
            }
        });
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return datalist == null ? "" : datalist.get(position).title;//如果数据等于空，返回空，不等于空，title对应的名称加载在acitivity对应的fragment上
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public class InviteInfoBean {//邀请页面标题的url和title
        public String url;
        public String title;

        public InviteInfoBean(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }

    /**
     * URLDecoder.decode turns '+' into a space and %XX UTF-8 sequences into characters. A
     * malformed % escape throws IllegalArgumentException, which this catch does not handle. On
     * UnsupportedEncodingException the method returns the empty string.
     */
    public String getUTF8XMLString(String xml) {//按UTF-8做URL解码
        StringBuffer sb = new StringBuffer();
        sb.append(xml);
        String xmlUTF8="";
        try {
            xmlUTF8 = URLDecoder.decode(new String(sb.toString().getBytes( "UTF-8")),"UTF-8" );
            System. out.println( "utf-8 编码：" +xmlUTF8) ;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return xmlUTF8;
    }

}
