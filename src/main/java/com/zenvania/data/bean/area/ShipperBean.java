/*
 * Holds a shipper code and display name, printed together by toString.
 */
package com.zenvania.data.bean.area;

public class ShipperBean {
    public String shipperCode;
    public String shipperName;

    /**
     * Builds a bean with only the name set; shipperCode stays null.
     */
    public static ShipperBean create(String shipperName) {
        ShipperBean bean = new ShipperBean();
        bean.shipperName = shipperName;
        return bean;
    }

    @Override
    public String toString() {
        return "ShipperBean{" +
                "shipperCode='" + shipperCode + '\'' +
                ", shipperName='" + shipperName + '\'' +
                '}';
    }
}
