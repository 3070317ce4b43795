package com.galnefen.android.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * ImageView that loads an address (http URL or local path) through Glide. While the image is on
 * its way a light grey placeholder shows, and a darker grey one when the load fails. A size, when
 * given, makes Glide decode to that size; a load started while a list is scrolling runs at low
 * priority so that the settled rows come first.
 */
public class GlideImageView extends ImageView {
    private static final int COLOR_PLACEHOLDER = Color.parseColor("#E6E6E6");
    private static final int COLOR_ERROR = Color.parseColor("#B8B8B8");

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImageUrl(String url) {
        load(url, 0, 0, false);
    }

    public void loadImageUrl(String url, boolean isScrolling) {
        load(url, 0, 0, isScrolling);
    }

    public void loadImageUrl(String url, int width, int height) {
        load(url, width, height, false);
    }

    public void loadImageUrl(String url, int width, int height, boolean isScrolling) {
        load(url, width, height, isScrolling);
    }

    private void load(String url, int width, int height, boolean isScrolling) {
        Drawable placeholder = new ColorDrawable(COLOR_PLACEHOLDER);
        if (TextUtils.isEmpty(url)) {
            Glide.clear(this);
            setImageDrawable(placeholder);
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(getContext().getApplicationContext())
                .load(url)
                .placeholder(placeholder)
                .error(new ColorDrawable(COLOR_ERROR))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(isScrolling ? Priority.LOW : Priority.NORMAL);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(this);
    }
}
