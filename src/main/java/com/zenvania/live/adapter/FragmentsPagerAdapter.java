/*
 * Supplies a view pager with pages from a list of fragments and optional titles, where list index
 * i is both page i's fragment and its title.
 */
package com.zenvania.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.framework.common.BaseFragmentPagerAdapter;

import java.util.List;

/**
 * fragments切换管理
 */

public class FragmentsPagerAdapter extends BaseFragmentPagerAdapter {

    private List<?> fragments;
    private List<String> titles;

    public FragmentsPagerAdapter(FragmentManager fm, List<?> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Every element must be a Fragment, or this cast throws.
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles list gives empty titles. A non-null list must be at least as long as
        // fragments.
        return titles != null ? titles.get(position) : "";
    }

}
