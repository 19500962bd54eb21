/*
 * Field initializers give a new instance payType 0, type 1 and useBalance false.
 */
package com.zenvania.data.bean.find;

/**
 * 添加订单成功后返回的数据
 */

public class AddFindResultBean {
    public String outTradeNo;
    public String description;
    public int finalPrice;
    public int statusId;
    public int payType=0;
    public int type=1;
    public String pw;
    public boolean useBalance=false;
}
