/*
 * Maps RoomMessageBean entities to rows of CLIENT_CHAT_MSG_BEAN for greenDAO. createTable and
 * dropTable manage the schema, both bindValues overloads copy an entity's fields into a prepared
 * statement, and readKey and the two readEntity methods turn a cursor row back into a key or an
 * entity. All of them share one column order, ID first and TYPE last, with property index i at
 * statement slot i + 1 and cursor offset + i. Adding or moving a column therefore means changing
 * Properties, the CREATE text, both bindValues and both readEntity together. Rows are keyed by the
 * message's own id text.
 */
package com.zenvania.data.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenvania.data.entity.RoomMessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLIENT_CHAT_MSG_BEAN".
 * Stores RoomMessageBean entities; DaoSession registers it for that class.
 */
public class ClientChatMsgBeanDao extends AbstractDao<RoomMessageBean, String> {

    /**
     * The table name is spelled out again inside createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "CLIENT_CHAT_MSG_BEAN";

    /**
     * Properties of entity RoomMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is the primary key and must stay at index 0, matching bind slot 1 and cursor offset + 0.
         * Every other property uses index i, bind slot i + 1 and offset + i.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * The Long and String properties may be null; such a value is left unbound on write,
         * stored as SQL NULL and read back as null.
         */
        public final static Property OwnerId = new Property(1, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property SenderId = new Property(2, Long.class, "senderId", false, "SENDER_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property SendTime = new Property(5, Long.class, "sendTime", false, "SEND_TIME");
        public final static Property UpdateTime = new Property(6, Long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * IsRead and Type are primitive ints in NOT NULL columns, so they are always bound, an
         * unset field is stored as 0, and they are read without a null check.
         */
        public final static Property IsRead = new Property(7, int.class, "isRead", false, "IS_READ");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
    }


    public ClientChatMsgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false,
        // creating a table that already exists fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the properties: String becomes TEXT, Long and int become INTEGER,
        // and only the key and the two primitive int columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CLIENT_CHAT_MSG_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"OWNER_ID\" INTEGER ," + // 1: ownerId
                "\"SENDER_ID\" INTEGER ," + // 2: senderId
                "\"CONTENT\" TEXT ," + // 3: content
                "\"CREATE_TIME\" INTEGER ," + // 4: createTime
                "\"SEND_TIME\" INTEGER ," + // 5: sendTime
                "\"UPDATE_TIME\" INTEGER ," + // 6: updateTime
                "\"IS_READ\" INTEGER NOT NULL ," + // 7: isRead
                "\"TYPE\" INTEGER NOT NULL);"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIENT_CHAT_MSG_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills slots 1 to 9 in column order; slots are 1-based, one above the property index, so
     * ownerId at index 1 goes to slot 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RoomMessageBean entity) {
        // Null fields are skipped rather than bound, so clearing first stops a reused statement
        // from carrying the previous entity's value into that slot.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves slot 1 NULL, which the NOT NULL primary key rejects, so an entity needs
        // its id set before it is inserted.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }
 
        Long senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindLong(3, senderId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(6, sendTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime);
        }
 
        stmt.bindLong(8, entity.getIsRead());
 
        stmt.bindLong(9, entity.getType());
    }

    /**
     * Uses the same slot layout as the DatabaseStatement overload, but for the raw Android
     * statement; the two must stay in step, slot for slot.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RoomMessageBean entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }
 
        Long senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindLong(3, senderId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(6, sendTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime);
        }
 
        stmt.bindLong(8, entity.getIsRead());
 
        stmt.bindLong(9, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which is nonzero when they
        // follow other columns in a joined query; with offset 9 the key is read from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RoomMessageBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow the RoomMessageBean constructor's parameter order; the isNull
        // checks keep NULL INTEGER columns as null instead of a number, and isRead and type skip
        // the check because their columns are NOT NULL.
        RoomMessageBean entity = new RoomMessageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // senderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sendTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // updateTime
            cursor.getInt(offset + 7), // isRead
            cursor.getInt(offset + 8) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RoomMessageBean entity, int offset) {
        // Overwrites every field of an existing instance from the same offsets as the other
        // readEntity, id included, so the instance keeps no value from before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSenderId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSendTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsRead(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
     }
    
    /**
     * The key is the id text, not the SQLite row id, so rowId is ignored and the entity's own
     * key is kept.
     */
    @Override
    protected final String updateKeyAfterInsert(RoomMessageBean entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(RoomMessageBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RoomMessageBean entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument; an entity with
        // no id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity has setters, which the in-place readEntity uses to
        // refill it.
        return true;
    }
    
}
