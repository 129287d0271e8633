/*
 * Maps AppVersionTable entities to and from rows of an eight-column SQLite table through greenDAO.
 * The table is created and dropped by the static createTable and dropTable methods. Writes go
 * through bindValues, which puts each entity field into statement parameters 1 to 8. Reads go
 * through readEntity and readKey, which take values from cursor columns counted from a given
 * offset. The _id column is the key. updateKeyAfterInsert copies the generated row id back into
 * the entity, and hasKey and getKey read it from there.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.AppVersionTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APP_VERSION_TABLE".
*/
public class AppVersionTableDao extends AbstractDao<AppVersionTable, Long> {

    public static final String TABLENAME = "APP_VERSION_TABLE";

    /**
     * Properties of entity AppVersionTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. It matches the cursor offset used in
         * readEntity and is one less than the parameter index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property ServerId = new Property(2, String.class, "serverId", false, "SERVER_ID");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
        public final static Property AppName = new Property(4, String.class, "appName", false, "APP_NAME");
        public final static Property AppIconURL = new Property(5, String.class, "appIconURL", false, "APP_ICON_URL");
        public final static Property AutoUpload = new Property(6, Boolean.class, "autoUpload", false, "AUTO_UPLOAD");
        public final static Property OptNetwork = new Property(7, Boolean.class, "optNetwork", false, "OPT_NETWORK");
    }


    public AppVersionTableDao(DaoConfig config) {
        super(config);
    }
    
    public AppVersionTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // APP_ID is the only NOT NULL column, so appId is the one field read and bound without a
        // null check. Booleans are stored as INTEGER 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_VERSION_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP_ID\" TEXT NOT NULL ," + // 1: appId
                "\"SERVER_ID\" TEXT," + // 2: serverId
                "\"VERSION\" TEXT," + // 3: version
                "\"APP_NAME\" TEXT," + // 4: appName
                "\"APP_ICON_URL\" TEXT," + // 5: appIconURL
                "\"AUTO_UPLOAD\" INTEGER," + // 6: autoUpload
                "\"OPT_NETWORK\" INTEGER);"); // 7: optNetwork
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_VERSION_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppVersionTable entity) {
        // Null fields are skipped instead of bound, so clearing first makes those parameters NULL
        // and stops values from an earlier entity on a reused statement from carrying over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound (NULL), which lets AUTOINCREMENT assign the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, unlike the other text fields, because APP_ID is declared NOT
        // NULL.
        stmt.bindString(2, entity.getAppId());
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(3, serverId);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(5, appName);
        }
 
        String appIconURL = entity.getAppIconURL();
        if (appIconURL != null) {
            stmt.bindString(6, appIconURL);
        }
 
        Boolean autoUpload = entity.getAutoUpload();
        if (autoUpload != null) {
            // Boolean to integer: true binds 1, false binds 0, and null leaves the column NULL.
            stmt.bindLong(7, autoUpload ? 1L: 0L);
        }
 
        Boolean optNetwork = entity.getOptNetwork();
        if (optNetwork != null) {
            stmt.bindLong(8, optNetwork ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppVersionTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAppId());
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(3, serverId);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(5, appName);
        }
 
        String appIconURL = entity.getAppIconURL();
        if (appIconURL != null) {
            stmt.bindString(6, appIconURL);
        }
 
        Boolean autoUpload = entity.getAutoUpload();
        if (autoUpload != null) {
            stmt.bindLong(7, autoUpload ? 1L: 0L);
        }
 
        Boolean optNetwork = entity.getOptNetwork();
        if (optNetwork != null) {
            stmt.bindLong(8, optNetwork ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0. A NULL id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppVersionTable readEntity(Cursor cursor, int offset) {
        // The offset lets the entity be read from a cursor where its eight columns start after
        // other columns. Offset 3 would read _id from column 3 and OPT_NETWORK from column 10.
        AppVersionTable entity = new AppVersionTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // appId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serverId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appIconURL
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // autoUpload
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // optNetwork
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppVersionTable entity, int offset) {
        // Fills an existing entity instead of creating one, using the same column order and null
        // handling as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.getString(offset + 1));
        entity.setServerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppIconURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAutoUpload(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setOptNetwork(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AppVersionTable entity, long rowId) {
        // Writes the database-generated row id back into the entity, so a later hasKey returns
        // true and updates target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppVersionTable entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppVersionTable entity) {
        // A null id means the entity has not been inserted yet. Unlike getKey, a null entity here
        // throws a NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows this entity type to be updated in place.
        return true;
    }
    
}
