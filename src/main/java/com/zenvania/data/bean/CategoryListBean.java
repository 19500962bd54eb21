/*
 * Carries a category's ids, code, name and RoomBean list, and can cross Android component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, because the parcel stores values without names; reordering one side misreads every later
 * field. CREATOR is what the platform uses to rebuild instances.
 */
package com.zenvania.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CategoryListBean implements Parcelable {

    public int typeId;
    public String categoryCode;
    public String categoryName;
    public int categoryId;
    public List<RoomBean> roomList;

    public CategoryListBean() {
    }

    /**
     * Lazily replaces a null list with an empty one that stays on the bean.
     */
    public List<RoomBean> getRoomList() {
        if (roomList == null) {
            roomList = new ArrayList<>();
        }
        return roomList;
    }

    protected CategoryListBean(Parcel in) {
        typeId = in.readInt();
        categoryCode = in.readString();
        categoryName = in.readString();
        categoryId = in.readInt();
        // A fresh list is allocated before readList fills it, so a rebuilt bean never has a null
        // roomList.
        roomList = new ArrayList<RoomBean>();
        in.readList(roomList, RoomBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeId);
        dest.writeString(categoryCode);
        dest.writeString(categoryName);
        dest.writeInt(categoryId);
        dest.writeList(roomList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryListBean> CREATOR = new Creator<CategoryListBean>() {
        @Override
        public CategoryListBean createFromParcel(Parcel in) {
            return new CategoryListBean(in);
        }

        @Override
        public CategoryListBean[] newArray(int size) {
            return new CategoryListBean[size];
        }
    };

    @Override
    public String toString() {
        return "CategoryListBean{" +
                "typeId=" + typeId +
                ", categoryCode='" + categoryCode + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryId=" + categoryId +
                ", roomList=" + roomList +
                '}';
    }
}
