/*
 * Bundles the star, chat and user objects of a room detail with a follow flag, and can be
 * parcelled. The three nested objects are written with writeParcelable, which records each
 * object's class so that readParcelable can rebuild it, and isFollow goes last as an int.
 */
package com.zenvania.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomDetialBean implements Parcelable {

    public int isFollow;
    private StarUserBean star;
    private ChatBean chat;
    private UserBean user;

    public RoomDetialBean() {
    }

    /**
     * Each getter replaces a null field with a new empty object and keeps it, so callers never
     * receive null, even when a part was missing from the server reply or the parcel.
     */
    public StarUserBean getStar() {
        if (star == null) {
            star = new StarUserBean();
        }
        return star;
    }

    public ChatBean getChat() {
        if (chat == null) {
            chat = new ChatBean();
        }
        return chat;
    }

    public UserBean getUser() {
        if (user == null) {
            user = new UserBean();
        }
        return user;
    }

    /**
     * Only the value 1 counts as followed; 0, 2 or any other value gives false.
     */
    public boolean isFollow() {
        return isFollow == 1;
    }

    protected RoomDetialBean(Parcel in) {
        star = in.readParcelable(StarUserBean.class.getClassLoader());
        chat = in.readParcelable(ChatBean.class.getClassLoader());
        user = in.readParcelable(UserBean.class.getClassLoader());
        isFollow = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(star, flags);
        dest.writeParcelable(chat, flags);
        dest.writeParcelable(user, flags);
        dest.writeInt(isFollow);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomDetialBean> CREATOR = new Creator<RoomDetialBean>() {
        @Override
        public RoomDetialBean createFromParcel(Parcel in) {
            return new RoomDetialBean(in);
        }

        @Override
        public RoomDetialBean[] newArray(int size) {
            return new RoomDetialBean[size];
        }
    };

    @Override
    public String toString() {
        return "RoomDetialBean{" +
                "star=" + star +
                ", chat=" + chat +
                ", user=" + user +
                ", isFollow=" + isFollow +
                '}';
    }
}
