/*
 * Backs the subscription-guide grid and marks each channel as selected or not. The selection lives
 * in selectMap, keyed by channel id with the ChannelBean as value. Channels whose
 * defaultSubscribeFlag is 2 are added to it when updateListView appends data and when a row is
 * bound, so they always show as selected. Taps go to the registered ItemOnClickInterface by
 * position, and callers read or replace the selection through getSelectMap and setSelectMap.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅引导 频道列表的Adapter
 */

public class SubscripteGuidAdapter extends RecyclerView.Adapter {
    private List<ChannelBean> subscribeList = new ArrayList<>();
    /**
     * Public and mutable: callers and setSelectMap may change it, and onBindViewHolder adds to it
     * as a side effect.
     */
    public Map<String, Object> selectMap = new HashMap<>();
    private ItemOnClickInterface mInterface;
    private Context context;
    /**
     * Layout resource id inflated for every row; all rows share one view type.
     */
    private int src;


    /**
     * Keeps the given list itself, so updateListView later appends to the caller's list. It must
     * not be null, because getItemCount calls size() on it.
     */
    public SubscripteGuidAdapter(int src, List<ChannelBean> results) {
        this.src = src;
        this.subscribeList = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because both the MyViewHolder constructor and onBindViewHolder read it, so
        // holders must be created through this method.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(src, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;

        // Replaces the quarter-width height set in MyViewHolder with a third of the device width,
        // e.g. 1080 px gives 360 px.
        int w = CommonUtil.getDeviceSize(context).x;
        int imgW = w / 3;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = imgW;
        holder.itemView.setLayoutParams(params);

        // A row counts as unselected only if its id is absent from selectMap and it is not
        // default-subscribed (flag 2).
        if (!selectMap.containsKey(subscribeList.get(position).getId()) && subscribeList.get(position).getDefaultSubscribeFlag() != 2) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.subscrip_selcet));
            holder.selectIcon.setVisibility(View.GONE);
            holder.selectIcon.setImageResource(R.drawable.ic_select_off);
        } else {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(R.drawable.ic_select_on);
            // Default-subscribed rows enter the selection as soon as they are bound.
            if (!selectMap.containsKey(subscribeList.get(position).getId())) {
                selectMap.put(subscribeList.get(position).getId(), subscribeList.get(position));
            }
        }

        // If building the image request throws, the exception is logged and the row still gets its
        // text and tag.
        try {
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(subscribeList.get(position).getHostUserIcon(), context.getResources().getDimensionPixelSize(R.dimen.subscripte_guid_logo_dimen)))
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(holder.imageView);
        } catch (Exception e) {
            KLog.e(e);
        }


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnMyWorkItemListener must have been called first. The index passed is the
                // position captured at this bind.
                mInterface.itemOnclick(position);

            }
        });

        holder.textView.setText(subscribeList.get(position).getName());
        holder.itemView.setTag(subscribeList.get(position).getId());

    }


    @Override
    public int getItemCount() {
        return subscribeList.size();
    }


    /**
     * Reads the adapter's context field, so it only works after onCreateViewHolder has set it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView, scanCount;
        public ImageView imageView;
        public ImageView selectIcon;

        public MyViewHolder(View view) {
            super(view);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Sets the height to a quarter of the display width; onBindViewHolder later resets it
            // to a third.
            params.height = width / 4;
            textView = (TextView) view.findViewById(R.id.subscription_textview);
            imageView = (ImageView) view.findViewById(R.id.subscription_channel_logo);
            selectIcon = (ImageView) view.findViewById(R.id.subscri_img_select);
        }
    }

    public void setSelectMap(Map<String, Object> selectMap) {
        this.selectMap = selectMap;

    }

    public Map<String, Object> getSelectMap() {
        return this.selectMap;

    }

    /**
     * Appends rather than replaces, then adds every flag-2 channel, old and new, to the selection
     * before redrawing.
     */
    public void updateListView(List<ChannelBean> list) {

        subscribeList.addAll(list);

        for (int i = 0; i < subscribeList.size(); i++) {

            if (subscribeList.get(i).getDefaultSubscribeFlag() == 2) {
                selectMap.put(subscribeList.get(i).getId(), subscribeList.get(i));
            }
        }
        notifyDataSetChanged();


    }

    public interface ItemOnClickInterface {
        void itemOnclick(int index);
    }

    public void setOnMyWorkItemListener(ItemOnClickInterface anInterface) {
        mInterface = anInterface;

    }

}
