package com.zenvania.data.bean;

/**
 * Description: 验证码
 */
public class VerifyCodeBean {

    /**
     * verifyCode : true
     */

    public String verifyCode;

}
