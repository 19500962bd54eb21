/*
 * Maps RoomKeyBean objects to rows of the TAG_BEAN table, whose text NAME column is the primary
 * key and whose nullable CREATE_TIME column holds a long. The bean's key goes to NAME and its
 * value to CREATE_TIME, both when binding an insert or update and when reading a cursor row back.
 * greenDAO calls these methods from its generic insert, load and query code, so the column order
 * in createTable, Properties and the bind and read methods must all agree.
 */
package com.zenvania.data.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenvania.data.entity.RoomKeyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TAG_BEAN".
 */
public class TagBeanDao extends AbstractDao<RoomKeyBean, String> {

    public static final String TABLENAME = "TAG_BEAN";

    /**
     * Properties of entity RoomKeyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's index in a row, matching the offset + 0 and offset +
         * 1 reads below.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property CreateTime = new Property(1, Long.class, "createTime", false, "CREATE_TIME");
    }


    public TagBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAG_BEAN\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"CREATE_TIME\" INTEGER);"); // 1: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoomKeyBean entity) {
        // Clearing first means a null key or value stays unbound and is written as SQL NULL, not
        // as a value left over from a previous entity.
        stmt.clearBindings();
 
        String name = entity.getKey();
        if (name != null) {
            // Statement parameters count from 1 while cursor columns count from offset, so NAME is
            // parameter 1 here and column offset + 0 when read.
            stmt.bindString(1, name);
        }
 
        Long createTime = entity.getValue();
        if (createTime != null) {
            stmt.bindLong(2, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RoomKeyBean entity) {
        // Same binding as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();
 
        String name = entity.getKey();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Long createTime = entity.getValue();
        if (createTime != null) {
            stmt.bindLong(2, createTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RoomKeyBean readEntity(Cursor cursor, int offset) {
        RoomKeyBean entity = new RoomKeyBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RoomKeyBean entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RoomKeyBean entity, long rowId) {
        // The key is the text NAME, not a rowid, so the insert's rowId is ignored and the entity's
        // own key is returned.
        return entity.getKey();
    }
    
    @Override
    public String getKey(RoomKeyBean entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RoomKeyBean entity) {
        // Unlike getKey, this reads the entity without a null check, so it must not be given null.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
