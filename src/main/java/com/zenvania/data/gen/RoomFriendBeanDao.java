/*
 * Maps RoomFriendBean conversation entries to rows of ROOM_FRIEND_BEAN for greenDAO. createTable
 * and dropTable manage the schema, both bindValues overloads write an entity into a prepared
 * statement, and readKey and the two readEntity methods read a row back. All of them use one
 * column order, with property index i at statement slot i + 1 and cursor offset + i. Column and
 * property names come from the property list, while the values come from the entity's own getters
 * and setters, so renaming either side means updating the bind and read methods by hand. Rows are
 * keyed by the entity's id text.
 */
package com.zenvania.data.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenvania.data.entity.RoomFriendBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ROOM_FRIEND_BEAN".
 * One row per conversation of an owner: type 0 chat (FRIEND_ID = the other user), 1 order
 * (FRIEND_ID = askId), 2 system. As in TagBeanDao, the property names differ from the entity
 * fields: Key is id, Time is createTime and FriendId is senderId.
 */
public class RoomFriendBeanDao extends AbstractDao<RoomFriendBean, String> {

    /**
     * The table name is repeated inside createTable and dropTable, so a rename must change all
     * three places.
     */
    public static final String TABLENAME = "ROOM_FRIEND_BEAN";

    /**
     * Properties of entity RoomFriendBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * KEY (the entity's id) is the primary key and must stay at index 0, matching bind slot 1 and
         * cursor offset + 0. Every other property uses index i, bind slot i + 1 and offset + i.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
        public final static Property OwnerId = new Property(2, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property Logo = new Property(4, String.class, "logo", false, "LOGO");
        public final static Property FriendId = new Property(5, Long.class, "friendId", false, "FRIEND_ID");
        /**
         * Type is a primitive int in a NOT NULL column and is always bound, so an entity whose
         * type was never set is stored as 0, the chat type.
         */
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Remark = new Property(7, String.class, "remark", false, "REMARK");
        /**
         * Flag is also a primitive int in a NOT NULL column: it is always bound, so it is stored
         * as 0 when unset, and it is read with getInt and no null check.
         */
        public final static Property Flag = new Property(8, int.class, "flag", false, "FLAG");
    }


    public RoomFriendBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false, an
        // existing table makes it fail with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY, TYPE and FLAG are the only NOT NULL columns; every String or Long field maps to a
        // nullable TEXT or INTEGER column.
        db.execSQL("CREATE TABLE " + constraint + "\"ROOM_FRIEND_BEAN\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key (id)
                "\"TIME\" INTEGER ," + // 1: time (createTime)
                "\"OWNER_ID\" INTEGER ," + // 2: ownerId
                "\"NICK_NAME\" TEXT ," + // 3: nickName
                "\"LOGO\" TEXT ," + // 4: logo
                "\"FRIEND_ID\" INTEGER ," + // 5: friendId (senderId)
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"REMARK\" TEXT ," + // 7: remark
                "\"FLAG\" INTEGER NOT NULL);"); // 8: flag (unread count)
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROOM_FRIEND_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds slots 1 to 9 in column order; type at slot 7 comes before remark at slot 8, so unlike
     * the message tables the primitive binds are not all at the end.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RoomFriendBean entity) {
        // Null fields are skipped rather than bound, so clearing first stops a reused statement
        // from carrying the previous entity's value into that slot.
        stmt.clearBindings();
 
        String key = entity.getId();
        // A null id leaves slot 1 NULL, which the NOT NULL primary key rejects, so the id must be
        // set before insert.
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        Long time = entity.getCreateTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(3, ownerId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
 
        Long friendId = entity.getSenderId();
        // A null senderId leaves FRIEND_ID NULL, and readEntity turns it back into null.
        if (friendId != null) {
            stmt.bindLong(6, friendId);
        }
 
        stmt.bindLong(7, entity.getType());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
 
        stmt.bindLong(9, entity.getFlag());
    }

    /**
     * Uses the same slot layout as the DatabaseStatement overload, but for the raw Android
     * statement; keep both identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RoomFriendBean entity) {
        stmt.clearBindings();
 
        String key = entity.getId();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        Long time = entity.getCreateTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(3, ownerId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
 
        Long friendId = entity.getSenderId();
        if (friendId != null) {
            stmt.bindLong(6, friendId);
        }
 
        stmt.bindLong(7, entity.getType());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
 
        stmt.bindLong(9, entity.getFlag());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; with offset 9 the key
        // is read from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RoomFriendBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow the RoomFriendBean constructor order, with remark read at offset +
        // 7 after type; the isNull checks keep NULL INTEGER columns as null instead of a number.
        RoomFriendBean entity = new RoomFriendBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // ownerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logo
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // friendId
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remark
            cursor.getInt(offset + 8) // flag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RoomFriendBean entity, int offset) {
        // Overwrites every field of an existing instance through setId, setCreateTime and
        // setSenderId, among others, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOwnerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSenderId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFlag(cursor.getInt(offset + 8));
     }
    
    /**
     * The key is the id text, not the SQLite row id, so rowId is ignored and the entity's own
     * key is kept.
     */
    @Override
    protected final String updateKeyAfterInsert(RoomFriendBean entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(RoomFriendBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RoomFriendBean entity) {
        // Needs a non-null entity; an entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity has setters, which the in-place readEntity relies on.
        return true;
    }
    
}
