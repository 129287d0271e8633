/*
 * Maps CTPWatermarkListOfflineTable entities to rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. The static createTable and dropTable build and remove the
 * schema. The two bindValues overloads copy an entity's fields into statement parameters for
 * inserts and updates, and the readEntity overloads copy a cursor row back into a new or existing
 * entity. Every method addresses columns only by position, so the order in Properties, the CREATE
 * statement, the bind indexes and the cursor offsets must stay identical.
 */
package com.gardevik.dormelor.models.database.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gardevik.dormelor.models.database.CTPWatermarkListOfflineTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "CTPWATERMARK_LIST_OFFLINE_TABLE".
*/
public class CTPWatermarkListOfflineTableDao extends AbstractDao<CTPWatermarkListOfflineTable, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal instead of using the
     * constant, so all three must change together.
     */
    public static final String TABLENAME = "CTPWATERMARK_LIST_OFFLINE_TABLE";

    /**
     * Properties of entity CTPWatermarkListOfflineTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's place in the CREATE statement and its cursor offset, so Id
         * at ordinal 0 is read from offset + 0 and bound at parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property TenantId = new Property(3, String.class, "tenantId", false, "TENANT_ID");
        public final static Property OrgId = new Property(4, String.class, "orgId", false, "ORG_ID");
        public final static Property AppId = new Property(5, String.class, "appId", false, "APP_ID");
        /**
         * Source is the only primitive field, matching the NOT NULL SOURCE column, and the bind
         * and read code never treat it as nullable.
         */
        public final static Property Source = new Property(6, int.class, "source", false, "SOURCE");
        public final static Property CategoryId = new Property(7, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(8, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property WatermarkList = new Property(9, String.class, "watermarkList", false, "WATERMARK_LIST");
    }

    public CTPWatermarkListOfflineTableDao(DaoConfig config) {
        super(config);
    }

    public CTPWatermarkListOfflineTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without the flag a plain CREATE fails when the table already exists; with it, the
        // statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite assign a new id when bindValues leaves parameter 1
        // unbound, and it does not reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CTPWATERMARK_LIST_OFFLINE_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"TENANT_ID\" TEXT," + // 3: tenantId
                "\"ORG_ID\" TEXT," + // 4: orgId
                "\"APP_ID\" TEXT," + // 5: appId
                "\"SOURCE\" INTEGER NOT NULL," + // 6: source
                "\"CATEGORY_ID\" TEXT," + // 7: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 8: categoryName
                "\"WATERMARK_LIST\" TEXT);"); // 9: watermarkList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CTPWATERMARK_LIST_OFFLINE_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement's numbered parameters from the entity. The base class picks this
     * overload or the SQLiteStatement one by statement type, so the two must keep the same
     * mapping.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CTPWatermarkListOfflineTable entity) {
        // greenDAO reuses prepared statements. Clearing first makes any field skipped below bind
        // as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so an insert receives a fresh id from the database.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            // SQLite parameters start at 1, so each index is the property ordinal plus one:
            // serverId, ordinal 1, binds at 2, and watermarkList, ordinal 9, binds at 10.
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

        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(5, orgId);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(6, appId);
        }
        // This is bound without a null check because getSource returns an int, so 0 is stored as 0
        // and never as NULL.
        stmt.bindLong(7, entity.getSource());

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(8, categoryId);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(9, categoryName);
        }

        String watermarkList = entity.getWatermarkList();
        if (watermarkList != null) {
            stmt.bindString(10, watermarkList);
        }
    }

    /**
     * Holds the same mapping as the DatabaseStatement overload, for the platform's
     * SQLiteStatement, so any column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CTPWatermarkListOfflineTable entity) {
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

        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(5, orgId);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(6, appId);
        }
        stmt.bindLong(7, entity.getSource());

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(8, categoryId);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(9, categoryName);
        }

        String watermarkList = entity.getWatermarkList();
        if (watermarkList != null) {
            stmt.bindString(10, watermarkList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column, so it sits at offset itself, and a NULL there yields
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the cursor column where this entity's columns begin, which is nonzero when other
     * columns come first in the row. With offset 4, id comes from column 4 and watermarkList from
     * column 13.
     */
    @Override
    public CTPWatermarkListOfflineTable readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order.
        // Each nullable column turns SQL NULL into Java null, not 0 or an empty string.
        CTPWatermarkListOfflineTable entity = new CTPWatermarkListOfflineTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tenantId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orgId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appId
            cursor.getInt(offset + 6), // source
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // categoryId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // categoryName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // watermarkList
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the row, in the same column order,
     * instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, CTPWatermarkListOfflineTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTenantId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrgId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSource(cursor.getInt(offset + 6));
        entity.setCategoryId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategoryName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWatermarkList(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    /**
     * Called with the row id SQLite assigned on insert. Storing it in the entity lets later
     * updates and deletes find the row by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(CTPWatermarkListOfflineTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(CTPWatermarkListOfflineTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it needs a non-null argument. It returns
     * false while the row id is still unknown.
     */
    @Override
    public boolean hasKey(CTPWatermarkListOfflineTable entity) {
        return entity.getId() != null;
    }

    /**
     * Declares that entities can be changed after construction, as setId in updateKeyAfterInsert
     * and the setters in the in-place readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
