/*
 * Adapts a fixed list of Fragments to a ViewPager, with one page per list entry. The list is kept
 * by reference, not copied, so getItem and getCount always reflect its current contents.
 */
package com.evnevo.emotionkeyboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的adapter，页面为固定的Fragment列表
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = null;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;

    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie between 0 and size minus 1. The pager derives that range from
        // getCount.
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
