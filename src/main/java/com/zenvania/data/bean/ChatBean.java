/*
 * Parcelable pair of strings, chatAddress and chatKey. The Parcel constructor reads them in the
 * same order writeToParcel writes them, because the values carry no names.
 */
package com.zenvania.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatBean implements Parcelable {

    public String chatAddress;
    public String chatKey;

    public ChatBean() {
    }

    protected ChatBean(Parcel in) {
        chatAddress = in.readString();
        chatKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatAddress);
        dest.writeString(chatKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this static field by name to rebuild instances and arrays.
     */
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
    public String toString() {
        return "ChatBean{" +
                "chatAddress='" + chatAddress + '\'' +
                ", chatKey='" + chatKey + '\'' +
                '}';
    }
}
