/*
 * Public fields for one ranking row; totalAmt is held as a whole number in a long.
 */
package com.zenvania.data.bean.user;

/**
 * One fan of the contribution ranking; totalAmt is the value of the gifts the fan has sent.
 */
public class FansGXBean {
    public long userId;
    public String nickName;
    public String userLogo;
    public long totalAmt;
}
