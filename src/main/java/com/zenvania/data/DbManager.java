/*
 * Keeps one database master and one session in static fields, created lazily and shared
 * process-wide. Either init or getDao(Context) can create them.
 */
package com.zenvania.data;

import android.content.Context;

import com.zenvania.data.gen.DaoMaster;
import com.zenvania.data.gen.DaoSession;

public class DbManager {

    private static Context context;
    private static DaoMaster daoSession;
    private static DbManager instance;


    private DbManager() {
    }

    /**
     * The master is built only on the first call, over a writable "fabric.db"; later calls return
     * it and ignore their context.
     */
    public static DaoMaster getDaoSession(Context context) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "fabric.db", null);

            daoSession = new DaoMaster(helper.getWritableDatabase());
        }
        return daoSession;
    }

    /**
     * Returns null until init or getDao(Context) has built the master.
     */
    public static DaoSession getDao() {

        if (dao == null && daoSession != null) {
            dao = daoSession.newSession();
        }
        return dao;
    }

    public static DbManager getInstance() {
        return instance;
    }

    /**
     * Builds the master if needed, then opens one session that every later caller reuses.
     */
    public static DaoSession getDao(Context context) {
        if (dao == null) {
            if (daoSession == null) {
                daoSession = getDaoSession(context);
            }
            dao = daoSession.newSession();
        }
        return dao;
    }

    private static DaoSession dao;

    /**
     * getInstance returns null until this runs.
     */
    public static void init(Context context) {
        DbManager.context = context;
        instance = new DbManager();
        dao = getDao(context);
    }

}
