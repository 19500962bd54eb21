/*
 * A viewer count plus a list of UserBean; getViewers stores and returns an empty list when the
 * field is null.
 */
package com.zenvania.data.bean;

import java.util.ArrayList;
import java.util.List;

public class OnLineUserBean {
    private List<UserBean> viewers;

    public int count;

    public OnLineUserBean() {
    }

    public List<UserBean> getViewers() {
        if (viewers == null) {
            viewers = new ArrayList<>();
        }
        return viewers;
    }
}
