/*
 * Bottom navigation tab that inflates an icon (TabImage) and a text label into itself in every
 * constructor. The icon's on and off images are set through setTabIconResource. Callers fetch the
 * icon and label views to change their state or text, and a free-form string tag id identifies the
 * tab.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenix.yangfan.R;

public class BottomTabView extends RelativeLayout{
    private TabImage tabImage;
    private TextView tabTv;
    /**
     * Set only by setTagId and null until then.
     */
    private String tagId;
    public BottomTabView(Context context) {
        super(context);
        initView(context,null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs);
    }
    private void initView(Context context,AttributeSet attrs){
        // Passing this as the root attaches the inflated layout to this view, so the child lookups
        // below search this tab's own children.
        View contentView = inflate(context, R.layout.main_bottom_tab, this);
        tabImage = (TabImage) contentView.findViewById(R.id.tab_img);
        tabTv = (TextView) contentView.findViewById(R.id.name_tv);
    }
    
    /**
     * 设置tab标签资源
     * @param onIconRes
     * @param offIconRes
     */
    public void setTabIconResource(int onIconRes,int offIconRes){
        tabImage.setIconResource(onIconRes, offIconRes);
    }
    
    /**
     * 获取tab图标
     * @return 
     */
    public TabImage getTabImage(){
        return tabImage;
    }
    
    /**
     * 获取TAB文字显示控件
     * @return 文本控件
     */
    public TextView getTabTextView(){
		return tabTv;
    	
    }
    
    
    
    /**
     * 设置TAG ID
     * @param tagId
     */
    public void setTagId(String tagId){
        this.tagId = tagId;
    }
    
    public String getTagId(){
        return tagId;
    }
    
    
}
