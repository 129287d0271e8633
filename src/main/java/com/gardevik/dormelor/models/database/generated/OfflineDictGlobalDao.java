/*
 * Maps OfflineDictGlobal entities to the OFFLINE_DICT_GLOBAL SQLite table for greenDAO. The table
 * has one autoincrement integer key and seven nullable text columns. Five sequences follow the
 * same order: the column order in createTable, the Property ordinals, the 1-based bind indexes,
 * the cursor offsets and the constructor arguments. That order is id, serverId, userId, tenantId,
 * appId, name, version, data, so a column that is added or moved must change in all five.
 * greenDAO's AbstractDao writes rows through bindValues. It turns cursor rows back into entities
 * through readEntity and readKey, and gives a freshly inserted entity its row id through
 * updateKeyAfterInsert.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.OfflineDictGlobal;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "OFFLINE_DICT_GLOBAL".
*/
public class OfflineDictGlobalDao extends AbstractDao<OfflineDictGlobal, Long> {

    /**
     * Must match the quoted table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "OFFLINE_DICT_GLOBAL";

    /**
     * Properties of entity OfflineDictGlobal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are the ordinal, the Java type, the entity field name, whether it is
         * the primary key, and the column name. Each ordinal equals the column's position in the
         * table, and the key column is named "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property TenantId = new Property(3, String.class, "tenantId", false, "TENANT_ID");
        public final static Property AppId = new Property(4, String.class, "appId", false, "APP_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Version = new Property(6, String.class, "version", false, "VERSION");
        public final static Property Data = new Property(7, String.class, "data", false, "DATA");
    }

    public OfflineDictGlobalDao(DaoConfig config) {
        super(config);
    }

    public OfflineDictGlobalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement leaves an existing table and its rows alone instead of
        // failing, so it can run on every start.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so a deleted row's
        // id is not given to a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_DICT_GLOBAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"TENANT_ID\" TEXT," + // 3: tenantId
                "\"APP_ID\" TEXT," + // 4: appId
                "\"NAME\" TEXT," + // 5: name
                "\"VERSION\" TEXT," + // 6: version
                "\"DATA\" TEXT);"); // 7: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that was never created is a no-op rather than an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_DICT_GLOBAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflineDictGlobal entity) {
        // The statement is reused across entities, so bindings are cleared first. A field that is
        // null is then simply not bound and goes in as SQL NULL, not as the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the INTEGER PRIMARY KEY column NULL on insert, so SQLite assigns
            // the next row id.
            stmt.bindLong(1, id);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(4, tenantId);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(5, appId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }

        String data = entity.getData();
        if (data != null) {
            // Bind indexes are 1-based while Property ordinals are 0-based, so data (ordinal 7)
            // binds at 8.
            stmt.bindString(8, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflineDictGlobal entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android statement; the two
        // must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindString(4, tenantId);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(5, appId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(8, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns start in the cursor
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OfflineDictGlobal readEntity(Cursor cursor, int offset) {
        // Columns are read from offset upward. With offset 4, the id comes from column 4 and data
        // from column 11. The isNull checks keep SQL NULL as Java null, since getLong and
        // getString alone would not.
        OfflineDictGlobal entity = new OfflineDictGlobal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tenantId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // version
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OfflineDictGlobal entity, int offset) {
        // Refills an existing entity in place, column for column in the same order as the
        // constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTenantId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(OfflineDictGlobal entity, long rowId) {
        // The row id SQLite returned from the insert becomes the entity's id and is also returned
        // as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OfflineDictGlobal entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfflineDictGlobal entity) {
        // An entity counts as stored only once it has an id, which it gets from an insert or a
        // read.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO the entity has setters, so it may write keys into it and
        // refresh it from a cursor.
        return true;
    }

}
