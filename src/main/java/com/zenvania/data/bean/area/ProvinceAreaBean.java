/*
 * Holds an id and name with a list of CityBean entries, forming the top of a nested region tree.
 */
package com.zenvania.data.bean.area;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAreaBean {
    public int provinceAreaId;
    public String provinceAreaName;

    private List<CityBean> cities;

    /**
     * The list is private, so this lazily created, non-null list is the only access to it.
     */
    public List<CityBean> getCities() {
        if (this.cities == null) {
            this.cities = new ArrayList<>();
        }
        return this.cities;

    }

    @Override
    public String toString() {
        return "ProvinceAreaBean{" +
                "provinceAreaId=" + provinceAreaId +
                ", provinceAreaName='" + provinceAreaName + '\'' +
                ", cities=" + cities +
                '}';
    }
}
