/*
 * Lists MyNoticeBean messages in a RecyclerView with two modes. In normal mode, tapping a row
 * follows the link encoded in its JSON content and marks it read; in select mode, tapping toggles
 * a per-row flag. selectedMap holds those flags keyed by the bean objects. change2SelectMode,
 * setFullSelect and cancelFullSelect rebuild it, and each change is reported to the
 * onNotifyItemSelectListener. Every bind parses the row's content string into a NotifyNoticeBean
 * to fill the title, source name and date.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.NotifyNoticeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyNoticeAdapter extends RecyclerView.Adapter {

    private List<MyNoticeBean> myNoticeBeanList = new ArrayList<>();
    private Context mContext;
    private boolean isSelectMode = false;

    /**
     * Has entries only for the beans present when it was last built. Select-mode binding and
     * tapping unbox one entry per bean, so the map has to be rebuilt whenever the list changes.
     * Lookups rely on MyNoticeBean's equals and hashCode.
     */
    private HashMap<MyNoticeBean,Boolean> selectedMap = new HashMap<>();
    private onNotifyItemSelectListener itemSelectListener;


    public MyNoticeAdapter(Context context){
        mContext = context;
    }

    /**
     * Leaves select mode but does not rebuild selectedMap. change2SelectMode rebuilds it before
     * select mode is used again.
     */
    public void setData(List<MyNoticeBean> _list){
        isSelectMode = false;
        myNoticeBeanList = _list;
        notifyDataSetChanged();
    }

    public void setItemSelectListener(onNotifyItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /**
     * Entering select mode always starts with nothing selected.
     */
    public void change2SelectMode(){
        isSelectMode = true;
        selectedMap = buildSelectMap(myNoticeBeanList,false);
        notifyDataSetChanged();
    }

    /**
     * Keeps selectedMap as it is; only the row icons go back to read or unread.
     */
    public void change2NormalMode(){
        isSelectMode = false;
        notifyDataSetChanged();
    }

    /**
     * Sets every flag to true, redraws, then reports the whole map to the listener.
     */
    public void setFullSelect(){
        selectedMap = buildSelectMap(myNoticeBeanList,true);
        notifyDataSetChanged();

        if(itemSelectListener!=null){
            itemSelectListener.onSelectedResult(selectedMap);
        }
    }

    public void cancelFullSelect(){
        selectedMap = buildSelectMap(myNoticeBeanList,false);
        notifyDataSetChanged();

        if(itemSelectListener!=null){
            itemSelectListener.onSelectedResult(selectedMap);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_notice_list_item,parent,false);
        return new MyNoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        KLog.i("position=" + position);
        MyNoticeHolder noticeHolder = (MyNoticeHolder) holder;
        final MyNoticeBean myNoticeBean = myNoticeBeanList.get(position);
        // This is null when content is empty. Such a row shows blank text and does not redirect
        // on click.
        final NotifyNoticeBean noticeBean = parseContentData(myNoticeBean.getContent());

        // The listener is reinstalled on every bind, so it captures this row's bean, parsed
        // content and position.
        noticeHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isSelectMode){
                    // Flips this bean's flag. notifyItemChanged below then redraws its icon.
                    selectedMap.put(myNoticeBean,!selectedMap.get(myNoticeBean));
                    if(itemSelectListener!=null){
                        itemSelectListener.onSelectedResult(selectedMap);
                    }
                }else if(noticeBean != null){
                    KLog.d("actionType:" + noticeBean.getActionType());
                    GotoActivityHelper.doLinkMsgRedirect(mContext, noticeBean.getActionType(), noticeBean.getActionUrl(),
                            noticeBean.getContentId(), noticeBean.getInfoChannelId(), noticeBean.getInfoChannelName(), "", new ShareDataBean(noticeBean.getShareTitle(),
                                    noticeBean.getShareContent(), noticeBean.getShareUrl(), noticeBean.getShareImg(), noticeBean.getShareImg(),
                                    noticeBean.getChannelId(), noticeBean.getContentId()));

                    // Marks the notice read in the database and in the in-memory bean, so the
                    // redraw shows the read icon without reloading the list.
                    MyNoticeDao.getDao().setHasReadTrue(myNoticeBean.getMessageId(),myNoticeBean.getUserId());
                    myNoticeBeanList.get(position).setHasRead(1);
                }

                // Runs in every branch, including a normal-mode tap on a row whose content is
                // empty.
                notifyItemChanged(position);
            }
        });

        if(isSelectMode){
            boolean isSelected = selectedMap.get(myNoticeBean);

            noticeHolder.msgIcon.setImageResource(isSelected ? R.drawable.my_notice_selected:R.drawable.my_notice_unselected);
        }else{
            // A hasRead of 0 means unread; any other value shows the read icon.
            if(myNoticeBean.getHasRead() == 0){
                noticeHolder.msgIcon.setImageResource(R.drawable.my_notice_unread);
            }else{
                noticeHolder.msgIcon.setImageResource(R.drawable.my_notice_read);
            }
        }

        // Text is cleared because recycled rows keep earlier text. The icon was already set above,
        // so it still shows read or selected state.
        if(noticeBean == null){
            noticeHolder.title.setText("");
            noticeHolder.createBy.setText("");
            noticeHolder.date.setText("");
            return;
        }

        noticeHolder.title.setText(noticeBean.getTitle());
        noticeHolder.createBy.setText(getShowName(noticeBean));

        String time = DateUtil.getComDateTimeStr(noticeBean.getStartTime());
        KLog.d("time:" + time);
        noticeHolder.date.setText(time);

    }

    @Override
    public int getItemCount() {
        return myNoticeBeanList.size();
    }

    /**
     * Null or empty content gives null. Otherwise the string is parsed as a JSON object with
     * fastjson and mapped onto NotifyNoticeBean.
     */
    private NotifyNoticeBean parseContentData(String content) {
        NotifyNoticeBean notifyNoticeBean = null;
        if (!TextUtils.isEmpty(content)) {
            JSONObject jsonObject = JSON.parseObject(content);
            notifyNoticeBean = JSON.toJavaObject(jsonObject, NotifyNoticeBean.class);
        }
        return notifyNoticeBean;
    }

    class MyNoticeHolder extends RecyclerView.ViewHolder {

        private ImageView msgIcon;
        private TextView title;
        private TextView createBy;
        private TextView date;
        private View content;

        public MyNoticeHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            msgIcon = (ImageView) itemView.findViewById(R.id.msg_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            createBy = (TextView) itemView.findViewById(R.id.create_by);
            date = (TextView) itemView.findViewById(R.id.date);

        }
    }

    /**
     * Null or empty input gives an empty map, and null beans are skipped. Beans that are equal
     * share one key, so toggling one of them toggles them all.
     */
    private HashMap<MyNoticeBean,Boolean> buildSelectMap(List<MyNoticeBean> noticeBeanList,boolean fullSelect){
        HashMap<MyNoticeBean,Boolean> map = new HashMap<>();
        if(noticeBeanList != null && noticeBeanList.size()>0){
            for (MyNoticeBean bean : noticeBeanList){
                if(bean!=null){
                    map.put(bean,fullSelect);
                }
            }
        }

        return map;
    }

    /**
     * If channelId is non-empty the channel name is shown, otherwise the creator. If that choice
     * is empty, notify_default_creator is used: for example, channelId "12" with an empty
     * channelName shows the default string.
     */
    private String getShowName(NotifyNoticeBean bean) {
        String name;
        if (!TextUtils.isEmpty(bean.getChannelId())) {
            name = bean.getChannelName();
        } else {//没有channelId时显示创建人
            name = bean.getCreateBy();
        }

        name = TextUtils.isEmpty(name) ? mContext.getResources().getString(R.string.notify_default_creator) : name;

        return name;
    }

    public interface onNotifyItemSelectListener{
        void onSelectedResult(HashMap<MyNoticeBean,Boolean> selectedMap);
    }
}
