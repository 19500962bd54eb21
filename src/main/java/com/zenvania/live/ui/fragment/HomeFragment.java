/*
 * Hosts the home screen: a ViewPager of market pages with a tab indicator, an area menu, search,
 * history and a network error view. init starts two loads on HomePresenter; showHome fills the
 * area menu and showMarketItems builds the pages, an all-markets page first and then one
 * HomeContentFragment per market item. Picking an area calls selectItem, which pushes the area id
 * to every content page and refreshes the visible one. The error view's retry repeats the initial
 * loads.
 */
package com.zenvania.live.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvania.data.bean.HomeBean;
import com.zenvania.data.bean.HomeCategoryBean;
import com.zenvania.data.bean.SearchBean;
import com.zenvania.data.bean.home.MarketItemBean;
import com.zenvania.live.R;
import com.zenvania.live.adapter.FragmentsPagerAdapter;
import com.zenvania.live.find.presenter.SearchPresenter;
import com.zenvania.live.presenter.HomePresenter;
import com.zenvania.live.ui.main.HomeActivity;
import com.zenvania.live.ui.main.SearchActivity;
import com.zenvania.live.ui.mine.RoomHistoryActivity;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.view.NetErrorView;
import com.zenvania.live.view.SelectMenuGroupView;
import com.framework.common.BaseFragment;
import com.framework.common.RxNetTool;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 主页
 */

public class HomeFragment extends BaseFragment implements HomePresenter.HomeView, SearchPresenter.SearchView, NetErrorView.ReStartCallBack, SelectMenuGroupView.SelectMenuCallBack {
    /**
     * fragments and titles are kept index for index: pager position i shows fragments.get(i) under
     * titles.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private FragmentsPagerAdapter pagerAdapter;
    private HomePresenter menuPresenter;
    private SearchPresenter searchPresenter;
    /**
     * Read from app_color in init and used for the indicator line and the selected tab text.
     */
    private int themeColor;
    @BindView(R.id.tabs)
    MagicIndicator mTabs;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.img_follows)
    View imgFollows;
    @BindView(R.id.img_select_area)
    ImageView imgSelectArea;
    @BindView(R.id.layout_select_menu)
    SelectMenuGroupView layoutSelectArea;
    @BindView(R.id.netErrorView)
    NetErrorView netErrorView;
    //选中的分区,默认-1
    private int selectedModuleId = -1;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Builds tabs from titles, so it must run after showMarketItems fills that list; the count is
     * read from titles whenever the navigator asks.
     */
    private void initIndicator() {
        MagicIndicator magicIndicator = mTabs;
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(baseActivity);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(themeColor);
                return indicator;

            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.BLACK);
                titleView.setSelectedColor(themeColor);
                titleView.setText(titles.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab moves the pager; the bind below moves the indicator when
                        // the pager is swiped.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    public void checkNetwork() {
        // The error view shows only when no pages exist yet and the network is down; if pages were
        // already built, they stay and the error view is hidden.
        if (fragments.isEmpty() && !RxNetTool.isNetworkAvailable(baseActivity)) {
            ToastUtil2.show("网络不可用");
            netErrorView.setVisibility(View.VISIBLE);
            // Retry goes to reStartCallBack, which reloads the home menu and the market items.
            netErrorView.setCallBack(this);
        } else
            netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showHome(HomeBean bean) {
        // A missing or empty module list leaves the area menu as it was.
        if (bean == null || bean.moduleList == null || bean.moduleList.isEmpty()) {
            return;
        }
        layoutSelectArea.initListData(bean.moduleList);
    }

    @Override
    public void showSearch(SearchBean bean) {
        hideWaitDialog();
        SearchActivity.start(baseActivity, bean);
    }

    @Override
    public void showMarketItems(List<MarketItemBean> list) {
        // An empty reply keeps any existing pages and only checks the network.
        if (list == null || list.size() == 0) {
            //没有分区
            checkNetwork();
            return;
        }
        // Both lists are rebuilt from scratch on each reply so they stay aligned.
        fragments.clear();
        titles.clear();
        fragments.add(MainContentFragment.newInstance(null, null));
        titles.add("全部市场");
        // Market items start at pager position 1 because position 0 is the all-markets page; with
        // three items the pager has four pages, the items at positions 1, 2 and 3.
        int index = 1;
        for (MarketItemBean marketItemBean : list) {
            // Tries to reuse a HomeContentFragment for this pager position from the child fragment
            // manager; when null comes back a new one is made from the item's menuId.
            HomeContentFragment fragment = FragmentsPagerAdapter.getIndexCacheFragment(
                    getChildFragmentManager(), mViewPager, HomeContentFragment.class, index);
            if (fragment == null) {
                fragment = HomeContentFragment.newInstance(marketItemBean.menuId);
            }
            fragments.add(fragment);
            titles.add(marketItemBean.menuName);
            index++;
        }
        // A new adapter is set on every rebuild, and the pager goes back to the first page.
        pagerAdapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        initIndicator();
        mViewPager.setCurrentItem(0);
        pagerAdapter.notifyDataSetChanged();
        checkNetwork();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void init(View view) {
        searchPresenter = new SearchPresenter(this);
        menuPresenter = new HomePresenter(this);
        // The colour must be read before showMarketItems calls initIndicator.
        themeColor = baseActivity.getResources().getColor(R.color.app_color);
        menuPresenter.loadHome();
        menuPresenter.loadMarketItems(true);
        layoutSelectArea.setSelectMenuCallBack(this);
    }

    @OnClick(R.id.look_history)
    public void lookHistory() {
        // Opening room history needs a logged-in user.
        if (UserManager.getInstance().isLoggedOut(baseActivity))
            showToast("请登录");
        else
            baseActivity.startActivity(new Intent(baseActivity, RoomHistoryActivity.class));
    }

    @Override
    public void reStartCallBack() {
        menuPresenter.loadHome();
        menuPresenter.loadMarketItems(true);
    }

    @Override
    public void selectItem(HomeCategoryBean item) {
        // A null item maps to area 0.
        if (item != null)
            selectedModuleId = item.moduleId;
        else
            selectedModuleId = 0;
        // Every content page gets the area, so pages not yet loaded use it when they first load.
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomeContentFragment) {
                ((HomeContentFragment) fragment).setAreaId(selectedModuleId);
            }
        }
        //只刷新当前显示
        Fragment fragment = fragments.isEmpty() ? null : fragments.get(mViewPager.getCurrentItem());
        // When the visible page is the all-markets page at position 0, nothing is refreshed here.
        if (fragment instanceof HomeContentFragment)
            ((HomeContentFragment) fragment).refreshByArea(selectedModuleId);
    }

    @OnClick(R.id.img_follows)
    public void showFollows() {
        // Has an effect only when the host activity is a HomeActivity.
        if (baseActivity instanceof HomeActivity) {
            ((HomeActivity) baseActivity).showEditDialog();
        }
    }

    @OnClick(R.id.img_select_area)
    public void showSelectArea() {
        if (layoutSelectArea.isShow())
            layoutSelectArea.hideView();
        else
            layoutSelectArea.showView();
    }

    @OnClick(R.id.layout_search)
    public void toSearch() {
        // The wait dialog is closed in showSearch when the presenter replies.
        showWaitDialog(getStr(R.string.wait));
        searchPresenter.loadSearch();
    }
}
