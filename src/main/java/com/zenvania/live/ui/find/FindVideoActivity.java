/*
 * Shows two tabs in a ViewPager, one with a FindVideoFragment and one with a FindVideoHisFragment,
 * each titled by the entry at the same index in titles. init builds both lists, attaches the
 * adapter and links the TabLayout. The back key first goes to the second tab's webHelper and
 * closes the screen only when that helper does not handle it.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import butterknife.BindView;

import com.zenvania.live.R;
import com.zenvania.live.adapter.FragmentsPagerAdapter;
import com.zenvania.live.ui.fragment.find.FindVideoFragment;
import com.zenvania.live.ui.fragment.find.FindVideoHisFragment;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.BaseActivity;
import com.framework.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动直播列表
 */
public class FindVideoActivity extends BaseActivity {

    private TitleBar titleHelper;

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * fragments and titles are paired by index, so adding a tab means appending to both lists in
     * the same order.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private FragmentsPagerAdapter pagerAdapter;

    FindVideoHisFragment hisFragment;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FindVideoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_mine_find_list;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        titleHelper = new TitleBar(this);
        titleHelper.setTitle("互动直播");

        fragments.add(new FindVideoFragment());
        // The second fragment is kept in a field so onBackPressed can reach its webHelper.
        hisFragment = new FindVideoHisFragment();
        fragments.add(hisFragment);

        titles.add("在线直播");
        titles.add("精彩回放");

        pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(Gravity.FILL);
        tabLayout.setupWithViewPager(viewPager);
        // The limit equals the tab count, here 2, so neither page is destroyed when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Only on the second tab, and only if webHelper exists and back() returns true, is the
        // press consumed; every other case falls through to the default behaviour.
        if (viewPager.getCurrentItem() == 1 && hisFragment!=null && hisFragment.webHelper!=null && hisFragment.webHelper.back()){
            return;
        }else {
            super.onBackPressed();
        }
    }
}
