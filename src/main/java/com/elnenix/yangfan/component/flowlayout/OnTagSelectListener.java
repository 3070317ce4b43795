package com.elnenix.yangfan.component.flowlayout;

import java.util.List;

/**
 * Hears a tap on a tag of a FlowTagLayout, with the positions selected after it, in order.
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
