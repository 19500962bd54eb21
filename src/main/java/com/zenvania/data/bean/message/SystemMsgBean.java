/*
 * Wraps the list of notices; getMessList creates and keeps an empty list when the field was never
 * filled.
 */
package com.zenvania.data.bean.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of message/getMessList.
 */
public class SystemMsgBean {
    private List<MsgItemBean> messList;

    /**
     * Never returns null, so callers can addAll the result directly.
     */
    public List<MsgItemBean> getMessList() {
        if (messList == null) {
            messList = new ArrayList<>();
        }
        return messList;
    }
}
