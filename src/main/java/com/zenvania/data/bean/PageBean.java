/*
 * Generic page holder; list is public, so direct field reads can still see null, while getList
 * stores and returns an empty list instead.
 */
package com.zenvania.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list: pageNo, pageSize, totalPage and the rows of that page.
 */
public class PageBean<T> {
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public List<T> list;

    /**
     * Never returns null, even if the server left the list out.
     */
    public List<T> getList() {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        return this.list;
    }
}
