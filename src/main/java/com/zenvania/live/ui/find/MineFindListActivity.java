/*
 * Shows a tabbed list of orders. init creates a BuyStatusPresenter and asks it for the statuses of
 * the order type from getOrderType. showBuyStatus then builds one FindOrderListFragment per
 * returned status, each paired with a tab titled by that status's name. The title bar's right
 * button opens a confirm dialog that offers to dial a support number. getOrderType and
 * createFragment are the hooks a subclass overrides to show another order type with another
 * fragment class, and activity results are passed on to the fragment of the visible page.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;

import com.zenvania.data.bean.find.BuyStatusBean;
import com.zenvania.live.R;
import com.zenvania.live.adapter.FragmentsPagerAdapter;
import com.zenvania.live.presenter2.BuyStatusPresenter;
import com.zenvania.live.ui.fragment.find.FindOrderListFragment;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MineFindListActivity extends BaseActivity implements BuyStatusPresenter.BuyStatusView {

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public TitleBar titleBar;

    private BuyStatusPresenter presenter;

    private FragmentsPagerAdapter pagerAdapter;

    /**
     * Holds a copy of the last non-empty status list; each delivery replaces it rather than
     * appending.
     */
    private List<BuyStatusBean> statusList = new ArrayList<>();

    /**
     * Kept in the same order as titles, so index i is both tab i and page i; onActivityResult
     * relies on this to find the current page's fragment.
     */
    public List<FindOrderListFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineFindListActivity.class);
        activity.startActivity(intent);
    }

    //确定对话框
    private void showCallDialog(Context context) {
        // The cancel button has a null listener, so it only dismisses the dialog. On confirm,
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself. If startActivity throws, for example because nothing can handle the intent, a
        // toast asks the user to dial by hand.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("是否拨打客服电话 0000-00000000?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-00000000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    toast("请手动拨打电话联系售后");
                }
            }
        });
        builder.show();
    }

    /**
     * Order type sent to the presenter: 1 here, overridden to return 2 in MineGrabCenterActivity.
     */
    public int getOrderType() {
        return 1;
    }

    /**
     * The status id becomes the fragment's long argument; for example, statusId 3 gives
     * newInstance(3L).
     */
    public FindOrderListFragment createFragment(int type) {
        return FindOrderListFragment.newInstance((long) type);
    }

    @Override
    public void showBuyStatus(List<BuyStatusBean> list) {
        // A null or empty list leaves the current tabs untouched, so an empty result never clears
        // pages already shown.
        if (list != null && !list.isEmpty()) {
            statusList.clear();
            statusList.addAll(list);
            titles.clear();
            // Titles and fragments are cleared together and refilled in one loop so their indexes
            // stay aligned.
            fragments.clear();
            for (BuyStatusBean bean : list) {
                fragments.add(createFragment(bean.statusId));
                titles.add(bean.name);
            }
            // A new adapter is built on every delivery rather than updating the old one.
            pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Called after setAdapter, so the tabs are filled from the adapter's page titles
            // straight away.
            tabLayout.setupWithViewPager(viewPager);
            // The limit equals the page count, so every page stays alive; with 4 statuses, all 4
            // fragments are kept and switching tabs does not recreate them.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setCurrentItem(0);
            pagerAdapter.notifyDataSetChanged();
        }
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
        // The presenter must exist before the load request at the end of init; its results come
        // back through showBuyStatus.
        presenter = new BuyStatusPresenter(this);
        titleBar = new TitleBar(this);
        titleBar.setTitle("委托订单");
        titleBar = new TitleBar(this);
        // The right button shows only an icon background with no text, and tapping it opens the
        // call dialog.
        titleBar.getTitleRight().setText("");
        titleBar.getTitleRight().setBackgroundResource(R.mipmap.ic_find_title_right);
        titleBar.getTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog(v.getContext());
            }
        });
        // Requests statuses for this screen's order type; subclasses change the value by
        // overriding getOrderType.
        presenter.loadBuyStatus(getOrderType());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the fragment of the visible page. The fragments list must already
        // hold an entry at the current index, which is true only after showBuyStatus has filled
        // it.
        fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }
}
