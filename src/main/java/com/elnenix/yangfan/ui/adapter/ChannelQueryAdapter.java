/*
 * Builds the pages of a search-results pager and removes them again on request. Each page is a new
 * search fragment picked by flag or, when flag is 0, by the category id at that page's position,
 * and it is handed the current search string. Page count and titles come from the name list given
 * to setData. Each created fragment is recorded as an object and under the tag the caller passed
 * to getItem, so clearFragments or clearFragmentsByTags can later strip them from the
 * FragmentManager in one transaction.
 */
package com.elnenix.yangfan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.ui.activity.ChannelInFragment;
import com.elnenix.yangfan.ui.activity.ChannelQueryAlbumFregment;
import com.elnenix.yangfan.ui.activity.ChannelQueryFragment;
import com.elnenix.yangfan.ui.activity.ChannelQuerySubjectFregment;
import com.elnenix.yangfan.ui.activity.SwipeToLoadFragmt;

import java.util.ArrayList;
import java.util.List;

public class ChannelQueryAdapter extends FragmentPagerAdapter {

    /**
     * Written only by getCount and read nowhere else here.
     */
    private int mCount;
    /**
     * getItem appends to both lists in step. clearFragments empties only this list, and
     * clearFragmentsByTags empties only the tag list.
     */
    private List<Fragment> addedFragments = new ArrayList<>();
    private ArrayList<String> addedFragTags = new ArrayList<>();
    private String serchStr;
    private List<String> claifyNameList = new ArrayList<>();
    private List<Integer> claifyIdList = new ArrayList<>();
    /**
     * Fixed at construction. 0 picks each page's fragment from claifyIdList; 1, 2 and 5 give
     * ChannelQueryFragment with type 0, 1 and 2; 4 gives the album fragment; 6 gives the subject
     * fragment; any other value gives ChannelInFragment.
     */
    private int flag;
    public ChannelQueryAdapter(FragmentManager fm, int head, String s) {
        super(fm);
        this.flag = head;
        this.serchStr = s;

    }


    /**
     * Only fragments created after this call receive the new string, because getItem passes
     * serchStr at creation and nothing here updates existing pages.
     */
    public void setSerchStr(String s) {
        this.serchStr = s;
        notifyDataSetChanged();
    }

    /**
     * The two lists are read as parallel and stored by reference: name i titles page i, and id i
     * chooses page i's fragment when flag is 0.
     */
    public void setData(List<String> claifyNameList, List<Integer> claifyIdList) {
        this.claifyNameList = claifyNameList;
        this.claifyIdList = claifyIdList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int p, String tagName) {
        // Stays null when flag is 0 and the id list is null or has no entry at p; then null is
        // returned and nothing is recorded.
        SwipeToLoadFragmt f = null;
        if (flag == 0) {
            if (claifyIdList != null && claifyIdList.size() > p) {
                // Category ids map as 3 to ChannelInFragment, 4 to album, 6 to subject, and
                // anything else to ChannelQueryFragment.
                int type = claifyIdList.get(p);
                if (type == 3) {
                    f = new ChannelInFragment();
                    addedFragments.add(f);
                    addedFragTags.add(tagName);
                    ((ChannelInFragment) f).setData(serchStr);
                } else if (type == 4) {
                    f = new ChannelQueryAlbumFregment();
                    addedFragments.add(f);
                    addedFragTags.add(tagName);
                    ((ChannelQueryAlbumFregment) f).setData(serchStr);
                } else if (type == 6) {
                    f = new ChannelQuerySubjectFregment();
                    addedFragments.add(f);
                    addedFragTags.add(tagName);
                    ((ChannelQuerySubjectFregment) f).setData(serchStr);
                } else {
                    // Ids 1, 2 and 5 become query types 0, 1 and 2; for example id 5 calls
                    // setType(2), matching flag 5. Any other id, such as 0 or 7, leaves the type
                    // unset.
                    f = new ChannelQueryFragment();
                    if (type == 1) {
                        ((ChannelQueryFragment)f).setType(0);
                    } else if (type == 2) {
                        ((ChannelQueryFragment)f).setType(1);
                    } else if (type == 5) {
                        ((ChannelQueryFragment)f).setType(2);
                    }
                    ((ChannelQueryFragment)f).setData(serchStr);
                    addedFragments.add(f);
                    addedFragTags.add(tagName);
                }
            }
        } else if (flag == 1) {
            f = new ChannelQueryFragment();
            ((ChannelQueryFragment)f).setType(0);
            ((ChannelQueryFragment)f).setData(serchStr);
            addedFragments.add(f);
            addedFragTags.add(tagName);
        } else if (flag == 2) {
            f = new ChannelQueryFragment();
            ((ChannelQueryFragment)f).setType(1);
            ((ChannelQueryFragment)f).setData(serchStr);
            addedFragments.add(f);
            addedFragTags.add(tagName);
        } else if (flag == 4) {
            f = new ChannelQueryAlbumFregment();
            addedFragments.add(f);
            addedFragTags.add(tagName);
            ((ChannelQueryAlbumFregment) f).setData(serchStr);
        } else if (flag == 5) {
            f = new ChannelQueryFragment();
            ((ChannelQueryFragment)f).setType(2);
            ((ChannelQueryFragment)f).setData(serchStr);
            addedFragments.add(f);
            addedFragTags.add(tagName);
        } else if (flag == 6) {
            f = new ChannelQuerySubjectFregment();
            ((ChannelQuerySubjectFregment)f).setData(serchStr);
            addedFragments.add(f);
            addedFragTags.add(tagName);
        } else {
            // Reached for flag 3 and for every value not tested above.
            f = new ChannelInFragment();
            ((ChannelInFragment)f).setData(serchStr);
            addedFragments.add(f);
            addedFragTags.add(tagName);
        }

        return f;
    }

    @Override
    public int getCount() {
        // Counts names, not ids, so in flag 0 a position past the end of the id list yields a null
        // page.
        mCount = claifyNameList.size();
        return mCount ;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return claifyNameList.get(position);
    }

    /**
     * Removes every recorded fragment in a single transaction. commitAllowingStateLoss lets this
     * run after state is saved, and executePendingTransactions applies the removal before
     * returning. The tag list is left unchanged.
     */
    public void clearFragments() {
        if (addedFragments.size() > 0) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (Fragment f : addedFragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            addedFragments.clear();
        }
    }


    /**
     * The passed list becomes the one getItem appends to and clearFragmentsByTags clears, so the
     * caller's list is changed in place.
     */
    public void setFragmentTags(ArrayList<String> tag) {
        this.addedFragTags = tag;
    }

    public ArrayList<String> getFragmentTags() {
        return addedFragTags;
    }

    /**
     * Looks each tag up in the manager, so it also finds fragments this instance did not create;
     * tags with no fragment are skipped. On any exception the error is logged and the tags are
     * kept.
     */
    public void clearFragmentsByTags() {
        KLog.i("clearFragmentsByTags size:" + addedFragTags.size());
        if (addedFragTags != null && addedFragTags.size() > 0) {
            try {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                for(String tagName: addedFragTags) {
                    Fragment fragment = mFragmentManager.findFragmentByTag(tagName);
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                }
                ft.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
                // Cleared only after the commit and execute have both returned without throwing.
                addedFragTags.clear();
            } catch (Exception e) {
                KLog.e("清除Fragments出错",e);
            }
        }
    }
}
