/*
 * Sets up and opens the greenDAO database schema at version 37, covering 17 entity DAOs. The
 * constructor registers each DAO class, so the base class builds one DaoConfig per DAO in
 * daoConfigMap. newSession hands that map to DaoSession, which copies each config for its own use.
 * OpenHelper creates every table on first open, and DevOpenHelper handles any version upgrade by
 * dropping and recreating all tables, losing their rows. To add an entity, update createAllTables,
 * dropAllTables and the constructor here, plus DaoSession, in step.
 */
package com.gardevik.dormelor.models.database.generated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 37): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers as the SQLite database version: an existing file stored at a
     * lower version, such as 36 opened by this code at 37, makes the helper call onUpgrade(db, 36,
     * 37) before the database is handed out.
     */
    public static final int SCHEMA_VERSION = 37;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppTableDao.createTable(db, ifNotExists);
        AppVersionTableDao.createTable(db, ifNotExists);
        CTPWatermarkCategoryOfflineTableDao.createTable(db, ifNotExists);
        CTPWatermarkListOfflineTableDao.createTable(db, ifNotExists);
        FileDownloadInfoDao.createTable(db, ifNotExists);
        GPSRecordDao.createTable(db, ifNotExists);
        MessageTableDao.createTable(db, ifNotExists);
        MsgHaveReadTableDao.createTable(db, ifNotExists);
        MsgTimeQuantTableDao.createTable(db, ifNotExists);
        OfflineAttachmentDao.createTable(db, ifNotExists);
        OfflineDictDao.createTable(db, ifNotExists);
        OfflineDictGlobalDao.createTable(db, ifNotExists);
        OfflineFileDao.createTable(db, ifNotExists);
        OfflineRecordDao.createTable(db, ifNotExists);
        TenantTableDao.createTable(db, ifNotExists);
        ThreadTableDao.createTable(db, ifNotExists);
        WatermarkTableDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppTableDao.dropTable(db, ifExists);
        AppVersionTableDao.dropTable(db, ifExists);
        CTPWatermarkCategoryOfflineTableDao.dropTable(db, ifExists);
        CTPWatermarkListOfflineTableDao.dropTable(db, ifExists);
        FileDownloadInfoDao.dropTable(db, ifExists);
        GPSRecordDao.dropTable(db, ifExists);
        MessageTableDao.dropTable(db, ifExists);
        MsgHaveReadTableDao.dropTable(db, ifExists);
        MsgTimeQuantTableDao.dropTable(db, ifExists);
        OfflineAttachmentDao.dropTable(db, ifExists);
        OfflineDictDao.dropTable(db, ifExists);
        OfflineDictGlobalDao.dropTable(db, ifExists);
        OfflineFileDao.dropTable(db, ifExists);
        OfflineRecordDao.dropTable(db, ifExists);
        TenantTableDao.dropTable(db, ifExists);
        ThreadTableDao.dropTable(db, ifExists);
        WatermarkTableDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or the destructive onUpgrade
        // first if needed, so the session built below always sees the current schema.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase adapter, so the rest of the
     * class only works through the Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // registerDaoClass puts one DaoConfig per DAO class into daoConfigMap, keyed by that
        // class; DaoSession looks configs up by these same keys, so a DAO left out here makes its
        // lookup there return null and fail.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppTableDao.class);
        registerDaoClass(AppVersionTableDao.class);
        registerDaoClass(CTPWatermarkCategoryOfflineTableDao.class);
        registerDaoClass(CTPWatermarkListOfflineTableDao.class);
        registerDaoClass(FileDownloadInfoDao.class);
        registerDaoClass(GPSRecordDao.class);
        registerDaoClass(MessageTableDao.class);
        registerDaoClass(MsgHaveReadTableDao.class);
        registerDaoClass(MsgTimeQuantTableDao.class);
        registerDaoClass(OfflineAttachmentDao.class);
        registerDaoClass(OfflineDictDao.class);
        registerDaoClass(OfflineDictGlobalDao.class);
        registerDaoClass(OfflineFileDao.class);
        registerDaoClass(OfflineRecordDao.class);
        registerDaoClass(TenantTableDao.class);
        registerDaoClass(ThreadTableDao.class);
        registerDaoClass(WatermarkTableDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session-scoped identity scope: within one session, loading the same key
        // twice returns the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables} in {@link OpenHelper#onCreate}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Ties the helper's database version to SCHEMA_VERSION, so raising that constant is
            // what triggers onUpgrade on devices with an older file.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only when the database file has no schema yet, so tables are built
            // from scratch here.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so each plain CREATE TABLE fails if its table already exists;
            // this holds because onCreate only sees an empty database.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true, so a table missing from the old schema does not stop the drop;
            // this must run before onCreate, whose CREATE TABLE statements would fail on tables
            // that still exist.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
