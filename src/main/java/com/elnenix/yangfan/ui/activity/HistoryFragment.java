/*
 * Shows the locally stored viewing history in a RecyclerView and lets the user select and delete
 * records. The swipe-to-load base is set up with no refresh, no load-more and no HTTP request, so
 * records arrive through loadCacheData from BizHistoryFragment. When isEdit is true, a tap on an
 * item toggles that record in selectMap, which is keyed by record id. The delete button and the
 * host MyHistoryActivity's title-bar back button are then relabelled to match; otherwise a tap
 * opens the detail screen. editProgram and selectAll resync the checkboxes and button, and
 * deleteHistoryProgram removes the selected records from the list and through HistoryDao.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.adapter.MyHistoryAdapter;
import com.elnenix.yangfan.ui.biz.BizHistoryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends SwipeToLoadFragmt implements View.OnClickListener {

    private BizHistoryFragment bizFragmt = null;

    private List<HistoryBean> programBeanList = new ArrayList<HistoryBean>();

    private Button btnDelete;
    private MyHistoryAdapter mAdapter;

    /**
     * Holds the selected records, keyed by HistoryBean id with the bean itself as the value.
     * deleteHistoryProgram removes that value from programBeanList, so each key must stay paired
     * with its bean.
     */
    public Map<Integer, Object> selectMap = new HashMap<Integer, Object>();

    /**
     * Decides what an item tap does and what editProgram shows; editProgram must be called after
     * this changes for the UI to follow.
     */
    public boolean isEdit = false;

    public boolean isSelectAll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();

        bizFragmt = new BizHistoryFragment(mHandler);
        mAdapter = new MyHistoryAdapter(getActivity());
        mAdapter.setmListener(new MyHistoryAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                // The adapter is given programBeanList through setData, so the tapped position
                // indexes this same list.
                HistoryBean historyBean = programBeanList.get(postion);

                if (isEdit) {
                    // Tapping a selected record deselects it, and tapping an unselected one
                    // selects it.
                    if (selectMap.containsKey(historyBean.getId())) {
                        selectMap.remove(historyBean.getId());
                    } else {
                        selectMap.put(historyBean.getId(), historyBean);
                    }
                    mAdapter.setSelectMap(selectMap);
                    // With a selection, the button is enabled, orange and labelled with the count,
                    // e.g. "(2)" after taps on two different records. With none, it is disabled
                    // and grey.
                    if (selectMap != null && selectMap.size() > 0) {
                        btnDelete.setEnabled(true);
                        btnDelete.setText(getResources().getString(R.string.string_delete_btn) + "(" + selectMap.size() + ")");
                        btnDelete.setBackgroundResource(R.color.subscribe_bg_color_F94C08);
                    } else {
                        btnDelete.setEnabled(false);
                        btnDelete.setText(getResources().getString(R.string.string_delete_btn));
                        btnDelete.setBackgroundResource(R.color.txt_bg_color_999999);
                    }

                    // When every record is selected, e.g. 3 of 3, the back button offers to
                    // unselect; otherwise it offers select-all. The cast requires the host to be
                    // MyHistoryActivity.
                    if (selectMap.size() == programBeanList.size()) {
                        ((MyHistoryActivity) getActivity()).getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_un_select_btn));
                    } else {
                        ((MyHistoryActivity) getActivity()).getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_select_all_btn));
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    GotoActivityHelper.gotoHistoryDetailActivity(getActivity(), historyBean);
                }
            }
        });
        mAdapter.setData(programBeanList);
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
    }

    @Override
    protected boolean supportRefresh() {
        return false;
    }

    @Override
    protected boolean supportLoadMore() {
        return false;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_my_history;
    }

    @Override
    protected int getErrorViewRes() {
        return R.id.errorView;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    @Override
    protected int getPageSize() {
        return 0;
    }

    /**
     * No request is built. With refresh and load-more both off, the list is filled through
     * loadCacheData instead.
     */
    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return null;
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        return null;
    }

    @Override
    protected void initView(View rootView) {

        setNoDataView(R.drawable.channel_main_no_data, getResources().getString(R.string.string_history_empty_msg), false);

        btnDelete = (Button) rootView.findViewById(R.id.btn_delete);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, R.drawable.col_list_item_info_divider_shape);

        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 tests downward scrolling, so this fires only when the list comes to
                // rest at its bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    //当不滚动时
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });

        btnDelete.setOnClickListener(this);
    }

    @Override
    protected int loadCacheData() {
        // Replaces the list reference with the stored records and returns their count. The title
        // bar's right button is shown only when there is at least one record.
        programBeanList = bizFragmt.getLocalData();
        if (programBeanList != null && programBeanList.size() > 0) {
            ((MyHistoryActivity) getActivity()).getTitleBar().getRightBtn().setVisibility(View.VISIBLE);
            mAdapter.setData(programBeanList);
            return programBeanList.size();
        } else {
            ((MyHistoryActivity) getActivity()).getTitleBar().getRightBtn().setVisibility(View.GONE);
            return 0;
        }
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean r) {
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean r) {
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return mAdapter.getItemCount();
    }

    public void editProgram() {
        // In edit mode, the checkboxes and the delete button are shown, and the button is styled
        // by whether anything is selected. Leaving edit mode hides both, clears selectMap and
        // passes the empty map to the adapter.
        if (isEdit) {
            mAdapter.setShowCheck(true);
            btnDelete.setVisibility(View.VISIBLE);
            if (selectMap != null && selectMap.size() > 0) {
                btnDelete.setEnabled(true);
                btnDelete.setText(getResources().getString(R.string.string_delete_btn) + "(" + selectMap.size() + ")");
                btnDelete.setBackgroundResource(R.color.subscribe_bg_color_F94C08);
            } else {
                btnDelete.setBackgroundResource(R.color.txt_bg_color_999999);
                btnDelete.setText(getResources().getString(R.string.string_delete_btn));
                btnDelete.setEnabled(false);
            }
        } else {
            mAdapter.setShowCheck(false);
            btnDelete.setVisibility(View.GONE);
            btnDelete.setText(getResources().getString(R.string.string_delete_btn));
            btnDelete.setBackgroundResource(R.color.txt_bg_color_999999);
            btnDelete.setEnabled(false);
            selectMap.clear();
            mAdapter.setSelectMap(selectMap);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void selectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        // Selecting all puts every record into selectMap, so the label shows the full count, e.g.
        // "(5)" for five records. A put on an id already present just replaces that entry.
        if (isSelectAll) {
            for (HistoryBean r : programBeanList) {
                selectMap.put(r.getId(), r);
            }
            btnDelete.setEnabled(true);
            btnDelete.setText(getResources().getString(R.string.string_delete_btn) + "(" + selectMap.size() + ")");
            btnDelete.setBackgroundResource(R.color.subscribe_bg_color_F94C08);
        } else {
            selectMap.clear();
            btnDelete.setEnabled(false);
            btnDelete.setText(getResources().getString(R.string.string_delete_btn));
            btnDelete.setBackgroundResource(R.color.txt_bg_color_999999);
        }
        mAdapter.setSelectMap(selectMap);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                KLog.d("删除节目ShowDialog");
                // Deleting needs a confirmation in the dialog, whose cancel button has no
                // listener. With nothing selected, a toast is shown instead.
                if (selectMap != null && selectMap.size() > 0) {
                    CommonDialog commonDialog = new CommonDialog(getActivity());
                    commonDialog.setTitle(R.string.commomdialog_title);
                    commonDialog.setMessage(getResources().getString(R.string.is_delete_all_history));
                    commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                        @Override
                        public void onBtnClicked() {
                            KLog.d("删除节目");
                            deleteHistoryProgram();
                        }
                    }, getResources().getString(R.string.confirm_message));

                    commonDialog.setCancleButton(null, getResources().getString(R.string.cancel_message));
                    commonDialog.showDialog();
                } else {
                    Toast.makeText(getActivity(), "请选择要删除视频", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void deleteHistoryProgram() {
        // Ids are gathered into one list so HistoryDao deletes them in a single call. Each bean is
        // removed from programBeanList, by its map value, before selectMap is cleared, because
        // clearing first would lose the beans to remove.
        List<Integer> ids = new ArrayList<Integer>();
        for (int id : selectMap.keySet()) {
            ids.add(id);
            programBeanList.remove(selectMap.get(id));
        }
        HistoryDao.getDao().deleteById(ids);
        selectMap.clear();
        mAdapter.setData(programBeanList);
        // If no records are left, the edit and select-all flags are reset, the right title button
        // is hidden and the back button gets its icon back with no text. The no-data view is then
        // shown.
        if (programBeanList == null || programBeanList.size() <= 0) {
            isEdit = false;
            isSelectAll = false;
            ((MyHistoryActivity) getActivity()).getTitleBar().getRightBtn().setVisibility(View.GONE);
            ((MyHistoryActivity) getActivity()).getTitleBar().getBackBtn().setText("");
            ((MyHistoryActivity) getActivity()).getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_icon, 0, 0, 0);
            mDefaultPage.showNoDateView();
        }
        // editProgram re-applies the button and checkbox state. Everything is hidden if edit mode
        // just ended; otherwise the button is disabled with the plain label, because the selection
        // is now empty.
        editProgram();
    }
}
