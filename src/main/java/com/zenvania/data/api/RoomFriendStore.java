/*
 * Looks up, lists, inserts and updates friend rows in the local greenDAO database through the
 * shared DaoSession from DbManager. Every method first checks that session and, when it is
 * missing, returns null, an empty list or false instead of throwing. Reads filter on the owner id
 * and optionally the type, and lists come back newest first by Time.
 */
package com.zenvania.data.api;

import com.zenvania.data.DbManager;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.data.gen.DaoSession;
import com.zenvania.data.gen.RoomFriendBeanDao;
import com.framework.common.VLog;

import java.util.ArrayList;
import java.util.List;

public class RoomFriendStore {


    /**
     * 查询好友
     */
    public RoomFriendBean findFriend(long ownerId, long friendId,int type) {

        // The instance returned by getInstance is discarded; the session is read through the
        // static getDao.
        DbManager.getInstance();
        DaoSession daoSession = DbManager.getDao();
        if (daoSession != null) {
            // The where conditions are combined with AND. If several rows share the same owner,
            // type and friend id, ascending Time makes the earliest one win.
            List<RoomFriendBean> list = daoSession.getRoomFriendBeanDao().queryBuilder()
                    .where(RoomFriendBeanDao.Properties.OwnerId.eq(ownerId),RoomFriendBeanDao.Properties.Type.eq(type),RoomFriendBeanDao.Properties.FriendId.eq(friendId))
                    .orderAsc(RoomFriendBeanDao.Properties.Time)
                    .list();
            return list == null || list.isEmpty() ? null : list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 按主键查询好友
     */
    public RoomFriendBean findFriendByKey(String key) {

        DbManager.getInstance();
        DaoSession daoSession = DbManager.getDao();
        if (daoSession != null) {
            List<RoomFriendBean> list = daoSession.getRoomFriendBeanDao().queryBuilder()
                    .where(RoomFriendBeanDao.Properties.Key.eq(key))
                    .list();
            // Only the first match is returned; a missing key yields null, the same result as an
            // absent session.
            return list == null || list.isEmpty() ? null : list.get(0);
        } else {
            return null;
        }
    }


    /**
     * 查询好友列表
     */
    public List<RoomFriendBean> listFriends(long ownerId) {
        DbManager.getInstance();
        DaoSession daoSession = DbManager.getDao();
        if (daoSession == null) {
            return new ArrayList<>();
        }
        // Descending Time puts the most recent row first. No limit is applied, so every row for
        // the owner is loaded.
        return daoSession.getRoomFriendBeanDao().queryBuilder()
                .where(RoomFriendBeanDao.Properties.OwnerId.eq(ownerId))
                .orderDesc(RoomFriendBeanDao.Properties.Time)
                .list();
    }


    /**
     * 按类型查询好友列表
     */
    public List<RoomFriendBean> listFriendsByType(long ownerId,int type) {
        DbManager.getInstance();
        DaoSession daoSession = DbManager.getDao();
        if (daoSession == null) {
            return new ArrayList<>();
        }
        // Same ordering as listFriends, narrowed to rows whose Type also equals the given value.
        return daoSession.getRoomFriendBeanDao().queryBuilder()
                .where(RoomFriendBeanDao.Properties.OwnerId.eq(ownerId),RoomFriendBeanDao.Properties.Type.eq(type))
                .orderDesc(RoomFriendBeanDao.Properties.Time)
                .list();
    }

    /**
     * 保存好友
     */
    public boolean saveFriend(RoomFriendBean msgBean) {
        boolean success = false;
        DbManager.getInstance();
        DaoSession daoSession = DbManager.getDao();
        if (daoSession != null) {
            try {
                // Any exception from insert, such as a constraint violation, is caught, logged and
                // turned into false.
                daoSession.getRoomFriendBeanDao().insert(msgBean);
                success = true;
            } catch (Exception e) {
                VLog.v("保存失败:" + e.toString());
            }
        }
        return success;
    }

    /**
     * 更新好友
     */
    public boolean updateFriend(RoomFriendBean msgBean) {
        boolean success = false;
        DbManager.getInstance();
        DaoSession daoSession = DbManager.getDao();
        if (daoSession != null) {
            try {
                // update writes the row matched by the bean's key. Failures are logged with the
                // same message as a failed save and reported as false.
                daoSession.getRoomFriendBeanDao().update(msgBean);
                success = true;
            } catch (Exception e) {
                VLog.v("保存失败:" + e.toString());
            }
        }
        return success;
    }

}
