/*
 * Pager adapter base with a static lookup that finds a page fragment already restored by the
 * FragmentManager. It uses the same tag the support library gives it, so no adapter instance is
 * needed.
 */
package com.framework.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * FragmentPagerAdapter tags each page fragment "android:switcher:<pagerId>:<itemId>", and the
 * item id is the position unless getItemId is overridden. That lets a restored page be found
 * again before the adapter is rebuilt.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The page fragment of class clazz already added for index of viewPager, or null when there
     * is none (or it is of another class).
     */
    public static <T extends Fragment> T getIndexCacheFragment(FragmentManager fm, ViewPager viewPager, Class<T> clazz, int index) {
        // Any null argument gives null rather than throwing.
        if (fm == null || viewPager == null || clazz == null) {
            return null;
        }
        // The index is used as the item id, which matches the tag only while getItemId returns the
        // position.
        Fragment fragment = fm.findFragmentByTag(makeFragmentName(viewPager.getId(), index));
        // isInstance is false for null, so a page that was never added gives null here too.
        if (clazz.isInstance(fragment)) {
            return clazz.cast(fragment);
        }
        return null;
    }

    /**
     * Must stay identical to the tag the support library writes, or no fragment is ever found.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
