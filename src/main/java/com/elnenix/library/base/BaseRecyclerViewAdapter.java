/*
 * Base RecyclerView adapter that applies comment-count, view-count and removal updates addressed
 * by content ID. Each update method maps the ID to a list position through getPostionById, lets
 * the subclass change that row through a protected hook, and then tells an optional listener so
 * cached data can follow. Every hook has a trivial default, so subclasses must override them.
 */
package com.elnenix.library.base;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public interface onRefreshCacheData {
		void updateCommentCacheData(int pos, String content);// 用于更新相应ID评论数目

		void updateViewCacheData(int pos, int count);// 用于更新相应ID浏览数目

		void removeCacheData(int pos);// 用于删除相应ID的内容
	}

	public boolean isScrolling = false;
	protected onRefreshCacheData refreshCacheDataListener;

	/**
	 * 根据ID得到在列表中的位置
	 * @param id
	 * @return
	 */
	protected int getPostionById(String id) {
		// -1 means not found, and each public update checks pos > -1, so without an override all
		// updates do nothing.
		return -1;
	}

	/**
	 * 得到列表Item的类型
	 * @param pos
	 * @return
	 */
	protected int getItemType(int pos) {
		return -1;
	}

	/**
	 * 删除列表中的某一项
	 * @param pos
	 */
	protected void removeItem(int pos) {

	}

	/**
	 * 更新资讯列表UI并返回对应内容
	 * @param pos
	 * @param cnt
	 * @return
	 */
	protected String updateInfoItem(int pos, int cnt) {
		return null;
	}

	/**
	 * 更新视频列表UI并返回对应内容
	 * @param pos
	 * @param cnt
	 * @return
	 */
	protected String updateVedioItem(int pos, int cnt) {
		return null;
	}

	/**
	 * 更新专辑列表UI并返回对应内容
	 * @param pos
	 * @param cnt
	 * @return
	 */
	protected String updateAlbumItem(int pos, int cnt) {
		return null;
	}

	/**
	 * 更新浏览列表UI
	 * @param pos
	 * @param cnt
	 */
	protected void updateViewCnt(int pos, int cnt) {

	}

	/**
	 * 更新评论列表UI
	 * @param id
	 * @param cnt
	 */
	public void updateCommentCnt(String id, int cnt) {
		KLog.d("updateCommentCnt:" + id + "|" + cnt);
		int pos = getPostionById(id);
		KLog.d(pos);
		if (pos > -1) {
			String contextID = null;
			// The item type picks which hook updates the row, and unlisted types are ignored.
			// Example: position 3 with type 201 calls updateInfoItem(3, cnt), and if that returns
			// a non-empty string the listener gets that string with position 3.
			switch (getItemType(pos)) {
			// 视频类型
			case 5:
			case 9:
			case 302:
				contextID = updateVedioItem(pos, cnt);
				// The string the hook returns is what gets cached; a null or empty return skips
				// the listener.
				if (refreshCacheDataListener != null && !TextUtils.isEmpty(contextID))
					refreshCacheDataListener.updateCommentCacheData(pos, contextID);
				break;
			// 资讯类型
			case 201:
			case 202:
			case 203:
				contextID = updateInfoItem(pos, cnt);
				if (refreshCacheDataListener != null && !TextUtils.isEmpty(contextID))
					refreshCacheDataListener.updateCommentCacheData(pos, contextID);
				break;
			// 专辑类型
			case 303:
				contextID = updateAlbumItem(pos, cnt);
				if (refreshCacheDataListener != null && !TextUtils.isEmpty(contextID))
					refreshCacheDataListener.updateCommentCacheData(pos, contextID);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 更新浏览次数UI
	 * @param id
	 * @param cnt
	 */
	public void updateViewCnt(String id, int cnt) {
		KLog.d("updateViewCnt:" + id + "|" + cnt);
		int pos = getPostionById(id);
		KLog.d(pos);
		if (pos > -1) {
			// Calls the position overload, then passes the same count to the listener.
			updateViewCnt(pos, cnt);
			if (refreshCacheDataListener != null) {
				refreshCacheDataListener.updateViewCacheData(pos, cnt);
			}
		}

	}

	/**
	 * 删除相应ID内容在列表中的位置
	 * @param id
	 */
	public void removeItem(String id) {
		KLog.d("removeItem:" + id);
		int pos = getPostionById(id);
		KLog.d(pos);
		if (pos > -1) {
			removeItem(pos);
			if (refreshCacheDataListener != null) {
				// The listener receives the position the item had before the subclass removed it.
				refreshCacheDataListener.removeCacheData(pos);
			}
		}
	}

	/**
	 * 刷新本地缓存数据的监听
	 * @param listener
	 */
	public void setRefreshCacheDataListener(onRefreshCacheData listener) {
		this.refreshCacheDataListener = listener;
	}

}
