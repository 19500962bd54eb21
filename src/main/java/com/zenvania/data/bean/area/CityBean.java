/*
 * Holds an id and name plus a list of AreaBean entries.
 */
package com.zenvania.data.bean.area;

import java.util.ArrayList;
import java.util.List;

public class CityBean {
    public int areaId;
    public String areaName;
    public List<AreaBean> areas;

    /**
     * Replaces a null list with a kept empty one, so callers may add to the returned list.
     */
    public List<AreaBean> getAreas() {
        if (this.areas == null) {
            this.areas = new ArrayList<>();
        }
        return this.areas;
    }

    @Override
    public String toString() {
        return "CityBean{" +
                "areaId=" + areaId +
                ", areaName='" + areaName + '\'' +
                ", areas=" + areas +
                '}';
    }
}
