/*
 * Plain data holder of two public fields; toString prints both on one line, with menuName in
 * single quotes.
 */
package com.zenvania.data.bean.home;

/**
 * One market tab of the home page (home/getMarketCategories): menuId selects the rooms shown under
 * the tab, menuName is its title.
 */
public class MarketItemBean {
    public int menuId;
    public String menuName;

    @Override
    public String toString() {
        return "MarketItemBean{" +
                "menuId=" + menuId +
                ", menuName='" + menuName + '\'' +
                '}';
    }
}
