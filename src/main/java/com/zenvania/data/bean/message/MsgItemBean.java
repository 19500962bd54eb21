/*
 * Plain holder of three public strings with no defaults, so any field not filled in stays null.
 */
package com.zenvania.data.bean.message;

/**
 * One system notice. createTime is the display text of the time (for example
 * "2024-05-01 12:30"), not a number.
 */
public class MsgItemBean {
    public String messTitle;
    public String messContent;
    public String createTime;
}
