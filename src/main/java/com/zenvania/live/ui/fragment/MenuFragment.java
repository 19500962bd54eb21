/*
 * Builds ShopVideoFragment variants whose arguments carry a category id under "menuId";
 * newInstance2 creates the instance and withMenuId writes a fresh Bundle over any earlier
 * arguments.
 */
package com.zenvania.live.ui.fragment;

import android.os.Bundle;

public class MenuFragment extends ShopVideoFragment {

    public static  MenuFragment newInstance2(int categoryId) {
        MenuFragment fragment = new MenuFragment();
        return withMenuId(fragment, categoryId);
    }


    public static MenuFragment withMenuId(MenuFragment fragment, int categoryId) {
        Bundle args = new Bundle();
        args.putInt("menuId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setAreaId(int areaId) {
        super.setAreaId(areaId);
    }
}
