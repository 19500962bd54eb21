/*
 * Holds the logged-in user's profile, session token, chat endpoint and status flags as public
 * fields and carries them across a Parcel. writeToParcel and the protected Parcel constructor
 * exchange nine values in one fixed order, and CREATOR is the entry point Android uses to rebuild
 * the object.
 */
package com.zenvania.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 用户个人信息,包括修改之后的信息
 */
public class UserBean implements Parcelable {
    /**
     * nickName : false
     * userLogo : false
     * userId : 0
     * token : false
     * isIdValid : false
     * telephone : false
     */
    public String nickName;
    public String userLogo;
    public String telephone;
    public String chatKey;
    public String chatAddress;
    public long userId;
    public String token;
    /**
     * Kept as a raw string flag; isIdValid() turns it into a boolean.
     */
    public String isIdValid;
    public String buyStatus;

    /**
     * Only the exact string "Y" counts as valid; "N", lowercase "y", an empty string or null all
     * return false.
     */
    public boolean isIdValid() {
        return "Y".equals(isIdValid);
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "nickName='" + nickName + '\'' +
                ", userLogo='" + userLogo + '\'' +
                ", userId=" + userId +
                ", token='" + token + '\'' +
                ", isIdValid='" + isIdValid + '\'' +
                ", telephone='" + telephone + '\'' +
                '}';
    }

    public UserBean() {

    }

    /**
     * Order must match writeToParcel: nickName, userLogo, userId, token, isIdValid, telephone,
     * chatKey, chatAddress, buyStatus.
     */
    protected UserBean(Parcel in) {
        nickName = in.readString();
        userLogo = in.readString();
        userId = in.readLong();
        token = in.readString();
        isIdValid = in.readString();
        telephone = in.readString();
        chatKey = in.readString();
        chatAddress = in.readString();
        buyStatus = in.readString();
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userId is written as a long in third place between strings, so the constructor must call
        // readLong at that same position or every later string would be read from the wrong
        // offset.
        dest.writeString(nickName);
        dest.writeString(userLogo);
        dest.writeLong(userId);
        dest.writeString(token);
        dest.writeString(isIdValid);
        dest.writeString(telephone);
        dest.writeString(chatKey);
        dest.writeString(chatAddress);
        dest.writeString(buyStatus);
    }
}
