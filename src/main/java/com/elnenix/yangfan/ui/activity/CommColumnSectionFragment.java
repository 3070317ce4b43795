/*
 * Section fragment for a common column: it reads the column id and name from its arguments and
 * gives BaseSectionFragment the layout and view ids it builds its tabs and pager from, with the
 * column id as the parent id.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

public class CommColumnSectionFragment extends BaseSectionFragment {
    /**
     * The "" defaults remain when there are no arguments; with arguments, a missing key yields
     * null from Bundle.getString.
     */
    private String columnId = "";
    private String columnName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if(data!=null){
            columnId = data.getString("columnId");
            columnName = data.getString("columnName");
        }
    }

    @Override
    protected void initView(View rootView){
        // title is the view that the base class finds through getTitileId; here it only gets the
        // common column title colour.
        title.setBackgroundColor(getActivity().getResources().getColor(R.color.column_common_title_bg));
    }

    @Override
    protected String getColumnParentId() {
        // The parent id for the sections is the column id, or "" if no arguments were passed.
        return columnId;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.comm_column_section_fragment_layout;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    protected int getTabLayoutId() {
        return R.id.tabLayout;
    }

    @Override
    protected int getTitileId() {
        return R.id.title;
    }

    @Override
    public void onResume() {
        KLog.d();
        super.onResume();
    }

    @Override
    public void onPause() {
        KLog.d();
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        KLog.d();
        super.onDestroyView();
    }
}
