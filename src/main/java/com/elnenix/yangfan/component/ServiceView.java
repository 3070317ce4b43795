/*
 * Shows a channel's service menu entries in one of four prebuilt layouts, chosen by how many
 * entries there are: a two-slot row for one or two, a three-slot row, a four-slot row, or a paged
 * view run by MenuDataAdapter for five or more. createView inflates service_layout once and keeps
 * the four containers. setData stores the list, and showServiceView hides every container except
 * the chosen one and fills it. Each slot loads its icon with Glide and, when tapped, opens the
 * service page through GotoActivityHelper with the channel id, the tapped entry and the detail
 * bean. Call setChannelId before setData, because the paged case copies the id into its adapter
 * when the adapter is built, while the fixed slots read the fields only when tapped.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.ui.adapter.MenuDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServiceView extends LinearLayout{

    private Context mContext;
    /**
     * Containers for the four layouts, found once in createView. After showServiceView with a
     * non-empty list, exactly one of them is VISIBLE; with an empty list, none is.
     */
    private View service_2_view;
    private View service_3_view;
    private View service_4_view;
    private View service_multi_view;
    /**
     * Replaced by a fresh pager lookup and a new adapter each time the paged case runs.
     */
    private ViewPager view_pager;
    private MenuDataAdapter menuDataAdapter;

    /**
     * Starts as an empty list so that showServiceView before setData takes the empty branch.
     * setData replaces it by reference, and the slot listeners read it when tapped, so a later
     * setData changes what slots built earlier will open.
     */
    private List<ChannelMenuBean> menus = new ArrayList<ChannelMenuBean>();
    private String channelId;
    private ChannelDetailBean detailBean;

    public ServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    public ServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public ServiceView(Context context) {
        super(context);
        createView(context);
    }

    /**
     * All three constructors end here. Passing this as the root attaches service_layout's children
     * directly under this LinearLayout, so the container ids can be found in the returned tree.
     */
    private void createView(Context context){
        mContext = context;
        final View serviceView = inflate(mContext, R.layout.service_layout,this);
        service_2_view = serviceView.findViewById(R.id.service_2_view);
        service_3_view = serviceView.findViewById(R.id.service_3_view);
        service_4_view = serviceView.findViewById(R.id.service_4_view);
        service_multi_view = serviceView.findViewById(R.id.service_multi_view);
    }

    /**
     * Only stored. The fixed-slot listeners read it at tap time, but the paged adapter gets its
     * own copy only when initServiceMulti runs.
     */
    public void setChannelId(String channelId){
        this.channelId = channelId;
    }

    /**
     * Stores the bean and logs its id, or "null". It is not pushed into an adapter that was
     * already built; the adapter instead holds a reference to this view.
     */
    public void setChannelDetailBean(ChannelDetailBean bean){
        detailBean = bean;
        if (detailBean == null){
            KLog.d("detailBean:" + "null");
        } else {
            KLog.d("detailBean:" + detailBean.getId());
        }
    }

    public ChannelDetailBean getDetailBean(){
        return detailBean;
    }

    /**
     * The list is kept as given, not copied, and the view is redrawn at once; it must be non-null,
     * because showServiceView calls size() on it.
     */
    public void setData(List<ChannelMenuBean> list){
        menus = list;
        showServiceView();
    }

    /**
     * Picks the layout by count: 2 entries go to initService_2, 4 to initService_4 and 7 to
     * initServiceMulti. Every branch sets the visibility of all four containers, so switching
     * counts between calls never leaves a stale layout showing.
     */
    public void showServiceView(){
        if (menus.size() == 0){
            initEmptyView();
        } else if (menus.size() == 1 || menus.size() == 2){
            initService_2();
        } else if (menus.size() == 3){
            initService_3();
        } else if (menus.size() == 4){
            initService_4();
        } else {
            initServiceMulti();
        }
    }

    /**
     * An empty list hides every container, leaving this LinearLayout with no visible child.
     */
    private void initEmptyView(){
        service_2_view.setVisibility(GONE);
        service_3_view.setVisibility(GONE);
        service_4_view.setVisibility(GONE);
        service_multi_view.setVisibility(GONE);
    }

    private void initServiceMulti(){
        service_2_view.setVisibility(GONE);
        service_3_view.setVisibility(GONE);
        service_4_view.setVisibility(GONE);
        service_multi_view.setVisibility(VISIBLE);

        // The pager and indicator are looked up inside service_multi_view, the container that
        // holds those ids.
        view_pager = (ViewPager)service_multi_view.findViewById(R.id.view_pager_4);
        LinearLayout point = (LinearLayout)service_multi_view.findViewById(R.id.indicator);
        // The adapter gets the pager, the indicator and the context. The channel id and a back
        // reference to this view are handed over before setData and showMenuView.
        menuDataAdapter = new MenuDataAdapter(view_pager, point, mContext);
        view_pager.setAdapter(menuDataAdapter);
        menuDataAdapter.setChannelId(channelId);
        menuDataAdapter.setServiceView(this);
        if (detailBean == null){
            KLog.d("detailBean:" + "null");
        } else {
            KLog.d("detailBean:" + detailBean.getId());
        }
        menuDataAdapter.setData(menus);
        menuDataAdapter.showMenuView();
    }

    private void initService_4(){
        service_2_view.setVisibility(GONE);
        service_3_view.setVisibility(GONE);
        service_4_view.setVisibility(VISIBLE);
        service_multi_view.setVisibility(GONE);

        // The ids service_N, icon_N and txt_N repeat across the containers, so every lookup is
        // scoped to service_4_view to reach this layout's copies.
        View service_1 = service_4_view.findViewById(R.id.service_1);
        View service_2 = service_4_view.findViewById(R.id.service_2);
        View service_3 = service_4_view.findViewById(R.id.service_3);
        View service_4 = service_4_view.findViewById(R.id.service_4);

        ImageView icon_1 = (ImageView)service_4_view.findViewById(R.id.icon_1);
        ImageView icon_2 = (ImageView)service_4_view.findViewById(R.id.icon_2);
        ImageView icon_3 = (ImageView)service_4_view.findViewById(R.id.icon_3);
        ImageView icon_4 = (ImageView)service_4_view.findViewById(R.id.icon_4);
        TextView txt_1 = (TextView)service_4_view.findViewById(R.id.txt_1);
        TextView txt_2 = (TextView)service_4_view.findViewById(R.id.txt_2);
        TextView txt_3 = (TextView)service_4_view.findViewById(R.id.txt_3);
        TextView txt_4 = (TextView)service_4_view.findViewById(R.id.txt_4);

        // Each listener reads menus, channelId and detailBean when tapped, not when attached, so
        // slots 1 to 4 always open indexes 0 to 3 of the current list.
        service_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.skipToServicePage(mContext,channelId, menus.get(0), detailBean);
            }
        });
        service_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.skipToServicePage(mContext, channelId, menus.get(1),detailBean);
            }
        });
        service_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.skipToServicePage(mContext,channelId, menus.get(2),detailBean);
            }
        });
        service_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.skipToServicePage(mContext,channelId, menus.get(3),detailBean);
            }
        });

        // Placeholder and error both fall back to service_icon_default. DiskCacheStrategy.SOURCE
        // caches the original downloaded image, and centerCrop scales it to fill the ImageView,
        // cropping any overflow.
        Glide.with(mContext).load(menus.get(0).getIcon()).placeholder(R.drawable.service_icon_default)
                .error(R.drawable.service_icon_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().into(icon_1);
        txt_1.setText(menus.get(0).getMenuName());
        Glide.with(mContext).load(menus.get(1).getIcon()).placeholder(R.drawable.service_icon_default)
                .error(R.drawable.service_icon_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().into(icon_2);
        txt_2.setText(menus.get(1).getMenuName());
        Glide.with(mContext).load(menus.get(2).getIcon()).placeholder(R.drawable.service_icon_default)
                .error(R.drawable.service_icon_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().into(icon_3);
        txt_3.setText(menus.get(2).getMenuName());
        Glide.with(mContext).load(menus.get(3).getIcon()).placeholder(R.drawable.service_icon_default)
                .error(R.drawable.service_icon_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().into(icon_4);
        txt_4.setText(menus.get(3).getMenuName());
    }

    /**
     * Same steps as the four-slot case, with three entries and every lookup scoped to
     * service_3_view.
     */
    private void initService_3(){
        service_2_view.setVisibility(GONE);
        service_3_view.setVisibility(VISIBLE);
        service_4_view.setVisibility(GONE);
        service_multi_view.setVisibility(GONE);

        View service_1 = service_3_view.findViewById(R.id.service_1);
        View service_2 = service_3_view.findViewById(R.id.service_2);
        View service_3 = service_3_view.findViewById(R.id.service_3);

        ImageView icon_1 = (ImageView)service_3_view.findViewById(R.id.icon_1);
        ImageView icon_2 = (ImageView)service_3_view.findViewById(R.id.icon_2);
        ImageView icon_3 = (ImageView)service_3_view.findViewById(R.id.icon_3);

        TextView txt_1 = (TextView)service_3_view.findViewById(R.id.txt_1);
        TextView txt_2 = (TextView)service_3_view.findViewById(R.id.txt_2);
        TextView txt_3 = (TextView)service_3_view.findViewById(R.id.txt_3);

        service_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.skipToServicePage(mContext,channelId, menus.get(0),detailBean);
            }
        });
        service_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.skipToServicePage(mContext,channelId, menus.get(1),detailBean);
            }
        });
        service_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.skipToServicePage(mContext,channelId, menus.get(2),detailBean);
            }
        });

        Glide.with(mContext).load(menus.get(0).getIcon()).placeholder(R.drawable.service_icon_default)
                .error(R.drawable.service_icon_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().into(icon_1);
        txt_1.setText(menus.get(0).getMenuName());
        Glide.with(mContext).load(menus.get(1).getIcon()).placeholder(R.drawable.service_icon_default)
                .error(R.drawable.service_icon_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().into(icon_2);
        txt_2.setText(menus.get(1).getMenuName());
        Glide.with(mContext).load(menus.get(2).getIcon()).placeholder(R.drawable.service_icon_default)
                .error(R.drawable.service_icon_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().into(icon_3);
        txt_3.setText(menus.get(2).getMenuName());
    }

    /**
     * Serves both one and two entries. Slot one is always wired; slot two is wired only when a
     * second entry exists.
     */
    private void initService_2(){
        service_2_view.setVisibility(VISIBLE);
        service_3_view.setVisibility(GONE);
        service_4_view.setVisibility(GONE);
        service_multi_view.setVisibility(GONE);

        View service_1 = service_2_view.findViewById(R.id.service_1);
        View service_2 = service_2_view.findViewById(R.id.service_2);

        ImageView icon_1 = (ImageView)service_2_view.findViewById(R.id.icon_1);
        TextView txt_1 = (TextView)service_2_view.findViewById(R.id.txt_1);

        service_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.skipToServicePage(mContext,channelId, menus.get(0),detailBean);
            }
        });

        Glide.with(mContext).load(menus.get(0).getIcon()).placeholder(R.drawable.service_icon_default)
                .error(R.drawable.service_icon_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().into(icon_1);
        txt_1.setText(menus.get(0).getMenuName());
        KLog.d("service 1 -- icon:" + menus.get(0).getIcon() + ",name:" + menus.get(0).getMenuName());

        // With one entry, slot two is made INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (menus.size() == 1){
            service_1.setVisibility(VISIBLE);
            service_2.setVisibility(INVISIBLE);
        } else {
            // Both slots are set VISIBLE explicitly, because an earlier one-entry call may have
            // left slot two INVISIBLE.
            service_1.setVisibility(VISIBLE);
            service_2.setVisibility(VISIBLE);

            ImageView icon_2 = (ImageView)service_2_view.findViewById(R.id.icon_2);
            TextView txt_2 = (TextView)service_2_view.findViewById(R.id.txt_2);

            service_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoActivityHelper.skipToServicePage(mContext,channelId, menus.get(1),detailBean);
                }
            });

            Glide.with(mContext).load(menus.get(1).getIcon()).placeholder(R.drawable.service_icon_default)
                    .error(R.drawable.service_icon_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().centerCrop().into(icon_2);
            txt_2.setText(menus.get(1).getMenuName());
            KLog.d("service 2 -- icon:" + menus.get(1).getIcon() + ",name:" + menus.get(1).getMenuName());
        }
    }
}
