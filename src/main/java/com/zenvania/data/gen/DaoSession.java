/*
 * Holds the four DAOs for one session. The constructor copies each config from the DaoMaster map
 * and gives the copy its own identity scope of the requested type. It then builds each DAO on its
 * copy and registers it under an entity class, so the base session can find the DAO for a given
 * entity. Only two of the DAOs have getters here.
 */
package com.zenvania.data.gen;

import com.zenvania.data.entity.RoomChatMsgBean;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.data.entity.RoomKeyBean;
import com.zenvania.data.entity.RoomMessageBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig clientChatMsgBeanDaoConfig;
    private final DaoConfig roomChatMsgBeanDaoConfig;
    private final DaoConfig roomFriendBeanDaoConfig;
    private final DaoConfig tagBeanDaoConfig;

    private final ClientChatMsgBeanDao clientChatMsgBeanDao;
    private final RoomChatMsgBeanDao roomChatMsgBeanDao;
    private final RoomFriendBeanDao roomFriendBeanDao;
    private final TagBeanDao tagBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() keeps this session's identity scope apart from the shared config in the
        // DaoMaster map; if the class was never registered, get() returns null and this line
        // throws.
        clientChatMsgBeanDaoConfig = daoConfigMap.get(ClientChatMsgBeanDao.class).clone();
        clientChatMsgBeanDaoConfig.initIdentityScope(type);

        roomChatMsgBeanDaoConfig = daoConfigMap.get(RoomChatMsgBeanDao.class).clone();
        roomChatMsgBeanDaoConfig.initIdentityScope(type);

        roomFriendBeanDaoConfig = daoConfigMap.get(RoomFriendBeanDao.class).clone();
        roomFriendBeanDaoConfig.initIdentityScope(type);

        tagBeanDaoConfig = daoConfigMap.get(TagBeanDao.class).clone();
        tagBeanDaoConfig.initIdentityScope(type);

        clientChatMsgBeanDao = new ClientChatMsgBeanDao(clientChatMsgBeanDaoConfig, this);
        roomChatMsgBeanDao = new RoomChatMsgBeanDao(roomChatMsgBeanDaoConfig, this);
        roomFriendBeanDao = new RoomFriendBeanDao(roomFriendBeanDaoConfig, this);
        tagBeanDao = new TagBeanDao(tagBeanDaoConfig, this);

        // Keys are entity classes: ClientChatMsgBeanDao is stored under RoomMessageBean and
        // TagBeanDao under RoomKeyBean, and lookups by entity class go through these pairs.
        registerDao(RoomMessageBean.class, clientChatMsgBeanDao);
        registerDao(RoomChatMsgBean.class, roomChatMsgBeanDao);
        registerDao(RoomFriendBean.class, roomFriendBeanDao);
        registerDao(RoomKeyBean.class, tagBeanDao);
    }

    public RoomChatMsgBeanDao getRoomChatMsgBeanDao() {
        return roomChatMsgBeanDao;
    }

    public RoomFriendBeanDao getRoomFriendBeanDao() {
        return roomFriendBeanDao;
    }

}
