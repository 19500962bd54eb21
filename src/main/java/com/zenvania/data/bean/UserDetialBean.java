/*
 * Plain field holder for a user's detailed profile, room, balance and follow counts.
 */
package com.zenvania.data.bean;

public class UserDetialBean {

    public String userLogo;
    public String nickName;
    public String loginName;
    public String sex;
    public String address;
    public String phone;
    public String tel;
    public String mainBusiness;
    public String buyStatus;

    /**
     * Gives the first label for "M", the second for "W" and the third for anything else, including
     * null.
     */
    public String getSexCn() {
        return "M".equals(sex) ? "男" : "W".equals(sex) ? "女" : "保密";
    }

    public String imgPath;
    public long roomId;
    public String roomName;
    public float balance = 0f;
    public int idValidStatus = 0;


    public long userId;
    public int followCount;
    public int fansCount;
}
