/*
 * An ImageView for a tab icon that switches between an "on" and an "off" image through a
 * StateListDrawable keyed on the pressed and enabled states. The images come from the TabImage
 * styleable attributes at construction, from file paths through setIconUrl, or from resource ids
 * through setIconResource. When loading by path, an existing file takes priority over the resource
 * id. setIconChecked picks the image by toggling the enabled flag.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnenix.yangfan.R;

import java.io.File;

public class TabImage extends ImageView {

    /**
     * 0 is never a valid resource id, so it marks "no image" for both states.
     */
    private int defaultId = 0;

    private int onResource = defaultId;
    private String onUrl = "";
    private int offResource = defaultId;
    private String offUrl = "";

    public TabImage(Context context) {
        super(context);
        initView(context, null);
    }

    public TabImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TabImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Indexes 0 and 1 follow the attribute order in R.styleable.TabImage. With a null
        // AttributeSet, as from the one-argument constructor, both fall back to defaultId. recycle
        // returns the array to the framework once it has been read.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TabImage);
        onResource = t.getResourceId(0, defaultId);
        offResource = t.getResourceId(1, defaultId);
        t.recycle();
        loadStateImage();
    }

    /**
     * Needs layout params to be set already, for example by a parent the view has been added to.
     * It then sets width and height to fill the parent.
     */
    public void setBigIcon() {
        ViewGroup.LayoutParams mPara = getLayoutParams();
        mPara.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mPara.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(mPara);
    }

    /**
     * The checked state is carried by the enabled flag: enabled shows the on image, disabled shows
     * the off image.
     */
    public void setIconChecked(boolean isChecked) {
        setEnabled(isChecked);
    }

    public void setIconUrl(String onUrl, String offUrl) {
        this.onUrl = onUrl;
        this.offUrl = offUrl;
        loadStateImage();
    }

    /**
     * Builds the image from the two resource ids only and ignores any stored paths. Both ids must
     * be valid, since getDrawable throws Resources.NotFoundException for an unknown id.
     */
    public void setIconResource(int on, int off) {
        this.onResource = on;
        this.offResource = off;

        StateListDrawable mStateListDrawable = new StateListDrawable();
        Drawable onDrawable = this.getResources().getDrawable(onResource);
        // A StateListDrawable uses the first entry whose states match. So pressed or enabled shows
        // the on image, and the empty state set, added last, catches the rest, which is the
        // disabled case.
        mStateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                onDrawable);
        mStateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                onDrawable);
        mStateListDrawable.addState(new int[]{}, this.getResources().getDrawable(offResource));

        this.setImageDrawable(mStateListDrawable);
    }

    /**
     * For each of on and off: a path naming an existing regular file is decoded with
     * Drawable.createFromPath, otherwise a positive resource id is used, otherwise there is no
     * image. A missing image simply skips its state entries; with no off image, for example, a
     * disabled tab matches no entry and shows nothing.
     */
    private void loadStateImage() {
        Drawable onDrawable = null;
        File onFile = new File(onUrl);
        if (onFile.exists() && onFile.isFile()) {
            onDrawable = Drawable.createFromPath(onUrl);
        } else if (onResource > 0) {
            onDrawable = this.getResources().getDrawable(onResource);
        }

        Drawable offDrawable = null;
        File offFile = new File(offUrl);
        if (offFile.exists() && offFile.isFile()) {
            offDrawable = Drawable.createFromPath(offUrl);
        } else if (offResource > 0) {
            offDrawable = this.getResources().getDrawable(offResource);
        }

        StateListDrawable mStateListDrawable = new StateListDrawable();
        if (onDrawable != null) {
            mStateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                onDrawable);
            mStateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                onDrawable);
        }
        if (offDrawable != null) {
            mStateListDrawable.addState(new int[]{}, offDrawable);
        }

        this.setImageDrawable(mStateListDrawable);
    }

}
