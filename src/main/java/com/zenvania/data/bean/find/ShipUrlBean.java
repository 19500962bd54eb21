/*
 * Holds a single url string with no behavior.
 */
package com.zenvania.data.bean.find;

public class ShipUrlBean {
    public String url;
}
