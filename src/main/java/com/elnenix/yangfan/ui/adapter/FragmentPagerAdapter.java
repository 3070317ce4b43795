package com.elnenix.yangfan.ui.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's pager adapter of fragments. Each page is kept in the FragmentManager under a tag made
 * from the pager's id and the position; the tag is handed to getItem(int, String) when a page is
 * first built, so a subclass can find its pages again (findFragmentByTag). A page leaving the
 * pager is detached, not destroyed, unless a subclass overrides destroyItem. preAttachToPage lets
 * a subclass set up a page each time it is added or attached again.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    protected final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Builds the page at position; tagName is the tag it is added under.
     */
    public abstract Fragment getItem(int position, String tagName);

    /**
     * Called before a page is added (isAdd) or attached again.
     */
    protected void preAttachToPage(int position, Fragment fragment, boolean isAdd) {
    }

    /**
     * The transaction of the current update, begun when first needed and committed in
     * finishUpdate.
     */
    protected FragmentTransaction getFragmentTransaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    public long getItemId(int position) {
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            preAttachToPage(position, fragment, false);
            getFragmentTransaction().attach(fragment);
        } else {
            fragment = getItem(position, name);
            if (fragment == null) {
                // A subclass may have no page for a position (see ChannelQueryAdapter).
                return null;
            }
            preAttachToPage(position, fragment, true);
            getFragmentTransaction().add(container.getId(), fragment, name);
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            getFragmentTransaction().detach((Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Cleared before the commit: pages started by it may begin another update, which must
            // not commit these operations again (an added page would be added twice).
            FragmentTransaction transaction = mCurTransaction;
            mCurTransaction = null;
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object != null && ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
