/*
 * Same page shape as FindCenterDataBean, but askList is public.
 */
package com.zenvania.data.bean.find;

import java.util.ArrayList;
import java.util.List;

public class FindListBean {
    public int pageNo;
    public int totalPage;
    public List<FindBean> askList;

    /**
     * A null askList is replaced by a kept empty list before returning.
     */
    public List<FindBean> getAskList() {
        if (this.askList == null) {
            this.askList = new ArrayList<>();
        }
        return this.askList;
    }
}
