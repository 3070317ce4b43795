package com.elnenix.yangfan.component.wheelview.adapter;

import android.content.Context;

/**
 * The items of a WheelView as text: how many there are and the text of each.
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    /**
     * @return the text of the item at index, or null when there is none
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * The text the wheel shows for the item at index ("" for none).
     */
    public CharSequence getText(int index) {
        CharSequence text = getItemText(index);
        return text == null ? "" : text;
    }
}
