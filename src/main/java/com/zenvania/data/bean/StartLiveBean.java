/*
 * Models the reply for starting a live session: a StarBean with the star's identity, push stream
 * and room, and a ChatBean with a chat address and key, both wrapped in a StartLiveBean. All three
 * classes implement Parcelable so the whole tree can pass through a Parcel. The outer
 * writeToParcel hands each child to writeParcelable, and the outer Parcel constructor rebuilds
 * each child through that child's CREATOR. Each class must read its fields in exactly the order
 * its own writeToParcel writes them.
 */
package com.zenvania.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 明星用户登录信息,包括修改之后的信息
 */
public class StartLiveBean implements Parcelable {

    /**
     * star : {"nickName":"","pushStream":"","userLogo":"","userId":0,"roomId":0,"roomName":""}
     * chat : {"chatAddress":"","chatKey":""}
     */

    private StarBean star;
    private ChatBean chat;

    public StarBean getStar() {
        return star;
    }

    public void setStar(StarBean star) {
        this.star = star;
    }

    public ChatBean getChat() {
        return chat;
    }

    public void setChat(ChatBean chat) {
        this.chat = chat;
    }

    @Override
    public String toString() {
        return "StartLiveBean{" +
                "star=" + star +
                ", chat=" + chat +
                '}';
    }

    public StartLiveBean() {

    }

    /**
     * Reads star before chat to mirror writeToParcel; each child's class loader lets
     * readParcelable find that type's CREATOR from the class name written with it.
     */
    protected StartLiveBean(Parcel in) {
        this.star = in.readParcelable(StarBean.class.getClassLoader());
        this.chat = in.readParcelable(ChatBean.class.getClassLoader());
    }

    public static final Creator<StartLiveBean> CREATOR = new Creator<StartLiveBean>() {
        @Override
        public StartLiveBean createFromParcel(Parcel in) {
            return new StartLiveBean(in);
        }

        @Override
        public StartLiveBean[] newArray(int size) {
            return new StartLiveBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeParcelable stores the object's class name ahead of its fields so the constructor
        // can rebuild it; star must stay ahead of chat to match the read order, and flags are
        // passed through unchanged.
        dest.writeParcelable(star, flags);

        dest.writeParcelable(chat, flags);

    }

    /**
     * Carries the star's public profile, push stream and room identity; unlike StarUserBean it has
     * no play stream or status, and its six fields are parcelled in declaration order.
     */
    public static class StarBean implements Parcelable {
        /**
         * nickName :
         * pushStream :
         * userLogo :
         * userId : 0
         * roomId : 0
         * roomName :
         */

        public String nickName;
        public String pushStream;
        public String userLogo;
        public long userId;
        public long roomId;
        public String roomName;

        @Override
        public String toString() {
            return "StarBean{" +
                    "nickName='" + nickName + '\'' +
                    ", pushStream='" + pushStream + '\'' +
                    ", userLogo='" + userLogo + '\'' +
                    ", userId=" + userId +
                    ", roomId=" + roomId +
                    ", roomName='" + roomName + '\'' +
                    '}';
        }

        public StarBean() {

        }

        /**
         * Reads three strings, two longs, then one string, matching writeToParcel field for field.
         */
        protected StarBean(Parcel in) {
            nickName = in.readString();
            pushStream = in.readString();
            userLogo = in.readString();
            userId = in.readLong();
            roomId = in.readLong();
            roomName = in.readString();
        }

        public static final Creator<StarBean> CREATOR = new Creator<StarBean>() {
            @Override
            public StarBean createFromParcel(Parcel in) {
                return new StarBean(in);
            }

            @Override
            public StarBean[] newArray(int size) {
                return new StarBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickName);
            dest.writeString(pushStream);
            dest.writeString(userLogo);
            dest.writeLong(userId);
            dest.writeLong(roomId);
            dest.writeString(roomName);
        }
    }

    /**
     * Holds the chat endpoint address and key as two strings.
     */
    public static class ChatBean implements Parcelable {
        /**
         * chatAddress :
         * chatKey :
         */

        public String chatAddress;
        public String chatKey;

        @Override
        public String toString() {
            return "ChatBean{" +
                    "chatAddress='" + chatAddress + '\'' +
                    ", chatKey='" + chatKey + '\'' +
                    '}';
        }

        public ChatBean() {

        }

        /**
         * Reads chatAddress then chatKey, the order in which writeToParcel writes them.
         */
        protected ChatBean(Parcel in) {
            chatAddress = in.readString();
            chatKey = in.readString();
        }

        public static final Creator<ChatBean> CREATOR = new Creator<ChatBean>() {
            @Override
            public ChatBean createFromParcel(Parcel in) {
                return new ChatBean(in);
            }

            @Override
            public ChatBean[] newArray(int size) {
                return new ChatBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(chatAddress);
            dest.writeString(chatKey);
        }
    }
}
