/*
 * Holds two lists of RoomBean; each getter creates and stores an empty list when the field is
 * null, so callers can iterate or add without null checks and their additions stay on the bean.
 */
package com.zenvania.data.bean;

import java.util.ArrayList;
import java.util.List;

public class CallHelpRoomBean {
    private List<RoomBean> kefuRoomList;
    private List<RoomBean> xiaoerRoomList;

    public List<RoomBean> getKefuRoomList() {
        if (kefuRoomList == null) {
            kefuRoomList = new ArrayList<>();
        }
        return kefuRoomList;
    }

    public List<RoomBean> getXiaoerRoomList() {
        if (xiaoerRoomList == null) {
            xiaoerRoomList = new ArrayList<>();
        }
        return xiaoerRoomList;
    }
}
