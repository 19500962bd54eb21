/*
 * Pairs a status name with its numeric statusId; no behavior.
 */
package com.zenvania.data.bean.find;

public class BuyStatusBean {
    public String name;
    public int statusId;
}
