/*
 * Groups integer status codes as constants with no behavior.
 */
package com.zenvania.data.bean.find;

public class FindStatus {
    /**
     * Codes are not contiguous, e.g. 2, 4 and 10 are unused, so compare by value.
     */
    public static final int ALL = 0;

    public static final int WANT_PAY = 1;//待付款
    public static final int PAY_SUCCESS = 3;//已付款

    public static final int APPLY_ACTION = 5;//申请中
    public static final int SURE_ACTION = 6;
    public static final int WAIT_SHIP = 7;//待发货
    public static final int NOT_SURE_ACTION = 8;//未确认
    public static final int SHIP_ACTION = 9;

    /**
     * Codes 12 to 14 are unused between WAIT_COMMEND and CANCEL_ACTION.
     */
    public static final int WAIT_COMMEND = 11;//待评价
    public static final int CANCEL_ACTION = 15;
    public static final int CANCEL_ACTION_BY_OTHER = 16;
    public static final int COMMEND_ACTION = 17;//找--评价
    public static final int COMMEND_ACTION_BY_OTHER = 18;//刷单--评价
    public final static int SUCCESS_STATUS = 20;


}
