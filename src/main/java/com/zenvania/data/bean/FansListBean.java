/*
 * A count plus a list of UserBean; getFans returns a stored empty list instead of null.
 */
package com.zenvania.data.bean;

import java.util.ArrayList;
import java.util.List;

public class FansListBean {
    public int count;
    private List<UserBean> fans;

    public List<UserBean> getFans() {
        if (fans == null) {
            fans = new ArrayList<>();
        }
        return fans;
    }
}
