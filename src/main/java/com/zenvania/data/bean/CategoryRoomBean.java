/*
 * A page of RoomBean results with a total page count; getRoomList swaps a null list for a stored
 * empty one, so a page with no rooms still yields an iterable list.
 */
package com.zenvania.data.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryRoomBean {
    public int totalPage;
    public List<RoomBean> roomList;

    public List<RoomBean> getRoomList() {
        if (roomList == null) {
            roomList = new ArrayList<>();
        }
        return roomList;
    }

    @Override
    public String toString() {
        return "CategoryRoomBean{" +
                "totalPage=" + totalPage +
                ", roomList=" + roomList +
                '}';
    }
}
