/*
 * Reuses the order list screen of MineFindListActivity for order type 2, fills its tabs with
 * FindOrderFragment pages, and sets its own title after the parent's init has created the title
 * bar.
 */
package com.zenvania.live.ui.find;

import com.zenvania.live.ui.fragment.find.FindOrderFragment;
import com.zenvania.live.ui.fragment.find.FindOrderListFragment;

public class MineGrabCenterActivity extends MineFindListActivity {

    @Override
    public int getOrderType() {
        return 2;
    }

    @Override
    public FindOrderListFragment createFragment(int type) {
        return FindOrderFragment.newInstance((long) type);
    }

    @Override
    public void init() {
        super.init();
        titleBar.setTitle("供样订单");
    }
}
