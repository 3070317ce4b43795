/*
 * Supplies the history fragment with the locally stored history list, read from HistoryDao each
 * time getLocalData is called; initFragmt does nothing.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.HistoryDao;

import java.util.List;

public class BizHistoryFragment extends BaseFragmentBiz {
    public final int pageSize = 0;
    private String Tag = BizHistoryFragment.class.getSimpleName();
    public BizHistoryFragment(BaseHandler handle) {
        super(handle);
    }

    public void initFragmt(Intent intent) {

    }


    public List<HistoryBean> getLocalData() {
        // Each call queries the DAO again; this class caches nothing.
        List<HistoryBean> programBeanList  = HistoryDao.getDao().getHistoryList();
        return programBeanList;

    }
}
