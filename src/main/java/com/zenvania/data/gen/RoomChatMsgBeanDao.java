/*
 * Maps RoomChatMsgBean chat messages to rows of ROOM_CHAT_MSG_BEAN for greenDAO. createTable and
 * dropTable manage the schema, both bindValues overloads write an entity into a prepared
 * statement, and readKey and the two readEntity methods read a row back. Every method uses the
 * same nine-column order, ID first, with property index i at statement slot i + 1 and cursor
 * offset + i. A column change must therefore touch Properties, the CREATE text, both bindValues
 * and both readEntity at once. Messages are keyed by their own id text.
 */
package com.zenvania.data.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenvania.data.entity.RoomChatMsgBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ROOM_CHAT_MSG_BEAN".
 * One row per chat message. CONTACT_ID holds the entity's cid, the id of the conversation
 * (the RoomFriendBean key) that the message belongs to.
 */
public class RoomChatMsgBeanDao extends AbstractDao<RoomChatMsgBean, String> {

    /**
     * The table name is repeated inside createTable and dropTable, so a rename must change all
     * three places.
     */
    public static final String TABLENAME = "ROOM_CHAT_MSG_BEAN";

    /**
     * Properties of entity RoomChatMsgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is the primary key and must stay at index 0, matching bind slot 1 and cursor offset + 0.
         * Every other property uses index i, bind slot i + 1 and offset + i.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * The property is named contactId while the entity's accessors are getCid and setCid; the
         * bindValues and readEntity methods map between the two.
         */
        public final static Property ContactId = new Property(1, String.class, "contactId", false, "CONTACT_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property OwnerId = new Property(3, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property SenderId = new Property(4, Long.class, "senderId", false, "SENDER_ID");
        /**
         * ReceiverId is stored in the column named SEND_TIME, so a query built on this property
         * filters on SEND_TIME, and the CREATE text uses that same name.
         */
        public final static Property ReceiverId = new Property(5, Long.class, "receiverId", false, "SEND_TIME");
        public final static Property CreateTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        /**
         * IsRead and Type are primitive ints in NOT NULL columns; they are always bound, so an
         * unset field is stored as 0, and they are read without a null check.
         */
        public final static Property IsRead = new Property(7, int.class, "isRead", false, "IS_READ");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
    }


    public RoomChatMsgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false, an
        // existing table makes it fail with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROOM_CHAT_MSG_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONTACT_ID\" TEXT ," + // 1: contactId (cid)
                "\"CONTENT\" TEXT ," + // 2: content
                "\"OWNER_ID\" INTEGER ," + // 3: ownerId
                "\"SENDER_ID\" INTEGER ," + // 4: senderId
                "\"SEND_TIME\" INTEGER ," + // 5: receiverId
                "\"CREATE_TIME\" INTEGER ," + // 6: createTime
                "\"IS_READ\" INTEGER NOT NULL ," + // 7: isRead
                "\"TYPE\" INTEGER NOT NULL);"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROOM_CHAT_MSG_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Writes slots 1 to 9 in column order; contactId comes from getCid and goes to slot 2, and
     * receiverId goes to slot 6, the SEND_TIME column.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RoomChatMsgBean entity) {
        // Null fields are skipped rather than bound, so clearing first stops a reused statement
        // from carrying the previous entity's value into that slot.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, which the NOT NULL primary key rejects, so the id must
            // be set before insert.
            stmt.bindString(1, id);
        }
 
        String contactId = entity.getCid();
        // A null cid leaves CONTACT_ID NULL, so the message matches no equality query on
        // ContactId.
        if (contactId != null) {
            stmt.bindString(2, contactId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(4, ownerId);
        }
 
        Long senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindLong(5, senderId);
        }
 
        Long receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindLong(6, receiverId);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
 
        stmt.bindLong(8, entity.getIsRead());
 
        stmt.bindLong(9, entity.getType());
    }

    /**
     * Uses the same slot layout as the DatabaseStatement overload, but for the raw Android
     * statement; keep both identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RoomChatMsgBean entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String contactId = entity.getCid();
        if (contactId != null) {
            stmt.bindString(2, contactId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(4, ownerId);
        }
 
        Long senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindLong(5, senderId);
        }
 
        Long receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindLong(6, receiverId);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
 
        stmt.bindLong(8, entity.getIsRead());
 
        stmt.bindLong(9, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which is nonzero when
        // other columns come first; with offset 4 the key is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RoomChatMsgBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow the RoomChatMsgBean constructor order; the isNull checks keep NULL
        // INTEGER columns as null instead of a number, and isRead and type skip them because their
        // columns are NOT NULL.
        RoomChatMsgBean entity = new RoomChatMsgBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // ownerId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // senderId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // receiverId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createTime
            cursor.getInt(offset + 7), // isRead
            cursor.getInt(offset + 8) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RoomChatMsgBean entity, int offset) {
        // Overwrites every field of an existing instance from the same offsets, cid from offset +
        // 1 and receiverId from offset + 5, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwnerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSenderId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setReceiverId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsRead(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
     }
    
    /**
     * The key is the id text, not the SQLite row id, so rowId is ignored and the entity's own
     * key is kept.
     */
    @Override
    protected final String updateKeyAfterInsert(RoomChatMsgBean entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(RoomChatMsgBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RoomChatMsgBean entity) {
        // Needs a non-null entity; an entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity has setters, which the in-place readEntity relies on.
        return true;
    }
    
}
