/*
 * Shows a two-page tab screen: a tab indicator above a ViewPager that holds a
 * DynamicMessageFragment and a PrivateMessageFragment. init reads the theme colour first. initTabs
 * then fills the shared titles list and builds the indicator, and initPager adds the pages and
 * attaches the adapter. The indicator and the pager adapter use the same titles list, so both see
 * its two entries.
 */
package com.zenvania.live.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.zenvania.live.R;
import com.zenvania.live.adapter.FragmentsPagerAdapter;
import com.zenvania.live.ui.fragment.message.DynamicMessageFragment;
import com.zenvania.live.ui.fragment.message.PrivateMessageFragment;
import com.framework.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MessageFragment extends BaseFragment {

    @BindView(R.id.tabs)
    MagicIndicator mTabs;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;


    private FragmentsPagerAdapter pagerAdapter;
    /**
     * Pages and titles pair up by index: page 0 goes with title 0, page 1 with title 1.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Set in init before the tabs are built, because the indicator line and the selected title
     * colour read it.
     */
    private int themeColor;

    private void initPager() {
        fragments.add(new DynamicMessageFragment());
        fragments.add(new PrivateMessageFragment());

        // Uses the child fragment manager because the pages are nested inside this fragment; the
        // titles list is already filled by initTabs at this point.
        pagerAdapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    private void initTabs() {
        titles.add("    动态    ");
        titles.add("    消息    ");
        MagicIndicator magicIndicator = mTabs;
        // The navigator asks the anonymous adapter below for a tab count, one title view per
        // position and a single indicator.
        CommonNavigator commonNavigator = new CommonNavigator(baseActivity);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Two here, which matches the two pages added in initPager.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // Wrap-content mode makes the underline as wide as the padded title text rather
                // than the whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(themeColor);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);

                titleView.setNormalColor(Color.BLACK);
                titleView.setSelectedColor(themeColor);
                titleView.setText(titles.get(position));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to that page; ViewPagerHelper carries
                        // scroll and selection back to the indicator.
                        mViewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void init(View view) {
        themeColor = baseActivity.getResources().getColor(R.color.app_color);
        initTabs();
        initPager();
    }
}
