/*
 * Base fragment that logs lifecycle steps, reports page start and end to Umeng analytics under the
 * class's simple name, and keeps one title bar and one wait dialog per view. A BaseHandler built
 * with this fragment sends its messages into handleFragmentMessage, so a BaseFragmentBiz can show
 * or dismiss the wait dialog by posting messages. A result request from a nested fragment climbs
 * to the topmost BaseFragment ancestor, and the result then walks back down through the children
 * recorded on the way up. Subclasses also get a one-time lazy-load hook that runs on first
 * visibility.
 */
package com.elnenix.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenFragment;
import com.galnefen.android.log.KLog;
import com.umeng.analytics.MobclickAgent;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

/**
 * @ClassName: BaseFragment
 * @Description: PageFragment基类
 */
public class BaseFragment extends GalnefenFragment{
    protected final String TAG = getClass().getSimpleName();
    protected final String KEY = String.valueOf(hashCode());
    private TitleBar titleBar = null;
    private CommonWaitDialog waitDialog = null;
    public boolean isHidden = false;
    /**
     * Starts true so a fragment that never gets a visibility hint counts as visible;
     * setUserVisibleHint overwrites it.
     */
    public boolean isVisibleToUser = true; //默认此页面对用户可见
    /**
     * Set once by setUserVisibleHint so onLazyLoad runs at most once per instance; nothing here
     * resets it.
     */
    private boolean isDataInited = false;
    /**
     * The direct child whose result request passed through this fragment; it is set on the way up
     * and cleared once the result has been forwarded down.
     */
    private BaseFragment forResultChildFragment;
    private BaseHandler.HandleMsgCallback callback = new BaseHandler.HandleMsgCallback(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            BaseFragment.this.handleFragmentMessage(msg);
        }
    };
    /**
     * Created with the instance; its callback sends every message to handleFragmentMessage, so
     * subclasses override that method rather than the handler.
     */
    protected BaseHandler mHandler = new BaseHandler(this,callback);

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	KLog.i(TAG);
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onPause() {
    	KLog.i(TAG);
    	super.onPause();
    	// Paired with onPageStart in onResume, both keyed by TAG, so the analytics page time
    	// covers each resumed span.
    	MobclickAgent.onPageEnd(TAG);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.i(TAG);
    }

    @Override
    public void onResume() {
        KLog.i(TAG);
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    public TitleBar getTitleBar() {
		// Built lazily over the current root view and cached; onDestroyView drops it so the next
		// call wraps the new view.
		if (titleBar == null) {
			titleBar = new TitleBar(getActivity(), getView());
		}
		return titleBar;
    }
    
	protected void showWaitDialog(String msg) {
		// Only a dialog that is showing needs dismissing; the old reference is then replaced, so
		// at most one dialog is tracked.
		if (null != waitDialog && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = new CommonWaitDialog(getActivity(), msg);
		waitDialog.show();
	}
    
	protected void showWaitDialog(String msg,CommonWaitDialog.IWaitDialogCallBack callBack) {
		if (null != waitDialog && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = new CommonWaitDialog(getActivity(), msg);
		waitDialog.setCallBack(callBack);
		waitDialog.show();
	}
	
	protected void cancleWaitDialog() {
		if (null != waitDialog) {
			waitDialog.dismiss();
			// Nulling makes a second call a no-op, which matters because onDestroyView also calls
			// this.
			waitDialog = null;
		}
	}
	
	/**
	 * 当前页面刷新
	 * @param showLoading
	 */
	public void refreshCurrentPage(boolean showLoading) {
		
	}
	
	protected void handleFragmentMessage(Message msg) {
		// Subclasses that override this should call super to keep the dialog messages working; any
		// other what code is ignored here.
		switch (msg.what) {
		case BaseFragmentBiz.MSG_WAITDIALOG_SHOW:
			showWaitDialog(msg.getData().getString(BaseFragmentBiz.TIP_STRING_WAITDIALOG));
			break;
		case BaseFragmentBiz.MSG_WAITDIALOG_DISMISS:
			cancleWaitDialog();
			break;
		}
	}
	
	protected void showToast(String toast) {
		Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
		KLog.d(toast);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		KLog.d("fragment id="+this.getId());
		Fragment parentFragment = getParentFragment();
		// A parent that is not a BaseFragment ends the climb here. Example: C inside P inside T,
		// all BaseFragments: C hands off to P, P records C and hands off to T with itself, T
		// records P and starts the activity, and the result later goes T to P to C.
		if (parentFragment != null && parentFragment instanceof BaseFragment) {
			KLog.d("parentFragment id="+parentFragment.getId());
			((BaseFragment) parentFragment)
					.startActivityForResultFromChildFragment(intent, requestCode,
							this);
		} else {
			KLog.d("parentFragment == null");
			// This fragment owns the request itself, so a stale child left from an earlier request
			// is cleared.
			forResultChildFragment = null;
			super.startActivityForResult(intent, requestCode);
		}
	}

	private void startActivityForResultFromChildFragment(Intent intent,
			int requestCode, BaseFragment childFragment) {
		KLog.d("fragment id="+this.getId());
		forResultChildFragment = childFragment;// 记录子Fragment
		Fragment parentFragment = getParentFragment();
		KLog.d("childFragment id="+childFragment.getId());
		if (parentFragment != null && parentFragment instanceof BaseFragment) {
			((BaseFragment) parentFragment)
					.startActivityForResultFromChildFragment(intent,
							requestCode, this);
			KLog.d("parentFragment id="+parentFragment.getId());
		} else {
			KLog.d("parentFragment == null");
			// Calls the inherited method, skipping this class's override so the climb does not
			// start again.
			super.startActivityForResult(intent, requestCode);// 较上层的super方法
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-null only when a descendant started the request, so the result goes one level down
		// and the marker is cleared, which keeps a later result for this fragment's own request
		// from being misrouted.
		if (forResultChildFragment != null) {
			KLog.d("forResultChildFragment id="+forResultChildFragment.getId());
			forResultChildFragment.onActivityResult(requestCode, resultCode,
					data);
			forResultChildFragment = null;// 清除子Fragment
		} else {
			KLog.d("fragment id="+this.getId());
			// The chain ends at the fragment that asked; subclasses receive results here rather
			// than in onActivityResult.
			onActivityResultNestedCompat(requestCode, resultCode, data);
		}
	}

	/**
	 * 由子类重写，取代super.onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResultNestedCompat(int requestCode, int resultCode,
			Intent data) {
		KLog.d(TAG, "requestCode:" + requestCode + " | resultCode:" + resultCode);
	}
	
	/**
	 * 获取需要统计用户行为的数据--子Fragment需要进行实现
	 * @return CollectColumnDurationBean
	 */
	protected CollectColumnDurationBean getColumnData() {
		return null;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		KLog.i(TAG);
		super.onDestroyView();
		// The title bar wraps the view being destroyed, so it is dropped, and the dialog is closed
		// so it does not outlive the view.
		titleBar = null;
		cancleWaitDialog();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		KLog.i(TAG,"onHiddenChanged:"+hidden);
		isHidden = hidden;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		KLog.i(TAG, "isVisibleToUser:" + isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// Lazy load fires on the first true hint only; later hints still update the flag but do
		// not load again.
		if(isVisibleToUser){
			if(!isDataInited){
				isDataInited = true;
				onLazyLoad();
			}
		}
	}
	
	/**
	 * 懒加载函数，首次对用户可见时调用，由subclass重写
	 */
	protected void onLazyLoad(){}
}
