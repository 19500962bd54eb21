/*
 * Holds count as sent, plus a users list that getUsers creates when absent.
 */
package com.zenvania.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Users the current user follows (userfollow/getFollows). Same shape as FansListBean.
 */
public class FollowListsBean {
    public int count;
    private List<UserBean> users;

    /**
     * Never returns null, so callers can addAll the result directly.
     */
    public List<UserBean> getUsers() {
        // The new list is stored, so later calls return the same instance.
        if (users == null) {
            users = new ArrayList<>();
        }
        return users;
    }
}
