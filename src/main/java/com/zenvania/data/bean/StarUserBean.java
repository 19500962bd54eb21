/*
 * Holds one star user's profile and stream endpoints as public fields and lets Android pass it
 * through a Parcel. writeToParcel and the protected Parcel constructor, reached through CREATOR,
 * must handle the same eight fields in the same order, because a Parcel carries no field names.
 */
package com.zenvania.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 用户个人信息,包括修改之后的信息
 */
public class StarUserBean implements Parcelable {
    public String nickName;
    public String playStream;
    public String pushStream;
    public String userLogo;
    public long userId;
    public long roomId;
    public String roomName;
    public String status; //是否在线 1在线表示正常，0表示未播

    /**
     * Every status except the exact string "0" counts as online, so "1", any other value and a
     * null status all give true.
     */
    public boolean isOnline() {
        return !"0".equals(status);
    }

    @Override
    public String toString() {
        return "StarUserBean{" +
                "nickName='" + nickName + '\'' +
                ", playStream='" + playStream + '\'' +
                ", pushStream='" + pushStream + '\'' +

                ", userLogo='" + userLogo + '\'' +
                ", userId=" + userId +

                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public StarUserBean() {

    }

    /**
     * Reads the fields back in writeToParcel's order, strings and longs alike; swapping two reads
     * would put a value in the wrong field or misalign every later read.
     */
    protected StarUserBean(Parcel in) {
        nickName = in.readString();
        playStream = in.readString();
        pushStream = in.readString();

        userLogo = in.readString();
        userId = in.readLong();
        roomId = in.readLong();
        roomName = in.readString();
        status = in.readString();
    }

    public static final Creator<StarUserBean> CREATOR = new Creator<StarUserBean>() {
        @Override
        public StarUserBean createFromParcel(Parcel in) {
            return new StarUserBean(in);
        }

        @Override
        public StarUserBean[] newArray(int size) {
            return new StarUserBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(playStream);
        dest.writeString(pushStream);

        dest.writeString(userLogo);
        dest.writeLong(userId);
        dest.writeLong(roomId);
        dest.writeString(roomName);
        dest.writeString(status);
    }
}
