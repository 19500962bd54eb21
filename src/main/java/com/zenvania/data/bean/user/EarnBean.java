/*
 * Two public balance fields; txMoney is a float, while virTotal is a whole count.
 */
package com.zenvania.data.bean.user;

/**
 * A star's earnings: virTotal coins received, txMoney the money that can be withdrawn.
 */
public class EarnBean {
    public long virTotal;
    public float txMoney;
}
