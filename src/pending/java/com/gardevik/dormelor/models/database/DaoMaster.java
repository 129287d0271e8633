/*
 * Defines the database schema version and the fourteen DAO classes in it. It creates and drops
 * their tables, opens the database through an open helper, and builds sessions. The constructor
 * registers each DAO class so the base class builds its DaoConfig. newSession hands that config
 * map to a DaoSession, which clones the entries and creates the DAO instances. A fresh database
 * gets all tables from OpenHelper.onCreate. On a version change, DevOpenHelper hands a fixed list
 * of DAO classes to MigrationHelper.
 */
package com.gardevik.dormelor.models.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper compares this number with the version stored in the database file. Raising
     * it makes an existing database go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 21;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // All fourteen tables are created in one fixed order, and the same list appears in
        // dropAllTables and the constructor.
        TenantTableDao.createTable(db, ifNotExists);
        AppTableDao.createTable(db, ifNotExists);
        ThreadTableDao.createTable(db, ifNotExists);
        MessageTableDao.createTable(db, ifNotExists);
        MsgTimeQuantTableDao.createTable(db, ifNotExists);
        MsgHaveReadTableDao.createTable(db, ifNotExists);
        OfflineRecordDao.createTable(db, ifNotExists);
        OfflineAttachmentDao.createTable(db, ifNotExists);
        OfflineFileDao.createTable(db, ifNotExists);
        OfflineDictDao.createTable(db, ifNotExists);
        FileDownloadInfoDao.createTable(db, ifNotExists);
        OfflineDictGlobalDao.createTable(db, ifNotExists);
        AppVersionTableDao.createTable(db, ifNotExists);
        GPSRecordDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        TenantTableDao.dropTable(db, ifExists);
        AppTableDao.dropTable(db, ifExists);
        ThreadTableDao.dropTable(db, ifExists);
        MessageTableDao.dropTable(db, ifExists);
        MsgTimeQuantTableDao.dropTable(db, ifExists);
        MsgHaveReadTableDao.dropTable(db, ifExists);
        OfflineRecordDao.dropTable(db, ifExists);
        OfflineAttachmentDao.dropTable(db, ifExists);
        OfflineFileDao.dropTable(db, ifExists);
        OfflineDictDao.dropTable(db, ifExists);
        FileDownloadInfoDao.dropTable(db, ifExists);
        OfflineDictGlobalDao.dropTable(db, ifExists);
        AppVersionTableDao.dropTable(db, ifExists);
        GPSRecordDao.dropTable(db, ifExists);
    }
    
    /**
     * Binds every helper to SCHEMA_VERSION, so subclasses only decide how an upgrade is handled.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate only runs on a brand-new database file with no
            // tables yet.
            createAllTables(db, false);
        }
    }
    
    /** Upgrades the schema by migrating the listed tables. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // 通过MigrationHelper方法实现增量升级
            MigrationHelper.getInstance().migrate(db, TenantTableDao.class, AppTableDao.class, OfflineRecordDao.class, OfflineFileDao.class, AppVersionTableDao.class, MessageTableDao.class);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens, or creates and upgrades if needed, a writable database through DevOpenHelper
        // before building a session on it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database type so both constructors share one
        // path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO class DaoSession looks up must be registered here. DaoSession reads its config
        // from the map built by these calls and clones it.
        registerDaoClass(TenantTableDao.class);
        registerDaoClass(AppTableDao.class);
        registerDaoClass(ThreadTableDao.class);
        registerDaoClass(MessageTableDao.class);
        registerDaoClass(MsgTimeQuantTableDao.class);
        registerDaoClass(MsgHaveReadTableDao.class);
        registerDaoClass(OfflineRecordDao.class);
        registerDaoClass(OfflineAttachmentDao.class);
        registerDaoClass(OfflineFileDao.class);
        registerDaoClass(OfflineDictDao.class);
        registerDaoClass(FileDownloadInfoDao.class);
        registerDaoClass(OfflineDictGlobalDao.class);
        registerDaoClass(AppVersionTableDao.class);
        registerDaoClass(GPSRecordDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope means loading the same key twice in this session returns the same cached
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick a different identity scope, such as None, so each load builds a
        // fresh object.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
