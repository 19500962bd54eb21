/*
 * Shows market categories as swipeable tabs. The first tab is always a MenuFragment, followed by
 * one ShopVideoFragment per market item. init loads the home data, whose module list fills the
 * area menu, and the market items, which showMarketItems turns into fragments, titles, a pager
 * adapter and the tab indicator. An area chosen in the area menu is pushed to every
 * ShopVideoFragment tab, and the visible one is reloaded after a short delay. When there are no
 * tabs and no network, the error view offers a retry that reloads both requests.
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
import com.zenvania.data.bean.home.MarketItemBean;
import com.zenvania.live.R;
import com.zenvania.live.adapter.FragmentsPagerAdapter;
import com.zenvania.live.presenter.HomePresenter;
import com.zenvania.live.ui.main.HomeActivity;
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
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ShopVideoListFragment extends BaseFragment implements HomePresenter.HomeView, NetErrorView.ReStartCallBack, SelectMenuGroupView.SelectMenuCallBack {

    @BindView(R.id.tabs)
    MagicIndicator mTabs;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.img_select_area)
    ImageView imgSelectArea;
    @BindView(R.id.layout_select_menu)
    SelectMenuGroupView layoutSelectArea;
    @BindView(R.id.netErrorView)
    NetErrorView netErrorView;

    /**
     * Read in init and used by the indicator and title views, so setupIndicator must run after
     * init.
     */
    private int tabColor;
    private HomePresenter presenter;

    private FragmentsPagerAdapter pagerAdapter;

    /**
     * Parallel to titles: the fragment at index i is shown under the title at index i.
     */
    private List<Fragment> fragments=new ArrayList<>();

    private ArrayList<String> titles=new ArrayList<>();

    /**
     * Starts at -1; set to the chosen module id, or 0 when the menu reports no selection.
     */
    private int selectedCategoryId=-1;


    /**
     * The navigator adapter reads titles on demand, so titles must be filled before this runs.
     * Tapping a title moves the pager to that index, and ViewPagerHelper keeps the indicator in
     * step with swipes.
     */
    private void setupIndicator() {

        MagicIndicator magicIndicator = mTabs;
        CommonNavigator commonNavigator = new CommonNavigator(baseActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(tabColor);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.BLACK);
                titleView.setSelectedColor(tabColor);
                titleView.setText(titles.get(index));

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabs, mViewPager);
    }

    /**
     * The error view appears only when no tabs were built and the network is unavailable. This
     * fragment is then registered as its retry callback.
     */
    public void updateNetError() {
        if (fragments.isEmpty() && !RxNetTool.isNetworkAvailable(baseActivity)) {
            ToastUtil2.show("网络不可用");
            netErrorView.setVisibility(View.VISIBLE);
            netErrorView.setCallBack(this);
        } else {
            netErrorView.setVisibility(View.GONE);
        }
    }


    /**
     * A null home or a null or empty module list leaves the area menu as it was.
     */
    @Override
    public void showHome(HomeBean homeBean) {
        //加载地区列表
        if (homeBean != null) {
            if (homeBean.moduleList != null && !homeBean.moduleList.isEmpty()) {
                layoutSelectArea.initListData(homeBean.moduleList);
            }
        }
    }

    /**
     * A null list returns without touching the error view, and an empty list only re-checks the
     * network.
     */
    @Override
    public void showMarketItems(List<MarketItemBean> items) {
        if (items == null) {
            return;
        }
        if (items != null && !items.isEmpty()) {
            fragments.clear();
            titles.clear();
            //固定第一个分类

            MenuFragment menuFragment = FragmentsPagerAdapter.getIndexCacheFragment(getChildFragmentManager(), mViewPager, MenuFragment.class, 0);
            if (menuFragment == null) {
                menuFragment = MenuFragment.newInstance2(0);
            }
            fragments.add(menuFragment);
            titles.add("全部市场");
            int index = 1;
            for (MarketItemBean categoryBean : items) {
                ShopVideoFragment f = FragmentsPagerAdapter.getIndexCacheFragment(getChildFragmentManager(),
                        mViewPager, ShopVideoFragment.class, index);
                if (f == null) {
                    f = ShopVideoFragment.newInstance(categoryBean.menuId);
                }
                fragments.add(f);
                titles.add(categoryBean.menuName);
                index++;
            }
            // A new adapter is built on each call, and the pager and indicator are reset to the
            // first tab.
            pagerAdapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments, titles);
            mViewPager.setAdapter(pagerAdapter);
            setupIndicator();
            mViewPager.setCurrentItem(0);
            pagerAdapter.notifyDataSetChanged();
            updateNetError();
        } else {
            updateNetError();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_two;
    }


    /**
     * tabColor is read before the requests go out, because their results lead to setupIndicator,
     * which uses it.
     */
    @Override
    public void init(View view) {
        tabColor = baseActivity.getResources().getColor(R.color.app_color);
        presenter = new HomePresenter(this);
        presenter.loadHome();
        presenter.loadMarketItems(true);
        layoutSelectArea.setSelectMenuCallBack(this);
    }

    @OnClick(R.id.img_select_area)
    public void showSelectArea() {
        if (layoutSelectArea.isShow()) {
            layoutSelectArea.hideView();
        } else {
            layoutSelectArea.showView();
        }
    }

    /**
     * Logged-out users get a toast instead of the history screen.
     */
    @OnClick(R.id.look_history)
    public void lookHistory() {

        if (UserManager.getInstance().isLoggedOut(baseActivity)) {
            showToast("请登录");
        } else {
            baseActivity.startActivity(new Intent(baseActivity, RoomHistoryActivity.class));
        }
    }

    @Override
    public void reStartCallBack() {
        // Retry reloads both the home data and the market items that the tabs are built from.
        presenter.loadHome();
        presenter.loadMarketItems(true);
    }


    /**
     * Every ShopVideoFragment tab gets the new area, so tabs that have not loaded yet use it on
     * their first load. Only the visible tab reloads now, 500 ms later on the pager's handler.
     */
    @Override
    public void selectItem(HomeCategoryBean categoryBean) {
        if(categoryBean!=null){
            selectedCategoryId=categoryBean.moduleId;
        }else{
            selectedCategoryId=0;
        }
        for (Fragment f : fragments) {
            if (f instanceof ShopVideoFragment) {
                ((ShopVideoFragment) f).setAreaId(selectedCategoryId);
            }
        }
        // With no tabs, f is null and nothing is posted. The menu tab at index 0 is not a
        // ShopVideoFragment, so it is skipped too.
        final Fragment f=fragments.isEmpty()?null:fragments.get(mViewPager.getCurrentItem());
        if(f instanceof ShopVideoFragment) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ShopVideoFragment) f).refreshByArea(selectedCategoryId);
                }
            }, 500);
        }
    }

    /**
     * Opens the dialog only when the host activity is a HomeActivity; otherwise the tap does
     * nothing.
     */
    @OnClick(R.id.img_follows)
    public void showFollows() {
        if (baseActivity instanceof HomeActivity) {
            ((HomeActivity) baseActivity).showEditDialog();
        }
    }
}
