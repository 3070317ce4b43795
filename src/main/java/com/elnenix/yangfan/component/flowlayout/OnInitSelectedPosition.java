package com.elnenix.yangfan.component.flowlayout;

/**
 * Implemented by a FlowTagLayout adapter that marks which tags start out selected.
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
