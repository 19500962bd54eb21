/*
 * Holds one area's numeric id and display name, with no behavior.
 */
package com.zenvania.data.bean.area;

public class AreaBean {
    public int areaId;
    public String areaName;
}
