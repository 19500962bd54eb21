/*
 * Groups the module list, the category list and a single RoomBean.
 */
package com.zenvania.data.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    public List<HomeCategoryBean> moduleList;
    public ArrayList<CategoryListBean> categoryList;
    public RoomBean caigou;

    /**
     * Only categoryList gets the null-to-empty treatment; moduleList and caigou can still be null.
     */
    public ArrayList<CategoryListBean> getCategoryList() {
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        return categoryList;
    }

    @Override
    public String toString() {
        return "HomeBean{" +
                "moduleList=" + moduleList +
                ", categoryList=" + categoryList +
                '}';
    }
}
