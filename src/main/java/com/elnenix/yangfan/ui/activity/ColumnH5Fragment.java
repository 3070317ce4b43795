/*
 * Shows a column's web page in a WebView-based fragment and loads it again only on the first
 * visible load or after the login token has changed. onCreate reads the page URL and column
 * identifiers from the arguments. initView registers a JavaScript bridge that calls back into this
 * fragment. onResume, setUserVisibleHint and refreshCurrentPage all lead to reloadUrl, which
 * shares the token and isFirstLoad fields, so repeated visibility changes don't reload an
 * unchanged page. getColumnData packs the names and ids for duration tracking.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

public class ColumnH5Fragment extends BaseHtmlFragment implements YFJSCallback{

    private String contentUrl = "";
    private String fragmentId;
    private String columnId;
    private String columnName;
    private String fragmentName;

    /**
     * Token of the last load; starts null so it cannot equal any non-null token from BizLogin.
     */
    private String token = null;

    /**
     * While true, reloadUrl loads even if the token is unchanged.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            contentUrl = bundle.getString("contentUrl");
            // The URL is passed through HtmlPageHelper before it is stored, so every later load
            // uses the formatted form.
            contentUrl = HtmlPageHelper.getAPPInfoFormatUrl(contentUrl);
            KLog.d("contentUrl="+contentUrl);
            fragmentId = bundle.getString("fragmentId");
            columnId = bundle.getString("columnId");
            columnName = bundle.getString("columnName");
            // The name is looked up in the shared static map first; on a miss it is read from the
            // category database and cached, so later fragments with the same id skip the database.
            if(ValueConstant.userBehaviorKeyMap.containsKey(fragmentId)){
                fragmentName = ValueConstant.userBehaviorKeyMap.get(fragmentId);
            }else {
                fragmentName = CategoryDao.getDao().getColumnById(fragmentId).getName();
                ValueConstant.userBehaviorKeyMap.put(fragmentId,fragmentName);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void initView(View rootView){
        KLog.d("BEGIN::");
        // Page scripts call the object named "yangfan", whose calls reach the YFJSCallback methods
        // of this fragment; the handler and webView are passed along with it.
        webView.addJavascriptInterface(new YFJSInterface(getActivity(),this,webView,mHandler), "yangfan");
        // Reset so the first reloadUrl after the view is built loads the page even if the token is
        // unchanged.
        isFirstLoad = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        KLog.d();
        super.onResume();
        // isHidden and isVisibleToUser come from the base class; the page only reloads when the
        // fragment is actually shown.
        if(!isHidden && isVisibleToUser){
            reloadUrl();
        }
    }

    protected int getContentViewRes(){
        return R.layout.column_h5_layout;
    }

    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            reloadUrl();
        }
    }

    @Override
    public void refreshCurrentPage(boolean showLoading) {
        super.refreshCurrentPage(showLoading);
        if(isVisibleToUser){
            reloadUrl();
        }
    }

    /**
     * Loads only when isFirstLoad is set or the token differs, e.g. stored "A" and current "B"
     * reloads, while "A" again does nothing. If a page is already loaded, the current URL is
     * refreshed, which keeps in-page navigation; otherwise contentUrl is loaded.
     */
    private void reloadUrl(){
        KLog.d();
        String newToken = BizLogin.getOauthToken();
        if(isFirstLoad || !newToken.equals(token)){
            if(webLayout != null){
                if(!TextUtils.isEmpty(webLayout.getCurrentUrl())){
                    webLayout.reloadCurrentUrl();
                }else{
                    webLayout.reloadUrl(contentUrl);
                }
                // Cleared only when webLayout exists, so a call before the layout is ready leaves
                // the first load pending for the next call.
                isFirstLoad = false;
            }
            token = newToken;
        }
    }

    @Override
    public boolean userLogin() {
        // The bridge callbacks below do nothing in this fragment: the boolean ones return false,
        // getcontentdetails returns null and openPeriodicalColumn only logs its message.
        return false;
    }

    @Override
    public void userTokenInvalid(String token) {

    }

    @Override
    public boolean popForm(String message) {
        return false;
    }

    @Override
    public void setShareConfig(String message) {

    }

    @Override
    public boolean share(String message) {
        return false;
    }

    @Override
    public void goback() {

    }

    @Override
    public void playProgram(String message) {

    }

    @Override
    public void notifyPraise(String message) {

    }

    @Override
    public void notifyHiss(String message) {

    }

    @Override
    public void notifyCollectProgram(String message) {

    }

    @Override
    public void notifysubscriber(String message) {

    }

    @Override
    public void contribute() {

    }

    @Override
    public void preventParentTouchEvent() {

    }

    @Override
    public void closeForm(WebView wv) {

    }

    @Override
    public boolean handleChannelMessage(final H5ChannelMessageBean h5ChannelMessageBean) {
        return false;
    }

    @Override
    public String getcontentdetails(String message) {
        return null;
    }

    @Override
    public void notifyheart(String message) {

    }

    @Override
    public void reportChannelInfo(H5SingleChannelBean channelBean) {

    }

    @Override
    public void inforIsDeleted(String message) {

    }

    @Override
    public void setContentId(String contentId) {

    }

    @Override
    public void setInfoCommentNum(String message) {

    }

    @Override
    public void sharetargetconfig(String message) {

    }

    @Override
    public void jssdk_init(String message) {

    }

    @Override
    public void openPeriodicalColumn(String message) {
        KLog.i(message);
    }

    @Override
    protected CollectColumnDurationBean getColumnData() {
        // Built fresh on each call from the name and id values read in onCreate.
        CollectColumnDurationBean collectColumnBean = new CollectColumnDurationBean(fragmentName,fragmentId,columnName,columnId);
        return collectColumnBean;
    }
}
