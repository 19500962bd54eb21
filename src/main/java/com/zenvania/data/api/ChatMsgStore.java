/*
 * Reads and writes chat message rows in the local greenDAO database through the shared DaoSession
 * from DbManager. When no session is available, each method returns an empty list or false instead
 * of throwing.
 */
package com.zenvania.data.api;

import com.zenvania.data.DbManager;
import com.zenvania.data.entity.RoomChatMsgBean;
import com.zenvania.data.gen.DaoSession;
import com.zenvania.data.gen.RoomChatMsgBeanDao;
import com.framework.common.VLog;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgStore {

    /**
     * 查询历史聊天信息
     */
    public List<RoomChatMsgBean> loadMessages(String contactId) {

        // The instance returned by getInstance is discarded; the session itself is read through
        // the static getDao.
        DbManager.getInstance();
        DaoSession daoSession = DbManager.getDao();
        if (daoSession == null) {
            return new ArrayList<>();
        }
        // The query matches on ContactId only and caps the result at 100 rows; no ordering clause
        // is set.
        return daoSession.getRoomChatMsgBeanDao().queryBuilder()
                .where(RoomChatMsgBeanDao.Properties.ContactId.eq(contactId))
                .limit(100)
                .list();
    }

    /**
     * 保存聊天信息
     */
    public boolean saveMessage(RoomChatMsgBean msgBean) {
        // Stays false when the session is null or when insert throws; in the second case the
        // exception is only logged.
        boolean success = false;
        DbManager.getInstance();
        DaoSession daoSession = DbManager.getDao();
        if (daoSession != null) {
            try {
                daoSession.getRoomChatMsgBeanDao().insert(msgBean);
                success = true;
            } catch (Exception e) {
                VLog.v("保存失败:" + e.toString());
            }
        }
        return success;
    }



}
