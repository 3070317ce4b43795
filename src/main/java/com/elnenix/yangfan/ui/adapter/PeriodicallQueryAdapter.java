/*
 * Pager of search results with one `PeriodicalQueryFragment` per category. `setData` supplies the
 * tab titles and the category types. Each fragment `getItem` creates is remembered along with its
 * tag. `setSerchStr` pushes a new query to every remembered fragment and refreshes it. Two clear
 * methods remove fragments from `mFragmentManager`: one works from the remembered objects and the
 * other from their tags.
 */
package com.elnenix.yangfan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.ui.activity.PeriodicalQueryFragment;

import java.util.ArrayList;
import java.util.List;

public class PeriodicallQueryAdapter extends FragmentPagerAdapter {
    private int flag;
    private int mCount;
    private List<Fragment> addedFragments = new ArrayList();
    private ArrayList<String> addedFragTags = new ArrayList<>();
    private List<String> claifyNameList = new ArrayList();
    private List<Integer> claifyIdList = new ArrayList();
    private String serchStr = null;

    public PeriodicallQueryAdapter(FragmentManager fm, String str) {
        super(fm);
        this.serchStr = str;
    }

    /**
     * Only fragments created so far receive the new word; later ones pick it up in `getItem`.
     */
    public void setSerchStr(String str) {
        this.serchStr = str;
        if (this.addedFragments != null && this.addedFragments.size() > 0) {
            int length = this.addedFragments.size();
            for (int i = 0; i < length; i++) {
                PeriodicalQueryFragment fragmt = (PeriodicalQueryFragment) this.addedFragments.get(i);
                if (fragmt != null) {
                    fragmt.setData(this.serchStr);
                    fragmt.refreshCurrentPage(true);
                }
            }
        }
    }

    /**
     * Both lists are stored as given, by reference; the names set the page count and the ids set
     * each page's category.
     */
    public void setData(List<String> nameList, List<Integer> Idlist) {
        this.claifyNameList = nameList;
        this.claifyIdList = Idlist;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position, String tagName) {
        PeriodicalQueryFragment fragment;
        // A page whose position has no category id gets null.
        if (this.claifyIdList == null || this.claifyIdList.size() <= position) {
            fragment = null;
        } else {
            // Types 1–4 are passed to `setType`; any other value leaves the fragment's default
            // type.
            int type = this.claifyIdList.get(position);
            KLog.e("Fragment getItem", type);
            fragment = new PeriodicalQueryFragment();
            if (type == 1) {
                fragment.setType(1);
            } else if (type == 2) {
                fragment.setType(2);
            } else if (type == 3) {
                fragment.setType(3);
            } else if (type == 4) {
                fragment.setType(4);
            }
            fragment.setData(this.serchStr);
            // Every created fragment is recorded, so it can later receive query changes and be
            // removed.
            this.addedFragments.add(fragment);
            this.addedFragTags.add(tagName);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        this.mCount = this.claifyNameList.size();
        return this.mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.claifyNameList.get(position);
    }

    /**
     * Removes every remembered fragment in one transaction and applies it at once before
     * forgetting them. Allowing state loss lets this run after the host state has been saved. The
     * tag list is left untouched.
     */
    public void clearFragments() {
        if (this.addedFragments.size() > 0) {
            FragmentTransaction ft = this.mFragmentManager.beginTransaction();
            for (Fragment f : this.addedFragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            this.mFragmentManager.executePendingTransactions();
            this.addedFragments.clear();
        }
    }

    /**
     * Stores the caller's list itself, so `clearFragmentsByTags` later empties that same list.
     */
    public void setFragmentTags(ArrayList<String> tagNames) {
        this.addedFragTags = tagNames;
    }

    public ArrayList<String> getFragmentTags() {
        return this.addedFragTags;
    }

    /**
     * Looks each fragment up by tag, so it can remove fragments the manager still holds even when
     * `addedFragments` has no reference to them. Tags with no fragment are skipped. On failure the
     * error is logged and the tags are kept.
     */
    public void clearFragmentsByTags() {
        KLog.i("clearFragmentsByTags size:" + this.addedFragTags.size());
        if (this.addedFragTags != null && this.addedFragTags.size() > 0) {
            try {
                FragmentTransaction ft = this.mFragmentManager.beginTransaction();
                for (String tagName : this.addedFragTags) {
                    Fragment fragment = this.mFragmentManager.findFragmentByTag(tagName);
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                }
                ft.commitAllowingStateLoss();
                this.mFragmentManager.executePendingTransactions();
                this.addedFragTags.clear();
            } catch (Exception e) {
                KLog.e("清除Fragments出错", e);
            }
        }
    }
}
