package com.elnenix.yangfan.component.wheelview;

/**
 * Hears the current item of a WheelView change, whether by the user's scrolling or by
 * setCurrentItem.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel that changed
     * @param oldValue the index that was current
     * @param newValue the index now current
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
