/*
 * One page of FindBean entries with its page number and total pages.
 */
package com.zenvania.data.bean.find;

import java.util.ArrayList;
import java.util.List;

public class FindCenterDataBean {
    public int pageNo;
    public int totalPage;
    private List<FindBean> askList;

    /**
     * Never returns null; a null list becomes a kept empty list.
     */
    public List<FindBean> getAskList() {
        if (this.askList == null) {
            this.askList = new ArrayList<>();
        }
        return this.askList;
    }
}
