/*
 * Sets up the greenDAO schema at version 12 for four tables. Static helpers create or drop every
 * table, and the open helpers call them when the database is first created or upgraded. A
 * DaoMaster instance registers the four DAO classes against one open database. Sessions are then
 * made from it with newSession, each sharing that database and the registered configs, so a
 * DaoMaster must exist before any DAO is used.
 */
package com.zenvania.data.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 12): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the base class; raising it makes DatabaseOpenHelper call
     * onUpgrade on databases built with an older version.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ClientChatMsgBeanDao.createTable(db, ifNotExists);
        RoomChatMsgBeanDao.createTable(db, ifNotExists);
        RoomFriendBeanDao.createTable(db, ifNotExists);
        TagBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ClientChatMsgBeanDao.dropTable(db, ifExists);
        RoomChatMsgBeanDao.dropTable(db, ifExists);
        RoomFriendBeanDao.dropTable(db, ifExists);
        TagBeanDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs on a database with no schema yet, where
            // no table can already exist.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped with IF EXISTS, so a partly built schema does not make the
            // drop fail, and then rebuilt; all stored rows are lost, whatever oldVersion was.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ClientChatMsgBeanDao.class);
        registerDaoClass(RoomChatMsgBeanDao.class);
        registerDaoClass(RoomFriendBeanDao.class);
        registerDaoClass(TagBeanDao.class);
    }
    
    public DaoSession newSession() {
        // The default scope is Session, so within one session loading the same key yields the same
        // cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
