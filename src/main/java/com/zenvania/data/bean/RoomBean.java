/*
 * Parcelable description of one room: image path, stream, owner and room ids, names, star level,
 * status and nickname. It is the element type of the room lists in CategoryListBean,
 * CategoryRoomBean, CallHelpRoomBean and HomeBean, and CategoryListBean's parcel code nests it
 * through writeList and readList with this class's loader. Field order and types in writeToParcel
 * and the Parcel constructor must match one to one, because changing the type on only one side,
 * such as an id from long to int, misaligns every later read.
 */
package com.zenvania.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomBean implements Parcelable {

    public String imgPath;
    public String playStream;
    public long userId;
    public long roomId;
    public String roomName;
    public String mainBusiness;
    public int roomStarLevel;
    public int status;
    public String nickName;

    public RoomBean() {
    }

    /**
     * Reads in write order: two strings, the two longs, three more strings via the ints in
     * between, and nickName last.
     */
    protected RoomBean(Parcel in) {
        imgPath = in.readString();
        playStream = in.readString();
        userId = in.readLong();
        roomId = in.readLong();
        roomName = in.readString();
        mainBusiness = in.readString();
        roomStarLevel = in.readInt();
        status = in.readInt();
        nickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgPath);
        dest.writeString(playStream);
        dest.writeLong(userId);
        dest.writeLong(roomId);
        dest.writeString(roomName);
        dest.writeString(mainBusiness);
        dest.writeInt(roomStarLevel);
        dest.writeInt(status);
        dest.writeString(nickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.readList in CategoryListBean uses this to rebuild each list element.
     */
    public static final Creator<RoomBean> CREATOR = new Creator<RoomBean>() {
        @Override
        public RoomBean createFromParcel(Parcel in) {
            return new RoomBean(in);
        }

        @Override
        public RoomBean[] newArray(int size) {
            return new RoomBean[size];
        }
    };

    @Override
    public String toString() {
        return "RoomBean{" +
                "imgPath='" + imgPath + '\'' +
                ", playStream='" + playStream + '\'' +
                ", userId=" + userId +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", mainBusiness='" + mainBusiness + '\'' +
                ", roomStarLevel=" + roomStarLevel +
                '}';
    }
}
