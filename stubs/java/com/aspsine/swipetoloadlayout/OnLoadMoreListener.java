// Stand-in for SwipeToLoadLayout (com.aspsine): the load-more callback of SwipeToLoadLayout,
// written from the app's callers.
package com.aspsine.swipetoloadlayout;

/**
 * Called when the layout starts loading more: a pull up at the end of the list released past the
 * footer, or setLoadingMore(true) while load-more is enabled.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
