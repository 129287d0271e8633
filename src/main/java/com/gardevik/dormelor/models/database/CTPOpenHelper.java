/*
 * Keeps one app-wide greenDAO session over a SQLite database. init opens the named database for
 * writing and builds the session only when none exists. A second call does nothing, even with
 * another database name. getDaoSession returns null until init has run. Schema upgrades hand the
 * listed table DAOs to MigrationHelper, and downgrades are overridden to do nothing.
 */
package com.gardevik.dormelor.models.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gardevik.dormelor.models.database.generated.AppTableDao;
import com.gardevik.dormelor.models.database.generated.AppVersionTableDao;
import com.gardevik.dormelor.models.database.generated.DaoMaster;
import com.gardevik.dormelor.models.database.generated.DaoSession;
import com.gardevik.dormelor.models.database.generated.FileDownloadInfoDao;
import com.gardevik.dormelor.models.database.generated.GPSRecordDao;
import com.gardevik.dormelor.models.database.generated.MessageTableDao;
import com.gardevik.dormelor.models.database.generated.MsgHaveReadTableDao;
import com.gardevik.dormelor.models.database.generated.MsgTimeQuantTableDao;
import com.gardevik.dormelor.models.database.generated.OfflineAttachmentDao;
import com.gardevik.dormelor.models.database.generated.OfflineDictDao;
import com.gardevik.dormelor.models.database.generated.OfflineDictGlobalDao;
import com.gardevik.dormelor.models.database.generated.OfflineFileDao;
import com.gardevik.dormelor.models.database.generated.OfflineRecordDao;
import com.gardevik.dormelor.models.database.generated.TenantTableDao;
import com.gardevik.dormelor.models.database.generated.ThreadTableDao;

import org.greenrobot.greendao.database.Database;

/**
 * greenDAO 数据库工具类
 */

public class CTPOpenHelper extends DaoMaster.OpenHelper {
    /**
     * Static and shared by every caller; set once by init and never reset in this class.
     */
    private static DaoSession sDaoSession;

    /**
     * Constructors are private, so instances are only created inside init; this one passes a null
     * cursor factory.
     */
    private CTPOpenHelper(Context context, String name) {
        super(context, name, null);
    }

    private CTPOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    public static void init(Context context, String dbName) {
        /**
         * 对数据库初始化，只能设置一次，不显示初始化回导致错误crash
         * */
        if (sDaoSession == null) {
            CTPOpenHelper ctpOpenHelper = new CTPOpenHelper(context, dbName);
            // Opening the writable database is the point where SQLiteOpenHelper creates or
            // upgrades the schema, so onUpgrade runs here when the stored version is older.
            Database db = ctpOpenHelper.getWritableDb();
            DaoMaster daoMaster = new DaoMaster(db);
            sDaoSession = daoMaster.newSession();
        }
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Receives the DAO classes of the tables to carry across a version change; an entity whose
        // DAO is not in this list is not passed to the migration.
        MigrationHelper.getInstance().migrate(db,
                TenantTableDao.class, AppTableDao.class, OfflineRecordDao.class, OfflineFileDao.class, AppVersionTableDao.class, MessageTableDao.class,
                FileDownloadInfoDao.class, GPSRecordDao.class, MsgHaveReadTableDao.class, MsgTimeQuantTableDao.class, OfflineAttachmentDao.class,
                OfflineDictDao.class, OfflineDictGlobalDao.class, ThreadTableDao.class);
    }

    /**
     * Overriding with an empty body replaces SQLiteOpenHelper's default, which throws on a
     * downgrade. A lower version now opens with the schema left unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
