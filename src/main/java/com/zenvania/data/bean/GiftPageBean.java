/*
 * A named group of GiftBean; getGiftList hands back a stored empty list when none was set, never
 * null.
 */
package com.zenvania.data.bean;

import java.util.ArrayList;
import java.util.List;

public class GiftPageBean {
    public String categoryName;
    private List<GiftBean> giftList;

    public List<GiftBean> getGiftList() {
        if (giftList == null) {
            giftList = new ArrayList<>();
        }
        return giftList;
    }
}
