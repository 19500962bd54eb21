/*
 * Pairs a cancel reason's numeric id with its display name.
 */
package com.zenvania.data.bean.find;

public class CancelReasonBean {
    public int id;
    public String name;
}
