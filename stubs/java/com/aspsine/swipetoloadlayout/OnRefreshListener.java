// Stand-in for SwipeToLoadLayout (com.aspsine): the refresh callback of SwipeToLoadLayout, written
// from the app's callers.
package com.aspsine.swipetoloadlayout;

/**
 * Called when the layout starts refreshing: a pull down released past the header, or
 * setRefreshing(true) while refresh is enabled.
 */
public interface OnRefreshListener {
    void onRefresh();
}
