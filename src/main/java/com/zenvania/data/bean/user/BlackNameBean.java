/*
 * Plain public fields describing one blocked user, with no behaviour.
 */
package com.zenvania.data.bean.user;

/**
 * One user on the star's black list.
 */
public class BlackNameBean {
    public long userId;
    public String nickName;
    public String userLogo;
    public String mainBusiness;
}
